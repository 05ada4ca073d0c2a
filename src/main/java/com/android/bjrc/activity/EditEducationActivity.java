/*
 * Adds or edits one education entry of a resume. onCreate looks up the views, wires clicks, then
 * initDisplay fills the form from an EduBg passed as the "edubg_extra" extra, when there is one.
 * Degree and major type are chosen in WorkFilterDetailActivity. The result comes back through
 * onActivityResult into two WorkFilter holders. The two dates are shown and picked through
 * ChooseDateFragment1 and ChooseDateFragment2, and setDateTv and setDateTv2 write dates into the
 * two date TextViews. save() checks the fields in a fixed order, sends request 37, and
 * onRequestCompleteListener closes the screen when the reply status is "1".
 */
package com.android.bjrc.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.EduBg;
import com.android.bjrc.entity.Education;
import com.android.bjrc.entity.Filter;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Specialty;
import com.android.bjrc.entity.WorkFilter;
import com.android.bjrc.fragment.ChooseDateFragment1;
import com.android.bjrc.fragment.ChooseDateFragment2;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

public class EditEducationActivity extends BaseFragmentActivity implements OnClickListener,
		RequestCompleteListener<BaseEntity> {
	private final static String TAG = "EditEducationActivity";
	/**
	 * Request codes for the two WorkFilterDetailActivity pickers; handleFilterBack uses them to
	 * decide which holder and TextView receive the returned filter.
	 */
	private final static int SPECIALTY_CODE = 291;
	private final static int EDUCATION_CODE = 292;

	private Context mContext;

	// back_title
	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private TextView mRightTv;
	private EditText mSchoolEdt;
	private TextView mInSchoolLayoutTv;// 点击选择日期
	private TextView mInSchoolDateTv;// 日期显示
	private TextView mGraduateLayouTv;
	private TextView mGraduateDateTv;
	private TextView majorTypeLayoutTv;
	private TextView majorTypeTv;
	private TextView mDegreeLayoutTv;
	private TextView mDegreeTv;
	private EditText majorNameEdt;

	// data
	private EduBg mEduBg;
	/**
	 * Each holder keeps its filter type plus the current selection; getFilter() stays null until
	 * initDisplay prefills it or a picker returns, and save reads the ids from here, not from the
	 * TextViews.
	 */
	private WorkFilter mEduFilter;
	private WorkFilter mSpecialtyFilter;

	// submit
	private ProgressDialog mSubmitDialog;
	/**
	 * True while a date picker fragment has been added; onBackPressed uses it to close the picker
	 * instead of finishing the activity.
	 */
	private boolean mIsChooseDateShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain extra_content_layout, the container the date picker fragments
		// are added to.
		setContentView(R.layout.activity_resume_education);
		mContext = this;
		initViews();
		initEvents();
		// initDisplay must run after initViews because it writes into the views found there.
		initDisplay();
	}

	private void initViews() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.add_education_background);

		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setText(R.string.save);
		mRightTv.setVisibility(View.VISIBLE);

		mSchoolEdt = (EditText) findViewById(R.id.education_schoolNameEdt);
		mInSchoolLayoutTv = (TextView) findViewById(R.id.education_inSchoolDateNoticeTv);
		mInSchoolDateTv = (TextView) findViewById(R.id.education_inSchoolDateTv);
		mGraduateLayouTv = (TextView) findViewById(R.id.education_graduateDateNoticeTv);
		mGraduateDateTv = (TextView) findViewById(R.id.education_graduateDateTv);
		majorTypeLayoutTv = (TextView) findViewById(R.id.education_majorTypeNoticeTv);
		majorTypeTv = (TextView) findViewById(R.id.education_majorTypeTv);
		mDegreeLayoutTv = (TextView) findViewById(R.id.education_degreeNoticeTv);
		mDegreeTv = (TextView) findViewById(R.id.education_degreeTv);
		majorNameEdt = (EditText) findViewById(R.id.education_majorEdt);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mCenterTv.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mInSchoolLayoutTv.setOnClickListener(this);
		mGraduateLayouTv.setOnClickListener(this);
		majorTypeLayoutTv.setOnClickListener(this);
		mDegreeLayoutTv.setOnClickListener(this);
	}

	private void initDisplay() {
		// Both holders are created before the extras are read, so save can call getFilter() on
		// them even in add mode.
		mEduFilter = new WorkFilter();
		mEduFilter.setFilterType(Filters.FilterType.EDUCATION);

		mSpecialtyFilter = new WorkFilter();
		mSpecialtyFilter.setFilterType(Filters.FilterType.SPECIALTY);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without the extra the form stays empty, the activity is in add mode and both selections
		// stay null.
		if (bundle != null && bundle.getSerializable("edubg_extra") != null) {
			mEduBg = (EduBg) bundle.getSerializable("edubg_extra");

			// The degree is copied into a new Education so mEduFilter starts with the stored value
			// and name; the specialty is copied only when present.
			Education edu = new Education(mEduBg.getEducation().getValue(),
					mEduBg.getEducation().getName());
			mEduFilter.setFilter(edu);

			if (mEduBg.getSpecialty() != null) {
				Specialty specialty = new Specialty(mEduBg.getSpecialty().getValue(),
						mEduBg.getSpecialty().getName());
				mSpecialtyFilter.setFilter(specialty);
			}

			mSchoolEdt.setText(mEduBg.getGraduate_school());
			mInSchoolDateTv.setText(mEduBg.getStart_time());
			mGraduateDateTv.setText(mEduBg.getEnd_time());
			majorTypeTv.setText(mEduBg.getSpecialty() == null ? "" : mEduBg
					.getSpecialty().getName());
			// A missing degree name shows as an empty field rather than the text null.
			mDegreeTv.setText(CommonUtils.isNull(mEduBg.getEducation()
					.getName()) ? "" : mEduBg.getEducation().getName());
			majorNameEdt.setText(mEduBg.getSpecialty_name());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.education_inSchoolDateNoticeTv:
			showChooseDateFragment();
			break;
		case R.id.education_graduateDateNoticeTv:
			showChooseDateFragment2();
			break;
		case R.id.education_majorTypeNoticeTv:
			// The current selection travels in the "filter" extra; the choice returns to
			// onActivityResult under SPECIALTY_CODE.
			Intent specialty = new Intent(this, WorkFilterDetailActivity.class);
			specialty.putExtra("filter", mSpecialtyFilter);
			startActivityForResult(specialty, SPECIALTY_CODE);
			break;
		case R.id.education_degreeNoticeTv:
			Intent educationIntent = new Intent(this,
					WorkFilterDetailActivity.class);
			educationIntent.putExtra("filter", mEduFilter);
			startActivityForResult(educationIntent, EDUCATION_CODE);
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The flag does not record which picker is open, so both close methods run; each removes
		// only the fragment with its own tag, if one is found.
		if (mIsChooseDateShow) {
			closeChooseDateFragment();
			closeChooseDateFragment2();
			mIsChooseDateShow = false;
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only WORK_FILTER_DETAIL_RESULT_CODE is handled; any other result, such as a cancelled
		// picker, keeps the previous selection.
		switch (resultCode) {
		case ConstantValues.WORK_FILTER_DETAIL_RESULT_CODE:
			handleFilterBack(data, requestCode);
			break;
		}
	}

	private void handleFilterBack(Intent data, int requestCode) {
		if (data != null) {
			// A null Intent or a missing "selectFilter" extra changes nothing; otherwise the
			// request code picks the holder that is updated.
			Filter filter = (Filter) data.getSerializableExtra("selectFilter");
			if (filter != null) {
				switch (requestCode) {
				case SPECIALTY_CODE:
					mSpecialtyFilter.setFilter(filter);
					majorTypeTv.setText(filter.getName());
					break;
				case EDUCATION_CODE:
					mEduFilter.setFilter(filter);
					mDegreeTv.setText(filter.getName());
					break;
				}
			}
		}
	}

	private void save() {
		// The school and major name are trimmed, so input made only of spaces counts as empty; the
		// dates are read as displayed.
		String school = mSchoolEdt.getText().toString().trim();
		String startDate = mInSchoolDateTv.getText().toString();
		String endDate = mGraduateDateTv.getText().toString();
		String majorName = majorNameEdt.getText().toString().trim();
		// An empty id means "not chosen" and makes the matching check below show its toast.
		String eduId = "";
		if (mEduFilter.getFilter() != null) {
			eduId = mEduFilter.getFilter().getId();
		}
		String specailtyId = "";
		if (mSpecialtyFilter.getFilter() != null) {
			specailtyId = mSpecialtyFilter.getFilter().getId();
		}
		String edu_bg_id = "";
		if (mEduBg != null) {
			edu_bg_id = mEduBg.getEdu_bg_id();
		}

		// The first failing check shows one toast and nothing is sent; order: school, start date,
		// end date, major type, major name, degree, date order.
		if (CommonUtils.isNull(school)) {
			ToastUtils.displayToast(mContext, R.string.please_input_school);
		} else if (CommonUtils.isNull(startDate)) {
			ToastUtils.displayToast(mContext, R.string.select_start_date);
		} else if (CommonUtils.isNull(endDate)) {
			ToastUtils.displayToast(mContext, R.string.select_end_date);
		} else if (CommonUtils.isNull(specailtyId)) {
			ToastUtils.displayToast(mContext, R.string.select_major);
		} else if (CommonUtils.isNull(majorName)) {
			ToastUtils.displayToast(mContext, R.string.please_input_major);
		} else if (CommonUtils.isNull(eduId)) {
			ToastUtils.displayToast(mContext, R.string.select_edu);
		} else if (startDate.compareTo(endDate) > 0) {
			ToastUtils.displayToast(mContext,
					R.string.start_time_big_than_end_time);
		} else {
			// With no stored login info nothing is sent and no toast is shown.
			LoginEntity entity = CommonUtils.getLoginInfo(mContext);
			if (entity != null) {
				showProgressDialog();
				AjaxParams params = ParamsUtils.getEditEduBgExp(mContext,
						entity.getSession_id(), startDate, endDate, school,
						specailtyId, majorName, eduId, edu_bg_id);
				// 37 identifies this request and comes back as whichRequest in the callbacks.
				RequestUtils requestUtils = new RequestUtils(mContext, this,
						37);
				requestUtils.editEduBgExp(params);
			}
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity,
			int whichRequest) {
		// The progress dialog is closed first so it never stays up, whatever the reply.
		dismiss();
		if (entity != null) {
			// Status "1" means success: RESULT_OK is set and the screen closes; any other status
			// shows the server message and leaves the form open for another try.
			Response response = (Response) entity;
			switch (whichRequest) {
			case 37:
				if (response.getStatus().equals("1")) {
					setResult(RESULT_OK);
					finish();
				} else {
					ToastUtils.displayToast(mContext, response.getMessage());
				}
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// A failed request shows the message from the request layer and keeps the form open.
		dismiss();
		ToastUtils.displayToast(mContext, strMsg);
	}

	private void showProgressDialog() {
		// The dialog is built once, on the first save, and reused for later attempts.
		if (mSubmitDialog == null) {
			mSubmitDialog = ProgressDialogUtils.creatProgressDialog(this,
					R.string.submiting);
		}
		mSubmitDialog.show();
	}

	private void dismiss() {
		// Guarded so it can run when the dialog was never created or is already hidden.
		if (mSubmitDialog != null && mSubmitDialog.isShowing()) {
			mSubmitDialog.dismiss();
		}
	}

	/**
	 * Shows a dialog for editing text into tv, starting from defalutStr. OK with trimmed empty
	 * input shows a toast and keeps the dialog open. setCancelable(false) further down overrides
	 * the earlier true, so only the cancel button closes it without a value.
	 */
	public void showCustomDialog(final TextView tv, String defalutStr) {
		View view = View.inflate(this, R.layout.dialog_edit_resume_name, null);
		final Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		final Button okBtn = (Button) view.findViewById(R.id.update_btn);

		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		titleTv.setText(R.string.major_name);

		final EditText edt = (EditText) view.findViewById(R.id.dialog_edt);
		edt.setHint("");
		edt.setText(defalutStr);
		final ImageView clearImg = (ImageView) view
				.findViewById(R.id.dialog_clearImg);

		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setCancelable(true);

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String s = edt.getText().toString().trim();
				if (!CommonUtils.isNull(s)) {
					tv.setText(s);
					dialog.dismiss();
				} else {
					ToastUtils.displayToast(mContext, R.string.empty_notice);
				}
			}
		});

		clearImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edt.setText("");
			}
		});

		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 显示选择日期的Fragment
	 */
	public void showChooseDateFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// 动画效果
		ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
		// A fragment already under this tag is removed in the same transaction, so repeated taps
		// never stack two pickers.
		Fragment prev = getSupportFragmentManager().findFragmentByTag(
				"choose_date_fragment1");

		if (prev != null) {
			ft.remove(prev);
		}
		// The back-stack entry is what closeChooseDateFragment pops later.
		ft.addToBackStack(null);

		// Prefills the picker from the shown yyyy-MM-dd date. For example, "2012-09-01" gives year
		// 2012, month "9", day "1". Only a split into exactly three parts is used, and empty parts
		// fall back to 2010, 1 and 1. Otherwise the fragment keeps its own defaults.
		String date = mInSchoolDateTv.getText().toString();
		ChooseDateFragment1 frag = new ChooseDateFragment1();

		if (!CommonUtils.isNull(date)) {
			String[] s = date.split("-");
			if (s != null && s.length == 3) {
				String year = s[0];
				String month = s[1];
				String day = s[2];
				if (CommonUtils.isNull(year)) {
					year = "2010";
				}
				if (!CommonUtils.isNull(month) && month.startsWith("0")) {
					month = month.substring(1, month.length());
				} else if (CommonUtils.isNull(month)) {
					month = "1";
				}
				if (!CommonUtils.isNull(day) && day.startsWith("0")) {
					day = day.substring(1, day.length());
				} else if (CommonUtils.isNull(day)) {
					day = "1";
				}

				LogUtils.i(TAG, "year-month-day->" + year + "-" + month + "-" + day);
				frag.setYearMonthDay(Integer.parseInt(year),
						Integer.parseInt(month), Integer.parseInt(day));
			}
		}
		frag.setTitle(getString(R.string.choose_in_school_date));

		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, at the cost of losing this change if the state is restored.
		ft.add(R.id.extra_content_layout, frag, "choose_date_fragment1")
				.commitAllowingStateLoss();
		mIsChooseDateShow = true;
	}

	/**
	 * 关闭选择日期的Fragment
	 */
	public void closeChooseDateFragment() {
		// Skipped while the activity is finishing. The tagged fragment is removed in its own
		// commit, then one back-stack entry is popped at once if any exists.
		if (!this.isFinishing()) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);

			Fragment prev = getSupportFragmentManager().findFragmentByTag(
					"choose_date_fragment1");
			if (prev != null) {
				ft.remove(prev).commitAllowingStateLoss();
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStackImmediate();
			}

			mIsChooseDateShow = false;
		}
	}

	/**
	 * 将获取的日期设置到TextView上
	 */
	public void setDateTv(String year, String month, String day) {
		// Pads month and day to two digits, so ("2012", "9", "1") becomes "2012-09-01". This keeps
		// the string comparison in save correct and matches the format the show methods parse.
		if (month.length() < 2) {
			month = "0" + month;
		}
		if (day.length() < 2) {
			day = "0" + day;
		}
		mInSchoolDateTv.setText(year + "-" + month + "-" + day);
	}

	/**
	 * 显示选择日期的Fragment
	 */
	public void showChooseDateFragment2() {
		// Same steps as showChooseDateFragment, but for the graduation date, under the
		// "choose_date_fragment2" tag with the choose_edu_date title.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// 动画效果
		ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);
		Fragment prev = getSupportFragmentManager().findFragmentByTag("choose_date_fragment2");

		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		String date = mGraduateDateTv.getText().toString();
		ChooseDateFragment2 frag = new ChooseDateFragment2();

		if (!CommonUtils.isNull(date)) {
			String[] s = date.split("-");
			if (s != null && s.length == 3) {
				String year = s[0];
				String month = s[1];
				String day = s[2];
				if (CommonUtils.isNull(year)) {
					year = "2010";
				}
				if (!CommonUtils.isNull(month) && month.startsWith("0")) {
					month = month.substring(1, month.length());
				} else if (CommonUtils.isNull(month)) {
					month = "1";
				}
				if (!CommonUtils.isNull(day) && day.startsWith("0")) {
					day = day.substring(1, day.length());
				} else if (CommonUtils.isNull(day)) {
					day = "1";
				}

				LogUtils.i(TAG,
						"year-month-day->" + year + "-" + month + "-" + day);
				frag.setYearMonthDay(Integer.parseInt(year),
						Integer.parseInt(month), Integer.parseInt(day));
			}
		}
		frag.setTitle(getString(R.string.choose_edu_date));

		ft.add(R.id.extra_content_layout, frag, "choose_date_fragment2").commitAllowingStateLoss();
		mIsChooseDateShow = true;
	}

	/**
	 * 关闭选择日期的Fragment
	 */
	public void closeChooseDateFragment2() {
		// Mirror of closeChooseDateFragment for the graduation picker's tag; it also pops one
		// back-stack entry when any exist, even if that tag is not found.
		if (!this.isFinishing()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_top_out);

			Fragment prev = getSupportFragmentManager().findFragmentByTag("choose_date_fragment2");
			if (prev != null) {
				ft.remove(prev).commitAllowingStateLoss();
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStackImmediate();
			}

			mIsChooseDateShow = false;
		}
	}

	/**
	 * 将获取的日期设置到TextView上
	 */
	public void setDateTv2(String year, String month, String day) {
		// Same two-digit padding as setDateTv, written into the graduation date field that save
		// compares against the start date.
		if (month.length() < 2) {
			month = "0" + month;
		}
		if (day.length() < 2) {
			day = "0" + day;
		}
		mGraduateDateTv.setText(year + "-" + month + "-" + day);
	}
}
