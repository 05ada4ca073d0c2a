/*
 * Shows a sign-up form, checks its email, user name and password fields on the device, and sends a
 * registration request once every check passes. A reply with status "1" starts a login request
 * built from the same fields. A successful login stores the session, opens the resume editor, may
 * save the credentials, sets push tags and closes the host activity. Both requests report back to
 * this fragment through one listener method that tells them apart by request id: 39 for
 * registration and 5 for login. One progress dialog is shown on submit and is dismissed on any
 * reply or failure.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.EditResumeActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.User;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.DeviceInfoUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragment extends Fragment implements View.OnClickListener,
		RequestCompleteListener<BaseEntity> {
	private static final String TAG = "RegisterFragment";
	/**
	 * Host activity saved in onAttach. It is the context for toasts, requests, dialogs and push
	 * calls, and it is cast to LoginRegisterActivity after login.
	 */
	private Activity mActivity;
	private EditText mUserNameEdit;
	private EditText mPasswdEdt;
	private EditText mRePasswdEdt;
	private Button mRegisterBtn;
	/**
	 * Created on the first submit and reused for every later submit.
	 */
	private ProgressDialog mSubmitDialog;
	private EditText mEmailEdit;


	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_register,
				container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	
		super.onViewCreated(view, savedInstanceState);
		initViews(view);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Binds the form widgets and wires the button. It must run before regist, which reads all four
	 * text fields.
	 */
	private void initViews(View view) {
		mEmailEdit = (EditText) view.findViewById(R.id.email_edit);
		mUserNameEdit = (EditText) view.findViewById(R.id.username_edit);
		mRegisterBtn = (Button) view.findViewById(R.id.register_btn);
		mPasswdEdt = (EditText) view.findViewById(R.id.password_edit);
		mRePasswdEdt = (EditText) view.findViewById(R.id.confirm_password_edit);
		enlargeTouchArea(mEmailEdit);
		enlargeTouchArea(mUserNameEdit);
		enlargeTouchArea(mPasswdEdt);
		enlargeTouchArea(mRePasswdEdt);
		initEvents();
	}

	private void initEvents() {
		mRegisterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			regist();
			break;

		default:
			break;
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, so each tap shows one toast;
	 * an empty email together with a too-long name reports only the email. Lengths count
	 * characters: an 11-character name fails, and a password must be 6 to 10 characters, so 5 or
	 * 11 fail.
	 */
	private void regist() {
		String userName = mUserNameEdit.getText().toString();
		String passwd = mPasswdEdt.getText().toString();
		String rePasswd = mRePasswdEdt.getText().toString();
		String email = mEmailEdit.getText().toString();
		if (CommonUtils.isNull(email)) {
			ToastUtils.displayCenterToast(mActivity, R.string.email_empty);
		} else if(!CommonUtils.isEmail(email)){
			ToastUtils.displayCenterToast(mActivity, R.string.email_format_error);
		}else if (CommonUtils.isNull(userName)) {
			ToastUtils.displayCenterToast(mActivity, R.string.username_empty);
		} else if (userName.length() > 10) {
			ToastUtils
					.displayCenterToast(mActivity, R.string.username_too_long);
		} else if (CommonUtils.isNull(passwd)) {
			ToastUtils.displayCenterToast(mActivity, R.string.password_empty);
		} else if (passwd.length() < 6 || passwd.length() > 10) {
			ToastUtils.displayCenterToast(mActivity,
					R.string.password_lenght_error);
		} else if (CommonUtils.isNull(rePasswd)) {
			ToastUtils.displayCenterToast(mActivity, R.string.repassword_empty);
		} else if(!rePasswd.equals(passwd)){
			ToastUtils.displayCenterToast(mActivity, R.string.password_re_not_match);
		} else {
			showProgressDialog();
			AjaxParams params = ParamsUtils.getRegist(mActivity, email, userName, passwd,rePasswd);
			// Id 39 is the case in onRequestCompleteListener that shows the server message and, on
			// status "1", moves on to login.
			RequestUtils requestUtils = new RequestUtils(mActivity, this,
					39);
			requestUtils.regist(params);
		}
	}

	/**
	 * The dialog is dismissed first, whatever the reply. A null entity ends here, and any other
	 * entity is treated as a Response.
	 */
	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		dismiss();
		if (entity != null) {
			Response response = (Response) entity;
			switch (whichRequest) {
			case 39:
				ToastUtils.displayToast(mActivity, response.getMessage());
				String status = response.getStatus();
				// Only status "1" moves on to login; any other status leaves the user on the form
				// with the server message shown.
				if (status.equals("1")) {
					handleRegistSuccsess(response);
				}

				break;
			case 5:
				handleLoginSuccess(response);
				break;
			default:
				break;
			}
		}
	}



	/**
	 * Acts only when the result is a LoginEntity and the status is "1"; otherwise it only shows
	 * the message.
	 */
	private void handleLoginSuccess(Response response) {
		ToastUtils.displayToast(mActivity, response.getMessage());
		Object result = response.getResult();
		if (result instanceof LoginEntity) {
			LoginEntity loginEntity = (LoginEntity) result;
			String status = response.getStatus();
			if ("1".equals(status)) {
				// Stored before setBaiduPushTags runs, because that method builds its loginStatus
				// tag from CommonUtils.hasLogin.
				CommonUtils.storeLoginInfo(mActivity, loginEntity);
				LogUtils.i(TAG, "handleLoginSuccess loginEntity->"
						+ loginEntity);
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_create", true);
				CommonUtils.launchActivity(mActivity,
						EditResumeActivity.class, bundle);
				((LoginRegisterActivity) mActivity).loginSuccess(false);
				// The credentials come from the form fields, which still hold what was registered,
				// and are saved only when the remember-password setting is on.
				boolean isRemember = CommonUtils.getRememberPassword(mActivity);
				if(isRemember){
					User user = new User();
					user.setUserName(mUserNameEdit.getText().toString());
					user.setPassword(mPasswdEdt.getText().toString());
					user.setEmail(mEmailEdit.getText().toString());
					CommonUtils.storeUser(mActivity, user);
				}
				PushManager.listTags(mActivity);
				setBaiduPushTags();
				// The host is finished last, after the launch and tag calls that still use
				// mActivity as their context.
				mActivity.finish();
			}

		}
	}

	/**
	 * Logs in with the name and password still in the form, not with anything from the
	 * registration reply. Request id 5 sends the reply to handleLoginSuccess.
	 */
	private void handleRegistSuccsess(Response response) {
		String userName = mUserNameEdit.getText().toString();
		String passwd = mPasswdEdt.getText().toString();
		AjaxParams params = ParamsUtils.getLoginParams(mActivity, userName,
				passwd);
		RequestUtils requestUtils = new RequestUtils(mActivity, this,
				5);
		requestUtils.login(params);
	}

	/**
	 * A failure of either request only closes the dialog; no message is shown.
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {
		dismiss();
	}

	private void showProgressDialog() {
		if (this.mSubmitDialog == null) {
			mSubmitDialog = ProgressDialogUtils.creatProgressDialog(mActivity,
					R.string.registing);
		}
		mSubmitDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden, as on the login reply
	 * after the registration reply closed it.
	 */
	private void dismiss() {
		if (mSubmitDialog != null && mSubmitDialog.isShowing())
			mSubmitDialog.dismiss();
	}

	/**
	 * Builds three tags of the form name_value, for example loginStatus_1 when logged in and
	 * loginStatus_0 when not, and hands them to the push service.
	 */
	private void setBaiduPushTags() {
		List<String> tagList = new ArrayList<String>();
		String softVersion = DeviceInfoUtils.getSoftVersion(mActivity);
		String systemVersion = DeviceInfoUtils.getSystemVersion();
		boolean hasLogin = CommonUtils.hasLogin(mActivity);
		tagList.add("softVersion" + "_" + softVersion);
		tagList.add("systemVersion" + "_" + systemVersion);
		tagList.add("loginStatus" + "_" + (hasLogin ? "1" : "0"));
		PushManager.setTags(mActivity, tagList);

	}
	
	private void enlargeTouchArea(final View view) {
		// Posted so that it runs after layout, when getHitRect returns the view's real bounds in
		// its parent.
		view.post(new Runnable() {
			@Override
			public void run() {
				Rect r = new Rect();
				view.getHitRect(r);
				int hOffset = 50; // 水平增加50px，增加点击区域
				int vOffset = 80; // 纵向增加80px，增加点击区域
				// For example, a hit rect from (0,0) to (300,100) grows to (-50,-80) to (350,180),
				// and touches inside it go to the field.
				r.left -= hOffset;
				r.right += hOffset;
				r.top -= vOffset;
				r.bottom += vOffset;
				TouchDelegate touchDelegate = new TouchDelegate(r, view);
				((View) view.getParent()).setTouchDelegate(touchDelegate);
			}
		});
	}

}
