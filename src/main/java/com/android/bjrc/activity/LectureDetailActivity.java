/*
 * Shows one lecture passed in the intent under "lecture_extra" and lets the user apply for it
 * through a form. onCreate runs init, which binds views and reads the lecture, then wires clicks
 * and fills the display. Clicks either open the company-type picker, reset the form, go back, or
 * submit. handleSubmit validates the form, shows a loading dialog and sends request 47. The
 * completion callback closes the dialog and passes the response to handleLecture. The picker,
 * handleReset and handleSubmit all share mCompanyAttr.
 */
package com.android.bjrc.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Lecture;
import com.android.bjrc.entity.Response;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LectureDetailActivity extends BaseActivity implements
		View.OnClickListener, RequestCompleteListener<BaseEntity> {
	private static final String TAG = "LectureDetailActivity";

	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private TextView mUnderCenterTv;
	private Lecture mLecture;

	private TextView mNoticeLabel;
	private TextView mOrgnize1;
	private TextView mLectureTimeTv;
	private TextView mLecturePlaceTv;
	private TextView mAddressTv;
	private TextView mTopicTv;
	private TextView mSpeakerTv;
	private TextView mContentTv;
	private TextView mEndTimeTv;
    private TextView mAttentionTv;
	private EditText mCompanyNameEdit;
	private EditText mContactEdit;
	private EditText mPhoneEdit;
	private EditText mAttendEdit;
	private EditText mEmailEdit;
	private EditText mCompanyAttrEdit;
	private EditText mAddressEdit;
	private EditText mQuestionEdit;
	private Button mSubmitBtn;
	private Button mResetBtn;

	/**
	 * Created on the first submit and reused after that; dismiss() hides it in both the success
	 * and the failure callback.
	 */
	private ProgressDialog mLoadingDialog;

	/**
	 * The code "0000" means no company type has been chosen yet. The picker dialog replaces it,
	 * reset restores it, and handleSubmit refuses to send while it is still "0000".
	 */
	private String mCompanyAttr = "0000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_detail);
		init();
		// init() has finished the screen when no lecture came
		if (mLecture == null) {
			return;
		}
		initEvents();
		initDisplay();
	}

	private void init() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);

		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.lecture_title);

		mUnderCenterTv = (TextView) findViewById(R.id.under_center_tv);
		mUnderCenterTv.setVisibility(View.VISIBLE);
		mUnderCenterTv.setText(R.string.free_lecture);
		mUnderCenterTv.setTextSize(14);

		mNoticeLabel = (TextView) findViewById(R.id.notice_label);
		mOrgnize1 = (TextView) findViewById(R.id.orgnize_1);

		mLectureTimeTv = (TextView) findViewById(R.id.lecture_time_tv);
		mLecturePlaceTv = (TextView) findViewById(R.id.lecture_place_tv);
		mAddressTv = (TextView) findViewById(R.id.address_tv);
		mTopicTv = (TextView) findViewById(R.id.topic_tv);
		mSpeakerTv = (TextView) findViewById(R.id.speaker_tv);
		mContentTv = (TextView) findViewById(R.id.content_tv);
		mEndTimeTv = (TextView) findViewById(R.id.end_time_tv);

		mAttentionTv = (TextView) findViewById(R.id.attention_tv);

		mCompanyNameEdit = (EditText) findViewById(R.id.company_name_edit);
		mContactEdit = (EditText) findViewById(R.id.contact_edit);
		mPhoneEdit = (EditText) findViewById(R.id.phone_edit);
		mAttendEdit = (EditText) findViewById(R.id.attend_edit);
		mEmailEdit = (EditText) findViewById(R.id.email_edit);
		mCompanyAttrEdit = (EditText) findViewById(R.id.company_attr_edit);
		mAddressEdit = (EditText) findViewById(R.id.contact_address_edit);
		mQuestionEdit = (EditText) findViewById(R.id.question_edit);

		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mResetBtn = (Button) findViewById(R.id.reset_btn);

		Intent intent = getIntent();
		if (intent != null) {
			mLecture = (Lecture) intent
					.getSerializableExtra("lecture_extra");
			// finish() only marks the activity to close, so init still returns normally; onCreate
			// checks mLecture itself to skip wiring and display.
			if (mLecture == null) {
				finish();
			}
			else
				LogUtils.i(TAG, "lecture->" + mLecture);
		}
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mCompanyAttrEdit.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mResetBtn.setOnClickListener(this);
	}

	private void initDisplay() {
		String noticeLabel = getString(R.string.lecture_title_label);
		// These resource strings use "|" to mark line breaks, which are turned into real newlines
		// here.
		mNoticeLabel.setText(noticeLabel.replace("|", "\n"));
		String orgnize1 = getString(R.string.activity_orgnize1);
		mOrgnize1.setText(orgnize1.replace("|", "\n"));

		String lectureTime = mLecture.getLec_date();
		mLectureTimeTv.setText(lectureTime);
		String lecturePlace = mLecture.getLec_place();
		// Concatenating with "" always yields a String, so a null getter result is shown as the
		// text "null".
		mLecturePlaceTv.setText(lecturePlace + "");
		mAddressTv.setText("（" + mLecture.getAddress() + "）");
		mTopicTv.setText(mLecture.getTopic() + "");
		mSpeakerTv.setText(mLecture.getSpeaker() + "（"
				+ mLecture.getSpeaker_pos() + "）");
		// Html.fromHtml parses the markup, and appending "" turns the Spanned into a plain String,
		// so tags disappear and their styling is dropped too.
		mContentTv.setText(Html.fromHtml(mLecture.getLec_content()) + "");
		// formatDate2 turns a three-part dash-separated date into the 年/月/日 form; any other shape
		// is shown unchanged.
		mEndTimeTv.setText(formatDate2(mLecture.getEnd_date()) + "");

		// The "%@" placeholder in the template is filled with the formatted lecture date before
		// the fixed range starting at 71 is coloured.
		String attention = getString(R.string.atttion).replace("|", "\n").replace("%@",formatDate2(lectureTime));
		mAttentionTv.setText(attention(71,attention));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_attr_edit:
			showAttrDialog();
			break;
		case R.id.submit_btn:
			handleSubmit();
			break;
		case R.id.reset_btn:
			handleReset();
			break;
		case R.id.back_layout:
			finish();
			break;
		}
	}

	private void handleSubmit() {
		// All eight fields are read, but only company name, contact, phone, attendee and company
		// type are required; email, address and question may be empty.
		final String companyName = mCompanyNameEdit.getText().toString();
		final String contact = mContactEdit.getText().toString();
		final String phone = mPhoneEdit.getText().toString();
		final String attend = mAttendEdit.getText().toString();
		final String email = mEmailEdit.getText().toString();
		// The picker label is read here, but the request carries mCompanyAttr, the code stored
		// when an item was picked.
		final String companyAttr = mCompanyAttrEdit.getText().toString();
		final String address = mAddressEdit.getText().toString();
		final String question = mQuestionEdit.getText().toString();

		// Checks run in form order, and the first empty field shows its toast and stops, so the
		// user sees one message at a time.
		if (CommonUtils.isNull(companyName)) {
			ToastUtils.displayCenterToast(this,
					R.string.please_input_lecture_company_name);
			return;
		}
		if (CommonUtils.isNull(contact)) {
			ToastUtils.displayCenterToast(this,
					R.string.please_input_lecture_contact);
			return;
		}
		if (CommonUtils.isNull(phone)) {
			ToastUtils.displayCenterToast(this,
					R.string.please_input_lecture_phone);
			return;
		}
		if (CommonUtils.isNull(attend)) {
			ToastUtils.displayCenterToast(this,
					R.string.please_input_lecture_attend);
			return;
		}
		// "0000" means no company type has been chosen yet
		if (CommonUtils.isNull(mCompanyAttr)
				|| mCompanyAttr.equals("0000")) {
			ToastUtils.displayCenterToast(this,
					R.string.please_input_lecture_company_attr);
			return;
		}

		// The dialog is shown before sending; both callbacks dismiss it, whether the request
		// succeeds or fails.
		showProgressDialog();

		AjaxParams params = ParamsUtils.getLectureApplParams(this,
				mLecture.getLec_id(), companyName, contact, phone, attend,
				email, mCompanyAttr, address, question);

		// The activity is both context and listener, and 47 tags the request so
		// onRequestCompleteListener can route its response to handleLecture.
		RequestUtils requestUtils = new RequestUtils(this, this,
				47);
		requestUtils.getLectureApply(params);
	}

	private void showAttrDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// items and values are parallel arrays: the tapped index picks both the label shown and
		// the code stored, so picking the last item stores "1123".
		final String[] items = new String[] {
				"机关或事业单位",
				"国有企业",
				"合资企业",
				"外商投资企业",
				"私营企业",
				"其他" };
		final String[] values = new String[] { 
				"1100", 
				"1101", 
				"1102", 
				"1103", 
				"1104", 
				"1123" };
		
		builder.setTitle("请选择单位性质");
		builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCompanyAttrEdit.setText(items[which]);
                mCompanyAttr = values[which];
            }
        });
		builder.create().show();
	}

	private void handleReset() {
		mCompanyNameEdit.setText("");
		mContactEdit.setText("");
		mPhoneEdit.setText("");
		mAttendEdit.setText("");
		mEmailEdit.setText("");
		// The type field goes back to the prompt string rather than to empty, matching the "0000"
		// state restored below.
		mCompanyAttrEdit.setText(getString(R.string.please_choose));
		mCompanyAttr = "0000";
		mAddressEdit.setText("");
		mQuestionEdit.setText("");
	}

	/**
	 * Needs exactly three dash-separated parts: it parses them with SimpleDateFormat to find the
	 * weekday and returns the 年/月/日 text plus the weekday name in parentheses; any other input is
	 * returned unchanged.
	 */
	private String formatDate(String lectureTime) {
		String[] t = lectureTime.split("-");
		if (t != null && t.length == 3) {
			String year = t[0];
			String month = t[1];
			String day = t[2];

			Date date = null;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				date = format.parse(lectureTime);
			} catch (ParseException e) {
				System.out.println("输入的日期格式不合理！");
			}

			// Only one leading zero is removed, so "03" becomes "3" while "10" stays "10".
			if (month.startsWith("0"))
				month = month.substring(1, month.length());
			if (day.startsWith("0"))
				day = day.substring(1, day.length());

			String time = year + "年" + month + "月" + day + "日";

			String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
					"星期六" };
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
			// indexes weekDays, which starts at Sunday.
			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (w < 0)
				w = 0;

			lectureTime = time + " (" + weekDays[w] + ")";
		}

		return lectureTime;
	}
	
	/**
	 * Same split and zero stripping as formatDate but without the weekday: parts "03" and "07"
	 * become "3" and "7" joined with 年, 月 and 日, while a value without exactly three parts is
	 * returned as is.
	 */
	private String formatDate2(String lectureTime) {
		String s = "";
		String[] t = lectureTime.split("-");
		if (t != null && t.length == 3) {
			String year = t[0];
			String month = t[1];
			String day = t[2];


			if (month.startsWith("0"))
				month = month.substring(1, month.length());
			if (day.startsWith("0"))
				day = day.substring(1, day.length());

			s = year + "年" + month + "月" + day + "日";   
		}
		else
			s = lectureTime;	

		return s;
	}
	
	// Colours the seven characters beginning at start in red.
	private SpannableStringBuilder attention(int start, String text)
	{
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_red));
		// text must have at least start+7 characters, otherwise setSpan throws;
		// INCLUSIVE_EXCLUSIVE lets text inserted at the start edge take the colour, while text
		// inserted at the end edge does not.
		spannableStringBuilder.setSpan(colorSpan, start, start+7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// Dismissing first closes the dialog even when the entity is null or not a Response and
		// the method returns early.
		dismiss();

		if (entity == null || !(entity instanceof Response)) {
			return;
		}

		Response response = (Response) entity;
		switch (whichRequest) {
		case 47:
			handleLecture(response);
			break;
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		dismiss();
	}

	private void handleLecture(Response response) {
		String status = response.getStatus();
		// Status "1" toasts success and closes the screen, and "0" shows the server's message
		// while keeping the form for another try; any other status does nothing.
		if ("1".equals(status)) {
			ToastUtils.displayCenterToast(this, "预约成功，我们的工作人员会及时与您联系！");
			finish();

		} else if ("0".equals(status)) {
			ToastUtils.displayCenterToast(this, response.getMessage());
		}
	}

	private void showProgressDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = ProgressDialogUtils.creatLoadingDialog(this,
					R.string.applying2);
		}
		mLoadingDialog.show();
	}

	private void dismiss() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
