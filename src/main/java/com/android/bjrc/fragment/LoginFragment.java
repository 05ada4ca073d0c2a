/*
 * Lets the user sign in with a user name and password, and keeps the "remember password" choice
 * and the saved credentials. On attach the host activity is kept as the context for every
 * stored-value call, and the fields are refilled from stored values once the activity exists.
 * Pressing the login button checks both fields, shows a progress dialog and sends a request tagged
 * 5; the result comes back through the RequestCompleteListener callbacks, which close the dialog.
 * On a status of "1" the result is stored, the host is told whether the account changed, the
 * credentials are saved if remembered, and push tags are refreshed.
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
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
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

/**
 * 登录fragment
 */
public class LoginFragment extends Fragment implements View.OnClickListener, RequestCompleteListener<BaseEntity> {
    
    private static final String TAG = "LoginFragment";

    /**
     * Set in onAttach and used as the context for every stored-value, toast and request call;
     * handleLoginSuccess also casts it to LoginRegisterActivity, so the host must be that
     * activity.
     */
    private Activity mActivity;
    
    private EditText mUserNameEdit, mPasswordEdit;      // 用户输入的用户名密码
    private CheckedTextView mRememberChk;               // 记住密码复选框
    private Button mLoginBtn;                           // 登录按钮
    
