/*
 * Changes the logged-in user's password. It reads the current, new and confirmation passwords,
 * checks them locally, then sends them with the session id while a progress dialog is shown.
 * Checks stop at the first failure: empty current, empty new, empty confirmation, then new and
 * confirmation not equal. The completion callback closes the dialog, shows the server message and
 * finishes only when the status is "1". A failed request just closes the dialog.
 */
package com.android.bjrc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements OnClickListener,RequestCompleteListener<BaseEntity>{
    
    private static final String TAG = "MessageSettingActivity";
    private LinearLayout mBackLayout;
    private TextView mCenterTv;
    private EditText mCurrentPswEdit;
    private EditText mNewPswEdit;
    private EditText mConfirmPswEdit;
    private Button mConfirmBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
    }

    private void init() {
        mBackLayout=(LinearLayout)findViewById(R.id.back_layout);
        mCenterTv=(TextView)findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.change_password);
        mCurrentPswEdit=(EditText)findViewById(R.id.current_password_edit);
        mNewPswEdit=(EditText)findViewById(R.id.new_password_edit);
        mConfirmPswEdit=(EditText)findViewById(R.id.confirm_password_edit);
        mConfirmBtn=(Button)findViewById(R.id.change_btn);
        
        initEvents();
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.change_btn:
            handleConfirmBtn();
            break;
        case R.id.back_layout:
            finish();
            break;
        }
    }
    /**修改密码点击事件*/
    private void handleConfirmBtn() {
        // The fields are read as typed, without trimming, and all three values are sent as they
        // are.
        String currentPassword=mCurrentPswEdit.getText().toString();
        String newPassword=mNewPswEdit.getText().toString();
        String rePassword=mConfirmPswEdit.getText().toString();
        
        if(CommonUtils.isNull(currentPassword)){
            ToastUtils.displayToast(this, R.string.input_current_password_hint);
        }else if(CommonUtils.isNull(newPassword)){
            ToastUtils.displayToast(this, R.string.input_new_password_hint);
        }else if(CommonUtils.isNull(rePassword)){
            ToastUtils.displayToast(this, R.string.input_confirm_new_password_hint);
        }else if(!newPassword.equals(rePassword)){
            ToastUtils.displayToast(this, R.string.new_confirm_unequal);
        }else{
            // The dialog is shown before the request starts. Both callbacks call dismiss(), so it
            // is closed whichever way the request ends.
            showProgressDialog();
            String sessionId=CommonUtils.getLoginInfo(this).getSession_id();
            AjaxParams p=ParamsUtils.getModifyPasswordParams(
                    this,sessionId,currentPassword,newPassword,rePassword);
            // Request id 19 is the only id handled in onRequestCompleteListener.
            RequestUtils requestUtils=new RequestUtils(this,this,
                    19);
            requestUtils.modifyPassword(p);
        }
    }
    
    /**网络结果回调*/
    @Override
    public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
        // Dismisses first, so the dialog closes even when the entity is null or not a Response.
        dismiss();
        if(entity!=null&&entity instanceof Response){
            Response response=(Response)entity;
            switch(whichRequest){
            case 19://修改密码
                handleModifyPasswordSuccess(response);
                break;
            }
        }
    }
    
    /**网络错误回调*/
    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
            int whichRequest) {
        // No message is shown on failure, and the user stays on the form.
        dismiss();
    }
    
    /**修改密码*/
    private void handleModifyPasswordSuccess(Response response){
        String status=response.getStatus();
        String message=response.getMessage();
        // The server message is shown whether or not the change succeeded.
        ToastUtils.displayToast(this, message);
        // Only status "1" closes the screen. Any other status leaves the inputs in place for
        // another try.
        if("1".equals(status)){
            finish();
        }
    }

    /** 显示进度提示对话框 */
    private void showProgressDialog() {
        // Created on first use and reused for later submits.
        if (mSubmitDialog == null) {
            mSubmitDialog = ProgressDialogUtils.creatProgressDialog(this, R.string.changing);
        }
        mSubmitDialog.show();
    }

    /** 关闭进度提示对话框 */
    private void dismiss() {
        if (mSubmitDialog != null && mSubmitDialog.isShowing()) {
            mSubmitDialog.dismiss();
        }
    }
    private ProgressDialog mSubmitDialog;

}
