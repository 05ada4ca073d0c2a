/*
 * Lists the work history of a resume passed in as "resume_extra" and lets the user add, edit or
 * delete entries. Adding or tapping an entry opens EditWorkExperienceActivity with request code 1,
 * and any RESULT_OK from it reloads the resume (tag 27). Deletes raised by the adapter are sent
 * with tag 44 and, when the reply status is "1", also trigger that reload. Each reload caches the
 * resume, builds a new adapter from it, leaves edit mode, and sets isChanged so leaving returns
 * RESULT_OK.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.adapter.WorkExpListAdpter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.entity.WorkHistory;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

public class WorkExperienceListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestCompleteListener<BaseEntity>,
		WorkExpListAdpter.OnDeleteWorkHisListener {

	private LinearLayout mBackLayout;
	private LinearLayout addWorkExpLayout;

	private ListView workexpListView;
	private TextView mCenterTv;
	private TextView mRightTv;
	private WorkExpListAdpter workExpListAdpter;
	private Resume mResume;
	private ProgressDialog mLoadingDialog;
	/**
	 * Toggled by the right title text and passed to the adapter's setCanDel so entries can be
	 * deleted.
	 */
	private boolean mIsEditMode = false;

	/**
	 * Set by every successful resume reload, not only by a delete or an edit.
	 */
	private boolean isChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_experience_list);
		initViews();
		initEvents();
		initDisplay();
	}

	private void initDisplay() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without the extra, no adapter is set. The list stays empty and the edit toggle has
		// nothing to update until a reload.
		if (bundle != null && bundle.getSerializable("resume_extra") != null) {
			mResume = (Resume) bundle.getSerializable("resume_extra");
			workExpListAdpter = new WorkExpListAdpter(this, mResume.getWork_history());
			workexpListView.setAdapter(workExpListAdpter);
			workExpListAdpter.setOnDeleteWorkHisListener(this);
		}
	}

	private void initViews() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.work_experience);
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setText(R.string.edit);
		mRightTv.setVisibility(View.VISIBLE);
		addWorkExpLayout = (LinearLayout) findViewById(R.id.add_work_exp_layout);
		workexpListView = (ListView) findViewById(R.id.work_exp_listView);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		addWorkExpLayout.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		workexpListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			if (isChanged) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.add_work_exp_layout:
			// A new entry is launched without a bundle, while an edit passes the entry under
			// "work_exp_extra"; both use request code 1.
			CommonUtils.launchActivityForResult(this, EditWorkExperienceActivity.class, 1);
			break;
		case R.id.right_tv:
			mIsEditMode = !mIsEditMode;
			mRightTv.setText(mIsEditMode ? R.string.complete : R.string.edit);
			if (workExpListAdpter != null) {
				workExpListAdpter.setCanDel(mIsEditMode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		WorkHistory workHistory = workExpListAdpter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("work_exp_extra", workHistory);
		CommonUtils.launchActivityForResult(this, EditWorkExperienceActivity.class,
				1, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child returning RESULT_OK triggers a reload.
		switch (resultCode) {
		case RESULT_OK:
			getResume();
			break;

		default:
			break;
		}
	}

	private void getResume() {
		// The dialog is dismissed by whichever listener callback fires first.
		showProgressDialog();
		LoginEntity loginInfo = CommonUtils.getLoginInfo(WorkExperienceListActivity.this);
		if (loginInfo != null) {
			String sessionId = loginInfo.getSession_id();
			AjaxParams params = ParamsUtils.getResumeParams(WorkExperienceListActivity.this,
					sessionId);
			RequestUtils requestUtils = new RequestUtils(this, this, 27);
			requestUtils.getResume(params);
		}
	}

	private void showProgressDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this, R.string.loading);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity t, int whichRequest) {
		dismiss();
		if (t != null && t instanceof Response) {
			Response response = (Response) t;
			switch (whichRequest) {
			case 27:
				handleResumeSuccess(response);
				break;
			case 44:
				String status = response.getStatus();
				// Only status "1" counts as a successful delete. Any other status leaves the list
				// unchanged and shows no message.
				if ("1".equals(status)) {
					getResume();
				}
				break;

			default:
				break;
			}
		}
	}

	private void handleResumeSuccess(Response response) {
		Object result = response.getResult();
		if (result instanceof Resume) {
			mResume = (Resume) result;
			CommonUtils.storeResume(this, mResume);
			if (mResume != null) {
				isChanged = true;
				// A fresh adapter replaces the old one, so the delete listener is attached again.
				// Edit mode goes back to off, with the title reset to match.
				workExpListAdpter = new WorkExpListAdpter(this, mResume.getWork_history());
				workexpListView.setAdapter(workExpListAdpter);
				mIsEditMode = false;
				mRightTv.setText(mIsEditMode ? R.string.complete : R.string.edit);
				workExpListAdpter.setOnDeleteWorkHisListener(this);
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
		dismiss();
		// Every failure, whether reload or delete, shows the server's message as a toast.
		ToastUtils.displayToast(this, strMsg);
	}

	@Override
	public void onBackPressed() {
		if (isChanged) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onDeleteWorkHis(WorkHistory workHistory) {
		if(workHistory != null){
			LogUtils.i("delete work his", workHistory.toString());
			deleteWorkHis(workHistory.getWork_history_id());
		}
	}
	
	private void deleteWorkHis(String workid){
		if(!CommonUtils.isNull(workid)){
			LoginEntity loginInfo = CommonUtils.getLoginInfo(WorkExperienceListActivity.this);
			if (loginInfo != null) {
				String sessionId = loginInfo.getSession_id();
				AjaxParams params = ParamsUtils.getDelWorkHistoryParams(WorkExperienceListActivity.this,
						sessionId, workid);
				RequestUtils requestUtils = new RequestUtils(this, this, 44);
				requestUtils.deleteWorkHistory(params);
			}
			
		}
		
	}

}
