/*
 * Lets the user fill in or edit one work-history entry and submits it to the server. An entry
 * passed as "work_exp_extra" pre-fills the fields and supplies the id sent with the save, so
 * without it the save carries a null id. Start and end dates are picked in two tagged fragments
 * shown over extra_content_layout, and setDateTv and setDateTv2 write the chosen dates as
 * zero-padded year-month-day text. save joins the two dates with "--" into one work time, and
 * initDisplay splits a stored work time on the same separator. After a successful save the
 * activity returns RESULT_OK and finishes.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.WorkHistory;
import com.android.bjrc.fragment.ChooseDateFragment3;
import com.android.bjrc.fragment.ChooseDateFragment4;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

/**
 * desc:工作经历编辑界面
 */
public class EditWorkExperienceActivity extends BaseFragmentActivity
		implements View.OnClickListener, RequestCompleteListener<BaseEntity> {

	private EditText companyNameEdt;
	private TextView endTimeLayoutTv;
	private TextView natureLayoutTv;
	private TextView sizeLayoutTv;
	private TextView jobTypeLayoutTv;
	private TextView salaryLayoutTv;
	private TextView introduceLayoutTv;
	private TextView startTimeTv;
	private TextView startTimeLayoutTv;
	private TextView endTimeTv;
	private TextView natureTv;
	private TextView sizeTv;
	private TextView jobTypeTv;
	private TextView salaryTv;
	private TextView introduceTv;
	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private TextView mRightTv;
	private EditText jobNameEdt;
	private EditText workNoteEdt;
	private Context mContext;
	
	/**
	 * Non-null only when an entry was passed in; its id decides which record the save refers to.
	 */
	private WorkHistory mWorkHistory;
	
	/**
	 * Set to true when a date picker is added and back to false when one is closed.
	 */
	private boolean mIsChooseDateShow = false;
	
	/**
	 * Created on the first save and reused for every later save.
	 */
	private ProgressDialog mSubmitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_work_experience);
		mContext = this;
		initViews();
		initEvents();
		initDisplay();
	}

	private void initViews() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.add_work_experience);
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setText(R.string.save);
		mRightTv.setVisibility(View.VISIBLE);
		companyNameEdt = (EditText) findViewById(R.id.work_experience_companyNameTv);
		startTimeLayoutTv = (TextView) findViewById(R.id.work_experience_startDateNoticeTv);
		startTimeTv = (TextView) findViewById(R.id.work_experience_startDateTv);
		endTimeLayoutTv = (TextView) findViewById(R.id.work_experience_endDateNoticeTv);
		endTimeTv = (TextView) findViewById(R.id.work_experience_endDateTv);
		natureLayoutTv = (TextView) findViewById(R.id.work_experience_natureNoticeTv);
		natureTv = (TextView) findViewById(R.id.work_experience_natureTv);
		sizeLayoutTv = (TextView) findViewById(R.id.work_experience_sizeNoticeTv);
		sizeTv = (TextView) findViewById(R.id.work_experience_sizeTv);
		jobTypeLayoutTv = (TextView) findViewById(R.id.work_experience_jobTypeNoticeTv);
		jobTypeTv = (TextView) findViewById(R.id.work_experience_jobTypeTv);
		salaryLayoutTv = (TextView) findViewById(R.id.work_experience_salaryNoticeTv);
		salaryTv = (TextView) findViewById(R.id.work_experience_salaryTv);
		introduceLayoutTv = (TextView) findViewById(R.id.work_experience_introduceNoticeTv);
		introduceTv = (TextView) findViewById(R.id.work_experience_introduceTv);
		jobNameEdt = (EditText) findViewById(R.id.work_experience_departmentNameEdt);
		workNoteEdt = (EditText) findViewById(R.id.input_contentEdt);
	}

	private void initEvents() {
		mRightTv.setOnClickListener(this);
		startTimeLayoutTv.setOnClickListener(this);
		endTimeLayoutTv.setOnClickListener(this);
		natureLayoutTv.setOnClickListener(this);
		sizeLayoutTv.setOnClickListener(this);
		jobTypeLayoutTv.setOnClickListener(this);
		salaryLayoutTv.setOnClickListener(this);
		introduceLayoutTv.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
	}

	private void initDisplay() {
	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    // Without this extra the form stays blank, for a new entry.
	    if (bundle != null && bundle.getSerializable("work_exp_extra") != null) {
	    	mWorkHistory = (WorkHistory) bundle.getSerializable("work_exp_extra");
	    	companyNameEdt.setText(mWorkHistory.getDepartment());
	    	jobNameEdt.setText(mWorkHistory.getPostion());
	    	workNoteEdt.setText(mWorkHistory.getWrk_note());
	    	// For example, "2012-01-05--2013-05-07" splits into "2012-01-05" and "2013-05-07"; a
	    	// value with no "--" yields one element and leaves both date fields empty.
	    	String[] work_time = getWorkTimeRange(mWorkHistory.getWork_time());
	    	if (work_time != null && work_time.length > 1) {
		    	startTimeTv.setText(work_time[0]);
		    	endTimeTv.setText(work_time[1]);
	    	}
	    }
	}
	
	/**
	 * 得到起始时间字符串数组，格式为:[0],[1];
	 * <br/>[0]表示开始时间，[1]表示结束时间。
	 * @param work_time
	 * @return
	 */
	private String[] getWorkTimeRange(String work_time) {
		// Returns null for an empty work time, so callers must check the result before indexing
		// into it.
		String[] strings = null;
		if (CommonUtils.isNull(work_time)) {
			strings = null;
		} else {
			strings = work_time.split("--");
		}
		return strings;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.work_experience_startDateNoticeTv: {
			showChooseDateFragment();
			break;
		}
		case R.id.work_experience_endDateNoticeTv: {
			showChooseDateFragment2();
			break;
		}
		case R.id.back_layout: {
			finish();
			break;
		}
		case R.id.right_tv: {
			save();
			break;
		}
		default:
			break;
		}
	}
	
	private void save() {
		String companyName = companyNameEdt.getText().toString().trim();
		String jobName = jobNameEdt.getText().toString().trim();
		// Built before validation; getWorkTimeRange splits on this same "--" separator when the
		// entry is reopened.
		String work_time = startTimeTv.getText().toString() + "--" + endTimeTv.getText().toString();
		String work_note = workNoteEdt.getText().toString().trim();
		
		String work_his_id = null;
		if (mWorkHistory != null) {
			work_his_id = mWorkHistory.getWork_history_id();
		}
		
		if (CommonUtils.isNull(companyName)) {
			ToastUtils.displayToast(mContext, R.string.please_input_company_name);
		} else if (CommonUtils.isNull(jobName)) {
			ToastUtils.displayToast(mContext, R.string.please_input_position_name);
		} else if (CommonUtils.isNull(startTimeTv.getText().toString())) {
			ToastUtils.displayToast(mContext, R.string.please_input_work_time);
		} else if (CommonUtils.isNull(endTimeTv.getText().toString())) {
			ToastUtils.displayToast(mContext, R.string.please_input_work_end_time);
		} else {
			String startTime = startTimeTv.getText().toString();
			String endTime = endTimeTv.getText().toString();
			// A plain string comparison orders the dates correctly only because setDateTv and
			// setDateTv2 pad month and day to two digits; for example "2013-05-07" against
			// "2012-12-31" compares greater and is rejected.
			if (startTime.compareTo(endTime) > 0) {
				ToastUtils.displayToast(mContext, R.string.start_time_big_than_end_time2);
			} else {
				// With no stored login the save does nothing and shows no message.
				LoginEntity loginEntity = CommonUtils.getLoginInfo(mContext);
				if (loginEntity != null) {
					showProgressDialog();
					AjaxParams params = ParamsUtils.getEditWorkExp(mContext, loginEntity.getSession_id(),
							work_time, jobName, companyName, work_note, work_his_id);
					// The id 36 is the value onRequestCompleteListener matches to handle this
					// save.
					RequestUtils requestUtils = new RequestUtils(mContext, this, 36);
					requestUtils.editWorkExp(params);
				}
			}
		}
	}

	private void showProgressDialog() {
		if (mSubmitDialog == null) {
			mSubmitDialog = ProgressDialogUtils.creatProgressDialog(this, R.string.submiting);
		}
		mSubmitDialog.show();
	}

	private void dismiss() {
		if (mSubmitDialog != null && mSubmitDialog.isShowing()) {
			mSubmitDialog.dismiss();
		}
	}
	
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		dismiss();
		if (entity != null) {
			Response response = (Response) entity ;
			switch (whichRequest) {
			case 36:
				// Only status "1" counts as success; any other status shows the server's message
				// and keeps the form open for correction.
				if (response.getStatus().equals("1")) {
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtils.displayToast(mContext, response.getMessage());
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		dismiss();
        // A network failure shows strMsg and leaves the form as it is.
        ToastUtils.displayToast(mContext, strMsg);
	}
	
	/**
	 * 显示日期选择界面
	 */
	public void showChooseDateFragment() {
		// Any existing start-date picker is removed and a fresh one is added in the same
		// transaction, so repeated taps never stack two pickers.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
		String TAG = "choose_date_fragment1";
		Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		// The transaction joins the back stack, and closeChooseDateFragment pops that entry when
		// the picker closes.
		ft.addToBackStack(null);
	
		String date = startTimeTv.getText().toString();
		ChooseDateFragment3 frag = new ChooseDateFragment3();
		if (!CommonUtils.isNull(date)) {
			// The picker is preset from the current text: "2013-05-07" becomes 2013, 5 and 7 after
			// one leading zero is dropped; text that doesn't split into three parts leaves the
			// picker at its own default.
			String[] s = date.split("-");
			if (s != null && s.length == 3) {
				String year = s[0];
				String month = s[1];
				String day = s[2];
				if (CommonUtils.isNull(year)) {
					// Empty parts fall back to year 2010, month 1 and day 1, so parseInt is never
					// handed an empty string.
					year = "2010";
				}
				if (CommonUtils.isNull(month)) {
					month = "1";
				} else if (month.startsWith("0")) {
					month = month.substring(1, month.length());
				}
				if (CommonUtils.isNull(day)) {
					day = "1";
				} else if (day.startsWith("0")) {
					day = day.substring(1, day.length());
				}
				frag.setYearMonthDay(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
			}
		}
		frag.setTitle(getString(R.string.choose_start_date));
		// commitAllowingStateLoss lets the picker be added even after the activity's state has
		// been saved.
		ft.add(R.id.extra_content_layout, frag, TAG).commitAllowingStateLoss();
		mIsChooseDateShow = true;
	}
	
	
	public void closeChooseDateFragment() {
		// Does nothing once the activity is finishing.
		if (!isFinishing()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
			String TAG = "choose_date_fragment1";
			Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
			if (prev != null) {
				ft.remove(prev).commitAllowingStateLoss();
			}
			//停止当前的fragment自己处理的时候要处理回退栈中的fragment是否也要显示并删除
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Popping the entry that showChooseDateFragment added keeps the back stack from
			// growing each time a picker opens and closes.
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStackImmediate();
			}
			mIsChooseDateShow = false;
		}
	}

	public void setDateTv(String years, String month, String day) {
		// Pads single-digit parts so the text compares correctly in save; for example 2013, "5"
		// and "7" become "2013-05-07".
		if (month.length() < 2) {
			month = "0" + month;
		}
		if (day.length() < 2) {
			day = "0" + day;
		}
		startTimeTv.setText(years + "-" + month + "-" + day);
	}

	/**
	 * Follows the same steps as showChooseDateFragment for the end date, but under its own tag and
	 * with ChooseDateFragment4, so the two pickers never remove each other.
	 */
	public void showChooseDateFragment2() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
		String TAG = "choose_date_fragment2";//表现工作经历的结束时间
		Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		
		String date = endTimeTv.getText().toString();
		ChooseDateFragment4 frag = new ChooseDateFragment4();
		if (!CommonUtils.isNull(date)) {
			String[] s = date.split("-");
			if (s != null && s.length == 3) {
				String year = s[0];
				String month = s[1];
				String day = s[2];
				if (CommonUtils.isNull(year)) {
					year = "2010";
				}
				if (CommonUtils.isNull(month)) {
					month = "1";
				} else if (month.startsWith("0")) {
					month = month.substring(1, month.length());
				}
				if (CommonUtils.isNull(day)) {
					day = "1";
				} else if (day.startsWith("0")) {
					day = day.substring(1, day.length());
				}
				frag.setYearMonthDay(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
			}
		}
		frag.setTitle(getString(R.string.choose_end_date));
		ft.add(R.id.extra_content_layout, frag, TAG).commitAllowingStateLoss();
		mIsChooseDateShow = true;
	}
	
	
	/**
	 * Mirrors closeChooseDateFragment, using the end-date picker's tag.
	 */
	public void closeChooseDateFragment2() {
		if (!isFinishing()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
			String TAG = "choose_date_fragment2";
			Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
			if (prev != null) {
				ft.remove(prev).commitAllowingStateLoss();
			}
			//停止当前的fragment自己处理的时候要处理回退栈中的fragment是否也要显示并删除
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStackImmediate();
			}
			mIsChooseDateShow = false;
		}
	}

	/**
	 * Writes the end date with the same padding as setDateTv, which the string comparison in save
	 * depends on.
	 */
	public void setDateTv2(String years, String month, String day) {
		if (month.length() < 2) {
			month = "0" + month;
		}
		if (day.length() < 2) {
			day = "0" + day;
		}
		endTimeTv.setText(years + "-" + month + "-" + day);
	}
	
}
