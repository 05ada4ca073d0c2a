/*
 * Lets a logged-in or anonymous user report a job posting. The posting arrives as a serialized
 * WorkDetailEntity extra, and its company and title are shown. The user ticks report categories,
 * edits the report text in InputWordsActivity and enters contact details. Submitting builds
 * request parameters from those fields and sends them through RequestUtils tagged 32. The reply
 * comes back through onRequestCompleteListener or onRequestFailListener, which close the progress
 * dialog opened before sending. userId is read from the saved login at start and again after a
 * login result.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

public class ReportActivity extends BaseActivity implements View.OnClickListener,
		RequestCompleteListener<BaseEntity> {

	private LinearLayout mBackLayout;

	private TextView mCenterTv;

	private TextView mRightTv;

	/**
	 * Stays null until a saved login is found; it is passed as is into the report parameters.
	 */
	private String userId;

	/**
	 * Set only from the "workDetail" extra; submitReport later reads its company and position ids
	 * from here.
	 */
	private WorkDetailEntity mDetailEntity;

	private CheckBox shameCB, errorCB, otherCB;

	private TextView companyNameTv, jobNameTv, reportContentLayoutTv,
			reportContentTv;

	private EditText nameEdt, mobileEdt, emailEdt;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_report);
		initViews();
		initEvents();
		// initDisplay has to run after initViews, because it writes into the text views that
		// initViews looks up.
		initDisplay();
	}

	private void initViews() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);

		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(getText(R.string.report));

		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(getText(R.string.submit));

		companyNameTv = (TextView) findViewById(R.id.company_tv);
		jobNameTv = (TextView) findViewById(R.id.job_name_tv);
		reportContentLayoutTv = (TextView) findViewById(R.id.report_noticeTv);
		reportContentTv = (TextView) findViewById(R.id.report_introductTv);

		shameCB = (CheckBox) findViewById(R.id.report_shameBtn);
		errorCB = (CheckBox) findViewById(R.id.report_errorBtn);
		otherCB = (CheckBox) findViewById(R.id.report_otherBtn);

		nameEdt = (EditText) findViewById(R.id.report_nameEdt);
		mobileEdt = (EditText) findViewById(R.id.report_mobileEdt);
		emailEdt = (EditText) findViewById(R.id.report_emailEdt);
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mRightTv.setOnClickListener(this);

		reportContentLayoutTv.setOnClickListener(this);
	}

	private void initDisplay() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				mDetailEntity = (WorkDetailEntity) intent.getExtras()
						.getSerializable("workDetail");
				if (mDetailEntity != null) {
					companyNameTv.setText(getText(R.string.text_divider)
							+ mDetailEntity.getCompany_name());
					jobNameTv.setText(getText(R.string.text_divider)
							+ mDetailEntity.getTitle());
				}
			}

		}

		if (CommonUtils.hasLogin(this)) {
			userId = CommonUtils.getLoginInfo(this).getUser_id();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens InputWordsActivity with the current heading and report text so the user can edit
		// them; the edited text comes back through onActivityResult under INPUT_WORD_RESULT_CODE.
		case R.id.report_noticeTv: {
			Bundle bundle = new Bundle();

			bundle.putInt("type", ConstantValues.REPORT_INTRODUCE_CODE);
			bundle.putString("title", reportContentLayoutTv.getText()
					.toString());
			bundle.putString("content", reportContentTv.getText().toString());

			Intent intent = new Intent(this, InputWordsActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			submitReport();
			break;
		default:
			break;
		}
	}

	private void submitReport() {
		// The report text is read from the display view, which changes only when
		// InputWordsActivity returns a result.
		String info = reportContentTv.getText().toString();
		String infoType = getInfoType();
		String companyId = mDetailEntity.getCompany_id();
		String positionId = mDetailEntity.getPosition_id();
		String name = nameEdt.getText().toString().trim();
		String mobile = mobileEdt.getText().toString().trim();
		String email = emailEdt.getText().toString().trim();

		// A report needs at least one ticked category plus both a mobile number and an email, each
		// non-empty after trimming; otherwise only a toast is shown and nothing is sent. The name
		// may be empty.
		if (CommonUtils.isNull(infoType)) {
			ToastUtils.displayToast(this, R.string.report_infotype_notice);
		} else if (!CommonUtils.isNull(mobile) && !CommonUtils.isNull(email)) {
			showProgressDialog();
			AjaxParams params = ParamsUtils.getReportParams(this, info,
					companyId, infoType, name, email, mobile, positionId,
					userId);
			// The tag 32 given here is the same number that onRequestCompleteListener matches to
			// recognise this reply.
			RequestUtils requestUtils = new RequestUtils(this, this, 32);
			requestUtils.report(params);
		} else {
			ToastUtils.displayToast(this, R.string.report_mobil_or_email);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the result code alone; the request code is not checked.
		switch (resultCode) {
		case ConstantValues.INPUT_WORD_RESULT_CODE: {
			if (data != null) {
				String content = data.getStringExtra("content");
				reportContentTv.setText(content);
			}
		}
			break;
		case ConstantValues.LOGIN_REQUEST_CODE:
			if (CommonUtils.hasLogin(this)) {
				userId = CommonUtils.getLoginInfo(this).getUser_id();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Joins the labels of the ticked boxes with commas. Example: with the first and third boxes
	 * ticked, the buffer holds "A,C," and the trailing comma is cut to give "A,C". With nothing
	 * ticked it returns an empty string, which submitReport rejects.
	 */
	private String getInfoType() {
		StringBuffer sb = new StringBuffer();

		if (shameCB.isChecked()) {
			sb.append(shameCB.getText().toString());
			sb.append(",");
		}
		if (errorCB.isChecked()) {
			sb.append(errorCB.getText().toString());
			sb.append(",");
		}
		if (otherCB.isChecked()) {
			sb.append(otherCB.getText().toString());
			sb.append(",");
		}

		String s = sb.toString();
		if (s.length() > 1) {
			// drop the trailing separator
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.android.bjrc.listener.RequestCompleteListener#onRequestCompleteListener
	 * (com.android.bjrc.entity.BaseEntity, int)
	 */
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		if (entity != null) {
			// The entity is cast to Response unconditionally. For tag 32 the dialog is closed and
			// the server's message is shown as a toast, with no check on whether the report was
			// accepted.
			Response response = (Response) entity;
			switch (whichRequest) {
			case 32: {
				hideProgressDialog();
				ToastUtils.displayToast(this, response.getMessage());
			}
				break;
			default:
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.android.bjrc.listener.RequestCompleteListener#onRequestFailListener
	 * (java.lang.Throwable, int, java.lang.String, int)
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		// Only closes the dialog; no message is shown to the user for a failed send.
		hideProgressDialog();
	}

	private void showProgressDialog() {
		// The dialog is created on the first submission and reused for later ones.
		if (mProgressDialog == null) {
			mProgressDialog = ProgressDialogUtils.creatProgressDialog(this,
					R.string.submiting);
		}
		mProgressDialog.show();
	}

	private void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}