    /**
     * Created on first use by showProgressDialog and reused for later logins; it stays null until
     * the first login attempt.
     */
    private ProgressDialog mLoginDialog;                // 登录时的对话框
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views from initViews are already bound when initDisplay
        // writes to them.
        initDisplay();
    }
    
    /**
     * 初始化View
     * @param view
     */
    private void initViews(View view) {
        mUserNameEdit = (EditText)view.findViewById(R.id.username_edit);
        mPasswordEdit = (EditText)view.findViewById(R.id.password_edit);
        mRememberChk = (CheckedTextView)view.findViewById(R.id.remember_chk);
        mLoginBtn = (Button)view.findViewById(R.id.login_btn);
        
        enlargeTouchArea(mUserNameEdit);
        enlargeTouchArea(mPasswordEdit);
        
        initEvents();
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        mLoginBtn.setOnClickListener(this);
        mRememberChk.setOnClickListener(this);
    }
    
    /**
     * 初始化用户名/密码显示
     */
    private void initDisplay() {
        // Fields are refilled only when a stored user has both a non-empty name and a non-empty
        // password; otherwise both stay empty. The cursor is placed after the last character, so a
        // stored name of length 5 gets selection 5.
        boolean isRemember = CommonUtils.getRememberPassword(mActivity);
        mRememberChk.setChecked(isRemember);
        User user = CommonUtils.getUser(mActivity);
        if (user != null) {
            String userName = user.getUserName();
            String password = user.getPassword();
            if (!CommonUtils.isNull(userName) && !CommonUtils.isNull(password)) {
                mUserNameEdit.setText(userName);
                mUserNameEdit.setSelection(userName.length());
                mPasswordEdit.setText(password);
                mPasswordEdit.setSelection(password.length());
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The new state is the inverse of the stored flag, not of the checkbox, and it is
            // saved before the checkbox is updated to match. A stored false becomes true in both
            // places.
            case R.id.remember_chk: {
                // 处理"记住密码" click事件
                boolean isRemember = CommonUtils.getRememberPassword(mActivity);
                CommonUtils.storeRememberPassword(mActivity, !isRemember);
                // 只更新复选框，保留已输入的用户名密码
                mRememberChk.setChecked(!isRemember);
                break;
            }
            case R.id.login_btn:
                handleLogin();
                break;
        }
    }

    /**
     * 登录
     */
    private void handleLogin() {
        // The name is checked before the password, so at most one notice is shown; with both
        // fields empty only the user-name notice appears and no request is sent.
        String userName = mUserNameEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        if (CommonUtils.isNull(userName)) {
            ToastUtils.displayCenterToast(mActivity, R.string.username_empty_notice);
        } else if (CommonUtils.isNull(password)) {
            ToastUtils.displayCenterToast(mActivity, R.string.password_empty_notice);
        } else {
            showProgressDialog();
            AjaxParams params = ParamsUtils.getLoginParams(mActivity, userName, password);
            // Tag 5 comes back as whichRequest, and onRequestCompleteListener matches it to route
            // the reply to handleLoginSuccess.
            RequestUtils requestUtils = new RequestUtils(mActivity, this, 5);
            requestUtils.login(params);
        }
    }
    
    @Override
    public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
        // The dialog is closed before the result is inspected, so it disappears even when the
        // entity is not a Response.
        dismiss();
        if (entity != null && entity instanceof Response) {
            Response response = (Response)entity;
            switch(whichRequest) {
                case 5:
                    handleLoginSuccess(response);
                    break;
            }
        }
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
        // A failed request only closes the dialog; no message is shown here.
        dismiss();
    }
    
    /**
     * 处理登录成功后逻辑
     * @param response
     */
    private void handleLoginSuccess(Response response) {
        // The server message is shown for every Response. Only a LoginEntity result with status
        // "1" goes on to be stored.
        ToastUtils.displayToast(mActivity, response.getMessage());
        Object result = response.getResult();
        if (result instanceof LoginEntity) {
            LoginEntity loginEntity = (LoginEntity)result;
            String status = response.getStatus();
            if ("1".equals(status)) {
                boolean isLoginChanged = false;
                // 判断是否有切换用户登录的情况
                LoginEntity oldEntity = CommonUtils.getLoginInfo(mActivity);
                // A first login with nothing stored, or a result that differs by equals from the
                // stored one, marks the login as changed.
                if (oldEntity == null || !oldEntity.equals(loginEntity)) {
                    isLoginChanged = true;
                }
                // The new login info is written before the host is told, and before hasLogin is
                // read for the push tags.
                CommonUtils.storeLoginInfo(mActivity, loginEntity);
                LogUtils.i(TAG, "handleLoginSuccess loginEntity->" + loginEntity);
                ((LoginRegisterActivity)mActivity).loginSuccess(isLoginChanged);
                //判断如果记住了密码则记住密码
                boolean isRemember = CommonUtils.getRememberPassword(mActivity);
                // The credentials are read from the fields when the reply arrives, not when the
                // request was sent.
                if (isRemember) {
                    User user = new User();
                    user.setUserName(mUserNameEdit.getText().toString());
                    user.setPassword(mPasswordEdit.getText().toString());
                    CommonUtils.storeUser(mActivity, user);
                }
                PushManager.listTags(mActivity);
                setBaiduPushTags();// 设置百度推送的标签
            }
        }
    }
    
    /**
     * 设置百度推送的标签
     */
    private void setBaiduPushTags() {
        List<String> tagList = new ArrayList<String>();
        // 设置应用版本号和系统版本号
        String softVersion = DeviceInfoUtils.getSoftVersion(mActivity);
        String systemVersion = DeviceInfoUtils.getSystemVersion();
        // This is read after storeLoginInfo in handleLoginSuccess, so it sees the login just
        // stored. A logged-in device sends three tags, the last being "loginStatus_1".
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        tagList.add("softVersion_" + softVersion);
        tagList.add("systemVersion_" + systemVersion);
        tagList.add("loginStatus_" + (hasLogin ? "1" : "0")); 
        // 百度推送设置标签
        PushManager.setTags(mActivity, tagList);
    }

    /**
     * 显示ProgressDialog
     */
    private void showProgressDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = ProgressDialogUtils.creatProgressDialog(mActivity, R.string.logining);
        }
        mLoginDialog.show();
    }
    
    /**
     * 取消ProgressDialog
     */
    private void dismiss() {
        // Skips the call when no dialog was ever created or it is already hidden, since a reply
        // can arrive after the dialog is gone.
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.dismiss();
        }
    }
    
    /**
     * 扩大view的触摸区域
     * @param view
     */
    private void enlargeTouchArea(final View view) {
        // Posted so it runs after layout; before layout getHitRect would give an empty rect. The
        // rect is in the parent's coordinates, so a view at (10,20) sized 100x40 becomes
        // (-40,-60)-(160,140).
        view.post(new Runnable() {
            @Override
            public void run() {
                // 扩大
                Rect r = new Rect();
                view.getHitRect(r);
                r.left -= 50;
                r.right += 50;
                r.top -= 80;
                r.bottom += 80;
                ((View)view.getParent()).setTouchDelegate(new TouchDelegate(r, view));
            }
        });
    }
    
}
