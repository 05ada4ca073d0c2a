/*
 * Text-entry screen whose save action depends on the "type" extra: it returns the trimmed text to
 * the caller, files a complaint about a job's company, or submits a resume self-evaluation. Title,
 * prefilled content, description and the job detail entity come from intent extras read in
 * initDisplay. The two network requests report back through onRequestCompleteListener, which tells
 * them apart by the numbers 31 and 38 and closes the screen when the status is "1".
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

/** 泛用类，用于获取评论，举报，自我评价等大段文章 */
public class InputWordsActivity extends BaseActivity implements View.OnClickListener,
		RequestCompleteListener<BaseEntity> {

	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private TextView mRightTv;
	private TextView mDescriptionTv;
	private EditText contentEdt;
	/**
	 * Set from the "type" extra; Bundle.getInt yields 0 when that key is missing, and a value
	 * matching no case makes save do nothing.
	 */
	private int typeCode = -1;
	/**
	 * Needed only for complaints, which are skipped while it is null.
	 */
	private WorkDetailEntity mDetailEntity;
	private ProgressDialog mModifyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_words);
		initViews();
		initEvents();
		initDisplay();
	}

	private void initViews() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		// Default title, replaced in initDisplay when a title extra is given.
		mCenterTv.setText(getText(R.string.complaints));
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(getText(R.string.save));
		contentEdt = (EditText) findViewById(R.id.input_contentEdt);
		mDescriptionTv = (TextView) findViewById(R.id.words_inputTv);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
	}

	private void initDisplay() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			typeCode = bundle.getInt("type");
			String content = bundle.getString("content");
			String title = bundle.getString("title");
			String description = bundle.getString("description");
			if (!CommonUtils.isNull(title)) {
				mCenterTv.setText(title);
			}
			if (!CommonUtils.isNull(content)) {
				contentEdt.setText(content);
				// Puts the cursor after the prefilled text so typing continues at the end.
				contentEdt.setSelection(content.length());
			}
			if (!CommonUtils.isNull(description)) {
				mDescriptionTv.setText(description);
			}
			if (bundle.getSerializable("workDetail") != null) {
				mDetailEntity = (WorkDetailEntity) bundle.getSerializable("workDetail");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			save();
			break;
		}
	}

	private void save() {
		// A typeCode matching none of the three constants makes Save do nothing.
		switch (typeCode) {
		//将输入内容返回给调用方
		case ConstantValues.REPORT_INTRODUCE_CODE:
			Intent intent = new Intent();
			intent.putExtra("content", contentEdt.getText().toString().trim());
			// The text goes back under "content" with the custom result code
			// INPUT_WORD_RESULT_CODE rather than RESULT_OK; empty text is returned as well.
			setResult(ConstantValues.INPUT_WORD_RESULT_CODE, intent);
			finish();
			break;
		//举报
		case ConstantValues.COMPLAINTS_CODE:
			LoginEntity entity = CommonUtils.getLoginInfo(this);
			// Without job detail or stored login nothing happens and no message is shown; the
			// complaint text itself is not checked for emptiness.
			if (mDetailEntity != null && entity != null) {
				String info = contentEdt.getText().toString().trim();
				String companyId = mDetailEntity.getCompany_id();
				// The info type sent is the localised complaints label.
				String infoType = getString(R.string.complaints);
				String userId = entity.getUser_id();
				String name = entity.getReal_name();
				String email = entity.getEmail();
				String mobile = entity.getMobile();
				complaint(info, companyId, infoType, name, email, mobile, userId);
			}
			break;
		//添加自我评价
		case ConstantValues.SELF_EVALUATE_CODE:
			LoginEntity sessionEntity = CommonUtils.getLoginInfo(this);
			if (sessionEntity != null) {
				selfEvaluate(sessionEntity.getSession_id(), contentEdt.getText()
						.toString().trim());
			}
			break;

		}
	}

	private void complaint(String info, String companyId, String infoType, String name,
			String email, String mobile, String userId) {
		showModifyDialog();
		AjaxParams params = ParamsUtils.getComplaintParams(this, info, companyId, infoType, name,
				email, mobile, userId);
		// The number 31 is matched in onRequestCompleteListener to toast the result.
		RequestUtils requestUtils = new RequestUtils(this, this, 31);
		requestUtils.complaint(params);
	}

	/**
	 * 提交简历中的个人自我评价
	 */
	private void selfEvaluate(String sessionId, String content) {
		// Empty input is refused with a toast before any dialog or request.
		if (CommonUtils.isNull(content)) {
			ToastUtils.displayToast(this, R.string.please_input_selfEvaluate);
		} else {
			showModifyDialog();
			AjaxParams params = ParamsUtils
					.getEditSelfIntroduce(this, sessionId, content);
			RequestUtils requestUtils = new RequestUtils(this, this,
					38);
			requestUtils.editSelfIntroduce(params);
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		dismissModifygDialog();
		if (entity != null) {
			// Both request numbers are answered with a Response, so the reply is cast without a
			// type check.
			Response response = (Response) entity;
			switch (whichRequest) {
			case 31:
				// 举报工作
				ToastUtils.displayToast(this, response.getMessage());
				// For a complaint the message is always toasted; only status "1" closes the
				// screen.
				if (response.getStatus().equals("1")) {
					finish();
				}
				break;
			case 38:
				if (response.getStatus().equals("1")) {
					// Success returns RESULT_OK with no data so the caller can reload; any other
					// status keeps the screen open and shows the message.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					ToastUtils.displayToast(this, response.getMessage());
				}
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
		dismissModifygDialog();
	}

	private void showModifyDialog() {
		// Created on the first submit and reused for later ones.
		if (mModifyDialog == null) {
			mModifyDialog = ProgressDialogUtils.creatProgressDialog(this,
					R.string.submiting);
		}
		mModifyDialog.show();
	}
	
	private void dismissModifygDialog() {
		if (mModifyDialog != null && mModifyDialog.isShowing()) {
			mModifyDialog.dismiss();
		}
	}
}
