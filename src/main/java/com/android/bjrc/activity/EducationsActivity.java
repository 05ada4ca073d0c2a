/*
 * Shows the education entries of a resume passed in the extras and lets the user add, edit or
 * delete them. Adding, or tapping an entry, opens EditEducationActivity for a result. A RESULT_OK
 * return reloads the resume, and so does a delete answered with status "1"; the reloaded resume
 * rebuilds the list adapter. isChanged records that a reload was applied, so leaving by the back
 * bar or back key reports RESULT_OK to the caller.
 */
package com.android.bjrc.activity;

import android.app.Activity;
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
import com.android.bjrc.adapter.EdubgsAdapter;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.EduBg;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Resume;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;

public class EducationsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RequestCompleteListener<BaseEntity>,
		EdubgsAdapter.OnDeleteEduBgsListener {

	/**
	 * Stays null when no resume extra was passed and no reload has been applied, which is why the
	 * edit toggle checks it before use.
	 */
	private EdubgsAdapter edubgsAdapter;
	private LinearLayout addEducationLayout;
	private TextView mCenterTv;
	private TextView mRightTv;
	private LinearLayout mBackLayout;
	private ListView edubgsListview;
	private Resume mResume;
	/**
	 * Set when a reloaded resume is applied and never cleared; it decides whether leaving returns
	 * RESULT_OK.
	 */
	private boolean isChanged = false;
	private ProgressDialog mLoadingDialog;
	/**
	 * Flipped by the right title text: true shows the complete label and lets the adapter offer
	 * deletion, false shows the edit label.
	 */
	private boolean mIsEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_list);
		// Views must be looked up before listeners and the adapter are attached to them.
		initViews();
		initEvents();
		initDisplay();
	}

	private void initDisplay() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without the resume extra no adapter is set and the list stays empty.
		if (bundle != null && bundle.getSerializable("resume_extra") != null) {
			mResume = (Resume) bundle.getSerializable("resume_extra");
			edubgsAdapter = new EdubgsAdapter(this, mResume.getEdu_bg());
			edubgsListview.setAdapter(edubgsAdapter);
			// Delete taps in the adapter come back to onDeleteEduBgs, which sends the delete
			// request.
			edubgsAdapter.setOnDeleteEduBgsListener(this);
		}
	}

	private void initViews() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.education_background);
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setText(R.string.edit);
		mRightTv.setVisibility(View.VISIBLE);
		addEducationLayout = (LinearLayout) findViewById(R.id.add_educationLayout);
		edubgsListview = (ListView) findViewById(R.id.edcation_listView);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		addEducationLayout.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		edubgsListview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			if (isChanged) {
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.add_educationLayout:
			// The request code 1 is never checked on return; onActivityResult looks only at the
			// result code.
			CommonUtils.launchActivityForResult(this, EditEducationActivity.class, 1);
			break;
		case R.id.right_tv:
			mIsEditMode =  !mIsEditMode;
			mRightTv.setText(mIsEditMode ? R.string.complete : R.string.edit);
			if (edubgsAdapter != null) {
				edubgsAdapter.setCanDel(mIsEditMode);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		EduBg eduBg = edubgsAdapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("edubg_extra", eduBg);
		CommonUtils.launchActivityForResult(this, EditEducationActivity.class, 1, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning RESULT_OK, whatever the request code, starts a fresh resume
		// download; other results leave the list as it is.
		switch (resultCode) {
		case Activity.RESULT_OK:
			getResume();
			break;
		}
	}

	private void getResume() {
		showProgressDialog();
		LoginEntity entity = CommonUtils.getLoginInfo(this);
		if (entity != null) {
			String sessionId = entity.getSession_id();
			AjaxParams params = ParamsUtils.getResumeParams(this, sessionId);
			// The number 27 is matched in onRequestCompleteListener, which passes the reply to
			// handleResumeSuccess.
			RequestUtils requestUtils = new RequestUtils(this, this, 27);
			requestUtils.getResume(params);
		}
	}

	private void showProgressDialog() {
		// Created on first use and reused for later reloads.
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
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		dismiss();
		// Null or non-Response replies only close the dialog.
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 27:
				handleResumeSuccess(response);
				break;
			case 43:
				String status = response.getStatus();
				// A delete answered with status "1" reloads the resume so the list drops the
				// entry; any other status leaves the list unchanged and shows no message.
				if ("1".equals(status)) {
					getResume();
				}
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
		dismiss();
	}

	private void handleResumeSuccess(Response response) {
		Object result = response.getResult();
		if (result instanceof Resume) {
			mResume = (Resume) result;
			// The reloaded resume is stored through CommonUtils before the list is rebuilt.
			CommonUtils.storeResume(this, mResume);
			if (mResume != null) {
				isChanged = true;
				// A new adapter replaces the old one, so the delete listener is set again and edit
				// mode is reset to false with the edit label, keeping the title text in step with
				// the fresh list.
				edubgsAdapter = new EdubgsAdapter(this, mResume.getEdu_bg());
				edubgsListview.setAdapter(edubgsAdapter);
				mIsEditMode = false;
				mRightTv.setText(mIsEditMode ? R.string.complete : R.string.edit);
				edubgsAdapter.setOnDeleteEduBgsListener(this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the back bar: RESULT_OK only after an applied reload, otherwise the caller
		// gets the platform default, RESULT_CANCELED.
		if (isChanged) {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	@Override
	public void onDeleteEduBgs(EduBg eduBg) {
		if (eduBg != null) {
			LogUtils.i("delete edu", eduBg.toString());
			deleteEduBgs(eduBg.getEdu_bg_id());
		}
	}

	
	private void deleteEduBgs(String eduBgId) {
		// When CommonUtils.isNull accepts the id, nothing is sent; otherwise request 43 goes out
		// without a progress dialog and its reply is handled in onRequestCompleteListener.
		if (!CommonUtils.isNull(eduBgId)) {
			LoginEntity entity = CommonUtils.getLoginInfo(this);
			if (entity != null) {
				String sessionId = entity.getSession_id();
				AjaxParams params = ParamsUtils.getDelEduBgsParams(this, sessionId, eduBgId);
				RequestUtils requestUtils = new RequestUtils(this, this,
						43);
				requestUtils.deleteEduBg(params);
			}
		}
	}
}
