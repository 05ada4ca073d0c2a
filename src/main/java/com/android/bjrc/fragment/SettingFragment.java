package com.android.bjrc.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.ChangePasswordActivity;
import com.android.bjrc.activity.DialogActivity;
import com.android.bjrc.activity.FeedbackActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.MessageSettingActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.GetSwitch;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Version;
import com.android.bjrc.listener.DialogDismissListener;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.ProgressDialogUtils;
import com.android.bjrc.utils.ToastUtils;

/**
 * Setting fragment.
 */
public class SettingFragment extends Fragment implements View.OnClickListener,
                 RequestCompleteListener<BaseEntity>, DialogDismissListener {
    private static final String TAG = "SettingFragment";
    /**
     * There is no Version to check case.
     */
    private static final int CHECK_VERSION_NO_VERSION_CASE = 1;
    /**
     * Current activity instance.
     */
    private Activity mActivity;
    /**
     * Center text view.
     */
    private TextView mCenterTv;
    /**
     * Center image view.
     */
    private ImageView mCenterImg;
    /**
     * Go to feed back layout.
     */
    private RelativeLayout mFeedBackLayout;
    /**
     * Message layout.
     */
    private RelativeLayout mMessageLayout;
    /**
     * Button for password layout.
     */
    private RelativeLayout mPasswordLayout;
    /**
     * Go to give good comment layout.
     */
    private RelativeLayout mGiveCommentLayout;
    /**
     * Button for about us layout.
     */
    private RelativeLayout mAboutUsLayout;
    /**
     * Title bar layout.
     */
    private RelativeLayout mTitleBar;
    /**
     * Progress dialog.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Button for check update.
     */
    private RelativeLayout mVersionLayout;
    /**
     * Text view for version.
     */
    private TextView mVersionTv;
    /**
     * Update hint image view.
     */
    private ImageView mUpdateHintImg;
    /**
     * Entity for GetSwitch.
     */
    private GetSwitch mGetSwitch;
    /**
     * Menu image view.
     */
    private ImageView mMenuImg;
    /**
     * Mark is click update.
     */
    private boolean mClickUpdate = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        return inflater.inflate(R.layout.fragment_setting, container,
                        false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init views.
        initViews(view);
    }

    /**
     * Runs after the view exists, so the callbacks can touch the views set in initViews. The
     * switch is fetched only with a stored login, but the version is checked on every creation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Get switch from server.
        getSwitch();
        // Check version everytime when onActivityCreated.
        checkVersion();
    }

    /**
     * Checks the version again.
     */
    public void selfResume() {
        // Only check version.
        checkVersion();
    }

    /**
     * Get switch from server.
     */
    private void getSwitch() {
        // Get login info.
        LoginEntity loginInfo = CommonUtils.getLoginInfo(mActivity);
        // Without a login there is no session id, so no switch request is sent and mGetSwitch
        // stays null.
        if (loginInfo != null) {
            AjaxParams requestParams = ParamsUtils.getSwitchParams(
                                           mActivity, loginInfo.getSession_id());
            // Id 15 comes back as whichRequest in onRequestCompleteListener and must match the
            // case there.
            RequestUtils requestUtils = new RequestUtils(mActivity, this,
                                            15);
            requestUtils.getSwitch(requestParams);
        }
    }

    /**
     * Init views.
     *
     * @param view
     */
    private void initViews(View view) {
        // Init views.
        mMessageLayout = (RelativeLayout)view.findViewById(R.id.message_layout);
        mPasswordLayout = (RelativeLayout)view.findViewById(R.id.password_layout);
        mAboutUsLayout = (RelativeLayout)view.findViewById(R.id.about_us_layout);
        mGiveCommentLayout = (RelativeLayout)view.findViewById(R.id.good_comment_layout);
        mFeedBackLayout = (RelativeLayout)view.findViewById(R.id.feedback_layout);
        mVersionLayout = (RelativeLayout)view.findViewById(R.id.version_layout);
        mVersionTv = (TextView)view.findViewById(R.id.version_tv);
        mUpdateHintImg = (ImageView)view.findViewById(R.id.update_hint_img);
        // Menu img view.
        mMenuImg = (ImageView)view.findViewById(R.id.sliding_img);
        // Title bar.
        mTitleBar = (RelativeLayout)view.findViewById(R.id.title_bar);
        // Every id looked up here must exist in fragment_setting, or the calls on the result fail
        // with a NullPointerException.
        mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
        // Center text view.
        mCenterTv = (TextView)view.findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.setting);
        // Center image view.
        mCenterImg = (ImageView)view.findViewById(R.id.center_img);
        mCenterImg.setVisibility(View.GONE);
        // Init events.
        initEvents();
    }

    /**
     * Init events for views.
     */
    private void initEvents() {
        // Menu image view.
        mMenuImg.setOnClickListener(this);
        // Buttons.
        mMessageLayout.setOnClickListener(this);
        mPasswordLayout.setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
        mFeedBackLayout.setOnClickListener(this);
        mGiveCommentLayout.setOnClickListener(this);
        // initEvents runs last in initViews because it needs every field found above to be set.
        mVersionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_layout:
                // The flag marks this check as user-started, so the result opens a dialog instead
                // of only updating the text. It is cleared when a version response is handled or
                // the check fails.
                mClickUpdate = true;
                // The loading dialog is shown only for a check started by a click; automatic
                // checks stay silent.
                showProgressDialog();
                checkVersion();
                break;
            case R.id.message_layout:// Message.
                handleMessageClick();
                break;
            case R.id.password_layout:// Password.
                handlePasswordClick();
                break;
            case R.id.feedback_layout:// Feedback.
                CommonUtils.launchActivity(mActivity, FeedbackActivity.class);
                break;
            case R.id.good_comment_layout:// Give good comment.
                giveGoodComment();
                break;
            // Both menu cases cast the host to MainActivity, so this fragment must be attached to
            // a MainActivity or a ClassCastException is thrown.
            case R.id.about_us_layout:// About us.
                ((MainActivity)mActivity).changeMenu(
                                              ConstantValues.ABOUNT_US_FRAGMENT);
                break;
            case R.id.sliding_img:
                ((MainActivity)mActivity).handleMenu();
            default:
                break;
        }
    }

    /**
     * Check version.
     */
    private void checkVersion() {
        AjaxParams requestParams = ParamsUtils.getVersionParams(mActivity,
                                       CommonUtils.getVersionName(mActivity));
        // Id 21 routes the response to handleCheckVersion.
        RequestUtils requestUtils = new RequestUtils(mActivity,
                        this, 21);
        requestUtils.checkVersoin(requestParams);
    }

    /**
     * Handle message button click.
     */
    private void handleMessageClick() {
        // Judge is login.
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {// has login.
            // Go to message setting activity.
            Bundle arguments = new Bundle();
            CommonUtils.launchActivity(mActivity, MessageSettingActivity.class,
                                           arguments);
        } else {// has not login.
            // Go to LoginRegister activity.
            Intent loginIntent = new Intent(mActivity,
                                         LoginRegisterActivity.class);
            // Request code 2012 must match the case in onActivityResult that reopens message
            // settings after login.
            startActivityForResult(loginIntent, ConstantValues.MESSAGE_SETTING_LOGIN_REQUEST_CODE);
            mActivity.overridePendingTransition(R.anim.push_bottom_in,
                                    R.anim.push_bottom_out);
        }
    }

    /**
     * Handle password button click.
     */
    private void handlePasswordClick() {
        // Judege is login.
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {// has login.
            // Go to change password activity.
            CommonUtils.launchActivity(mActivity,
                            ChangePasswordActivity.class);
        } else {// has not login.
            // Go to LoginRegister activity.
            Intent loginIntent = new Intent(mActivity,
                                         LoginRegisterActivity.class);
            // Request code 2013 pairs with the password case in onActivityResult.
            startActivityForResult(loginIntent,
                            ConstantValues.CHANGE_PASSWORD_LOGIN_REQUEST_CODE);
            mActivity.overridePendingTransition(R.anim.push_bottom_in,
                                            R.anim.push_bottom_out);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ConstantValues.MESSAGE_SETTING_LOGIN_REQUEST_CODE:
                handleMessageLoginBack(resultCode, data);
                break;
            case ConstantValues.CHANGE_PASSWORD_LOGIN_REQUEST_CODE:
                handlePasswordLoginBack(resultCode, data);
                break;
            default:
                break;

        }
    }

    /**
     * Handle callback from LoginRegister activity for message.
     *
     * @param resultCode Result code to mark success.
     * @param data        Returned data.
     */
    private void handleMessageLoginBack(int resultCode, Intent data) {
        // Only a successful login continues to the target screen; a cancel leaves the user here.
        if (resultCode == Activity.RESULT_OK) {
            // Go to message setting activity.
            CommonUtils.launchActivity(mActivity, MessageSettingActivity.class);
        }
    }

    /**
     * Handle callback from LoginRegister activity for password.
     *
     * @param resultCode Result code to mark success.
     * @param data        Returned data.
     */
    private void handlePasswordLoginBack(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Go to ChangePassword activity.
            CommonUtils.launchActivity(mActivity,
                            ChangePasswordActivity.class);
        }
    }

    /**
     * Give good comment.
     */
    private void giveGoodComment() {
        // With no app that handles the market: scheme, startActivity throws
        // ActivityNotFoundException, which shows the toast instead.
        try {
            Uri uri = Uri.parse("market://details?id=com.android.bjrc");
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goMarket);
        } catch (Exception e) {
            ToastUtils.displayToast(mActivity,
                    R.string.no_market_install);
        }
    }

    @Override
    public void onRequestCompleteListener(BaseEntity baseEntity, int whichRequest) {
        // The dialog is dismissed for every response, including the switch request and the silent
        // checks, where it is not shown.
        dismiss();
        // A null result or any type other than Response is dropped with no further action.
        if (baseEntity != null && baseEntity instanceof Response) {
            Response response = (Response)baseEntity;
            switch (whichRequest) {
            case 15:
                handleGetSwitchSuccess(response);
                break;
            case 21:
                handleCheckVersion(response);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
                    int whichRequest) {
        dismiss();
        // A failed user-started check must not make a later silent one open a dialog.
        if (whichRequest == 21) {
            mClickUpdate = false;
        }
    }

    /**
     * Handle getting switch request success.
     *
     * @param response Response data.
     */
    private void handleGetSwitchSuccess(Response response) {
        Object result = response.getResult();
        // Any other result type leaves the previous mGetSwitch in place.
        if (result instanceof GetSwitch) {
            mGetSwitch = (GetSwitch)result;
            LogUtils.i(TAG, "mGetSwitch->" + mGetSwitch);
        }
    }

    /**
     * Handle checking version.
     *
     * @param response Response data.
     */
    private void handleCheckVersion(Response response) {
        String status = response.getStatus();
        response.getMessage();
            // Status "0" means already latest; anything else carries a new version.
            if (!"0".equals(status)) {
                Object object = response.getResult();
                // The hint icon changes only when the result really is a Version; other result
                // types leave the screen as it is.
                if (object instanceof Version) {
                    Version info = (Version)object;
                    if (info != null) {
                        mUpdateHintImg.setVisibility(View.VISIBLE);
                        if (mClickUpdate) {
                            mClickUpdate = false;
                            Bundle arguments = new Bundle();
                            // DialogActivity must read the version under this same key.
                            arguments.putSerializable("version_extra", info);
                            CommonUtils.launchActivity(mActivity, DialogActivity.class,
                                                           arguments);
                        } else {
                            String lastVersion = mActivity.getString(R.string.latest_version,
                                                               info.getLatestVersion());
                            mVersionTv.setText(lastVersion);
                        }
                        LogUtils.i(TAG, info.toString());
                    }
                }
            } else {
                // INVISIBLE keeps the icon's space in the row, so the layout does not shift when
                // the hint reappears.
                mUpdateHintImg.setVisibility(View.INVISIBLE);
                if (mClickUpdate) {
                    mClickUpdate = false;
                    CommonUtils.launchTipActivity(mActivity,
                                                      getString(R.string.software_update),
                                                      getString(R.string.already_latest_version),
                                                      getString(R.string.ok));
                } else {
                    mVersionTv.setText(R.string.already_latest_version);
                }
            }
    }

    @Override
    public void onOkBtnClick(int whichCase) {
    }

    @Override
    public void onCancelBtnClick(int whichCase) {
    }

    @Override
    public void onDismiss(int whichCase) {
    }

    /**
     * Show progress dialog.
     */
    private void showProgressDialog() {
        // Created once and reused on later clicks.
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressDialogUtils.creatProgressDialog(mActivity,
                                     R.string.checking_version);
        }
        mLoadingDialog.show();
    }

    /**
     * Dismiss dialog.
     */
    private void dismiss() {
        // Dismiss dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
