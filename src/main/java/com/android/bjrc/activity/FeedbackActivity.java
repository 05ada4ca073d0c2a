/*
 * Collects feedback text and a contact field, sends both as request 20 and closes when the reply
 * has status "1". A TextWatcher keeps a counter showing the typed length and the characters left
 * under ConstantValues.FEEDBACK_MAX_NUM, and trims input past that limit. One progress dialog,
 * made on the first submit, covers the request and is closed on success or failure.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
		RequestCompleteListener<BaseEntity> {

	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	private TextView mRightTv;
	private EditText mFeedbackEdit;
	private EditText mContactEdit;
	private ProgressDialog mSubmitDialog;
	private static final String TAG = "FeedbackActivity";
	private TextView mCountTv;
	/**
	 * Upper bound on feedback length, used both for the counter and for trimming.
	 */
	private int mMaxNum = ConstantValues.FEEDBACK_MAX_NUM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	}

	private void init() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.feedback);
		mRightTv = (TextView) findViewById(R.id.right_tv);
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(R.string.submit);
		mFeedbackEdit = (EditText) findViewById(R.id.feedback_edit);
		mFeedbackEdit.addTextChangedListener(mTextWatcher);
		mCountTv = (TextView) findViewById(R.id.feed_back_count);
		mContactEdit = (EditText) findViewById(R.id.contact_edit);
		initEvents();
	}

	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.right_tv:
			handleSubmit();
			break;
		}
	}

	private void handleSubmit() {
		String feedback = mFeedbackEdit.getText().toString();
		String contact = mContactEdit.getText().toString();
		// Feedback rejected by CommonUtils.isNull shows a toast and sends nothing; the contact is
		// not checked and is sent as typed.
		if (CommonUtils.isNull(feedback)) {
			ToastUtils.displayToast(this, R.string.input_your_opinion);
		} else {
			showProgressDialog();
			AjaxParams params = ParamsUtils.getFeedbackParams(this, feedback, contact);
			// The number 20 is matched in onRequestCompleteListener to route the reply to
			// handleFeedbackSuccess.
			RequestUtils requestUtils = new RequestUtils(this, this, 20);
			requestUtils.feedback(params);
		}
	}
	
	/**
	 * 监听反馈编辑框内容的变化，限制输入字数，并显示已输入字数和剩余字数
	 */
    private TextWatcher mTextWatcher = new TextWatcher(){
        
        // Latest text seen in onTextChanged, read by afterTextChanged to test the limit.
        private CharSequence temp;  
        
        private int selectionStart ;  
        
        private int selectionEnd ;
          
        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;  
        }  
          
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {
        }  
          
        @Override  
        public void afterTextChanged(Editable s) {
        	// Counter reads typed/remaining: if the limit were 200, 150 typed characters show
        	// "150/50", and 201 would briefly show "201/-1" before trimming.
        	int number =   mMaxNum-s.length();
        	mCountTv.setText(s.length() + "/" + number);
	        selectionStart = mFeedbackEdit.getSelectionStart();  
	        selectionEnd = mFeedbackEdit.getSelectionEnd();  
	        
	        // Past the limit, the character just before the cursor is removed and the cursor moved
	        // back one; with the cursor at 201 the range 200 to 201 is deleted and the cursor set
	        // to 200.
	        if (temp.length() > mMaxNum) {
	            s.delete(selectionStart-1, selectionEnd);  
	            int tempSelection = selectionStart - 1;  
	            mFeedbackEdit.setText(s);  
	            mFeedbackEdit.setSelection(tempSelection);
	        } 
        }  
    };

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		// The dialog is closed first so it goes away whatever the reply.
		dismiss();
		if (entity != null && entity instanceof Response) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 20:
				handleFeedbackSuccess(response);
				break;
			}
		}
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
		dismiss();
	}
	
	private void handleFeedbackSuccess(Response response) {
		String status = response.getStatus();
		String message = response.getMessage();
		// The server message is toasted on every reply; only status "1" closes the screen, so
		// other statuses leave the text in place for another try.
		ToastUtils.displayToast(this, message);
		if ("1".equals(status)) {
			finish();
		}
	}

	private void showProgressDialog() {
		// Created on the first submit and reused afterwards.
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
}
