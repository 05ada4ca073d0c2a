/*
 * Builds the slide-out menu: a header showing the login state, and items that switch the main
 * content. Plain items pass a ConstantValues index and its matching title from menu_array to the
 * host through MenuChangeListener. Items that need login open LoginRegisterActivity for a result
 * when the user is logged out, and onActivityResult switches to the item only on RESULT_OK.
 * refreshLogoutBtn redraws the header from stored login info after login or logout. The host is
 * cast to MainActivity to close the menu and to clear its fragments.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.activity.EditResumeActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.lib.roundimage.RoundedImageView;
import com.android.bjrc.listener.MenuChangeListener;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.DeviceInfoUtils;
import com.android.bjrc.utils.LogUtils;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单界面
 */
public class MenuFragment extends Fragment implements View.OnClickListener, RequestCompleteListener<BaseEntity> {
    
    private static final String TAG = "MenuFragment";
    
    private Activity mActivity;
    /**
     * Stays null when the host does not implement MenuChangeListener, and switchMenu then does
     * nothing.
     */
    private MenuChangeListener mListener;                   // 切换菜单监听器
    /**
     * Indexed by the ConstantValues fragment constants, so the order of menu_array must match
     * those constants.
     */
    private String[] mMenuArray;                            // 菜单数组
    private TextView mHomeTv, mSearchRecordTv;              // 钉住的
    private TextView mHomepageTv, mResumeTv, mSubscribeTv, 
        mMessageCenterTv, mNewsTv, mLectureTv;
    private TextView mSettingTv, mAboutUsTv;
    private RoundedImageView mAvatarImg;                    // 用户头像图片
    private TextView mUserNameTv;                           // 用户名
    private Button mLogoutBtn;                              // 退出登录按钮
    /**
     * Shared ImageLoader instance, used by refreshLogoutBtn to load the avatar from its URL.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;
    
    /**
     * Any message closes the host's menu; handleLoginImg posts one with a delay so the menu closes
     * after the login screen has started opening.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((MainActivity)mActivity).closeMenu();
        }
        
    };
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // A host without MenuChangeListener is accepted; the cast failure is swallowed and
        // mListener stays null.
        try {
            mListener = (MenuChangeListener)mActivity;
        } catch (ClassCastException e) {
            // activity does not implement MenuChangeListener
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // login_flag stands in while loading, for an empty URL and on failure, so a logged-in
        // header never shows the logged-out image. RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4.
        mOptions =  new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.login_flag)
        .showImageForEmptyUri(R.drawable.login_flag)
        .showImageOnFail(R.drawable.login_flag)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        // Views must be bound before listeners are attached and before refreshLogoutBtn writes to
        // them.
        initViews(view);
        initEvents();
        mMenuArray = mActivity.getResources().getStringArray(R.array.menu_array); 
        refreshLogoutBtn();
    }
    
    /**
     * Does nothing beyond the superclass; all setup happens in onViewCreated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * 初始化View
     * @param view
     */
    private void initViews(View view) {
        mHomeTv = (TextView)view.findViewById(R.id.home_tv);
        mSearchRecordTv = (TextView)view.findViewById(R.id.search_record_tv);
        mHomepageTv = (TextView)view.findViewById(R.id.homepage_tv);
        mResumeTv = (TextView)view.findViewById(R.id.resume_tv);
        mSubscribeTv = (TextView)view.findViewById(R.id.subscribe_tv);
        mMessageCenterTv = (TextView)view.findViewById(R.id.message_center_tv);
        mNewsTv = (TextView)view.findViewById(R.id.news_tv);
        mLectureTv = (TextView)view.findViewById(R.id.lecture_tv);
        mSettingTv = (TextView)view.findViewById(R.id.setting_tv);
        mAboutUsTv = (TextView)view.findViewById(R.id.about_us_tv);
        mLogoutBtn = (Button) view.findViewById(R.id.logout_btn);
        mAvatarImg = (RoundedImageView)view.findViewById(R.id.login_img);
        mUserNameTv = (TextView)view.findViewById(R.id.username_tv);
    }
    
    /**
     * 初始化事件
     */
    private void initEvents() {
        mHomeTv.setOnClickListener(this);
        mSearchRecordTv.setOnClickListener(this);
        mHomepageTv.setOnClickListener(this);
        mResumeTv.setOnClickListener(this);
        mSubscribeTv.setOnClickListener(this);
        mMessageCenterTv.setOnClickListener(this);
        mNewsTv.setOnClickListener(this);
        mLectureTv.setOnClickListener(this);
        mSettingTv.setOnClickListener(this);
        mAboutUsTv.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mAvatarImg.setOnClickListener(this);
        mUserNameTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Home, search record, news, lecture, setting and about-us switch directly. Homepage,
        // resume, subscribe and message center first check login.
        switch(v.getId()) {
            case R.id.login_img:
            case R.id.username_tv:
                handleLoginImg();
                break;
            case R.id.home_tv:
                switchMenu(ConstantValues.HOME_FRAGMENT, mMenuArray[ConstantValues.HOME_FRAGMENT]);
                break;
            case R.id.search_record_tv:
                switchMenu(ConstantValues.SEARCH_RECORD_FRAGMENT, mMenuArray[ConstantValues.SEARCH_RECORD_FRAGMENT]);
                break;
            case R.id.homepage_tv:
                handleHomePageClick();
                break;
            case R.id.resume_tv:
                handleResumeClick();
                break;
            case R.id.subscribe_tv:
                handleSubscribeClick();
                break;
            case R.id.message_center_tv:
                handleMessageCenterClick();
                break;
            case R.id.news_tv: // 行业新闻
                LogUtils.i(TAG, "news center");
                switchMenu(ConstantValues.NEWS_CENTER_FRAGMENT, mMenuArray[ConstantValues.NEWS_CENTER_FRAGMENT]);
                break;
            case R.id.lecture_tv: // 招聘讲座
                LogUtils.i(TAG, "lecture");
                switchMenu(ConstantValues.LECTURE_FRAGMENT, mMenuArray[ConstantValues.LECTURE_FRAGMENT]);
                break;
            case R.id.setting_tv:
                switchMenu(ConstantValues.SETTING_FRAGMENT, mMenuArray[ConstantValues.SETTING_FRAGMENT]);
                break;
            case R.id.about_us_tv:
                switchMenu(ConstantValues.ABOUNT_US_FRAGMENT, mMenuArray[ConstantValues.ABOUNT_US_FRAGMENT]);
                break;
            // logout() must run before storeLoginInfo(null), because it reads the stored session
            // id to build the request; in the other order no request would be sent. The header is
            // then refreshed against the cleared state, and hasLogin is read for the push tags
            // after clearing.
            case R.id.logout_btn:
                logout();
                CommonUtils.storeLoginInfo(mActivity, null);
                CommonUtils.storeResume(mActivity, null);
                refreshLogoutBtn();
                switchMenu(ConstantValues.HOME_FRAGMENT, mMenuArray[ConstantValues.HOME_FRAGMENT]);
                PushManager.listTags(mActivity);
                setBaiduPushTags();// 设置百度推送的标签
                break;
        }
    }
    
    /**
     * 处理用户头像图片click事件
     */
    private void handleLoginImg() {
        // When logged in with stored info, this opens EditResumeActivity with from_menu_extra set
        // to true. If hasLogin is true but no info is stored, nothing happens. When logged out,
        // the login screen is started without a result, so onActivityResult does not run for it.
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {
            LoginEntity entity = CommonUtils.getLoginInfo(mActivity);
            if (entity != null) {
                String realName = entity.getReal_name();
                if (CommonUtils.isNull(realName)) {
                    // Only fills in the placeholder when the real name is empty; a non-empty name
                    // is left as refreshLogoutBtn set it.
                    mUserNameTv.setText(R.string.unfill);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_menu_extra", true);
                CommonUtils.launchActivity(mActivity, EditResumeActivity.class, bundle);
            }
        } else {
            Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
            mActivity.startActivity(intent);// 无返回值
            mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            // 跳往登录界面后，隐藏菜单
            mHandler.sendEmptyMessageDelayed(0, 300);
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
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        tagList.add("softVersion_" + softVersion);
        tagList.add("systemVersion_" + systemVersion);
        tagList.add("loginStatus_" + (hasLogin ? "1" : "0")); 
        // 百度推送设置标签
        PushManager.setTags(mActivity, tagList);
    }
    
    /**
     * 退出登录
     */
    private void logout() {
        // A request is sent only when login info is stored. Tag 6 reaches the callbacks below,
        // which ignore it.
        LoginEntity loginEntity = CommonUtils.getLoginInfo(mActivity);
        if (loginEntity != null) {
            String sessionId = loginEntity.getSession_id();
            AjaxParams params = ParamsUtils.getLogoutParams(mActivity, sessionId);
            RequestUtils requestUtils = new RequestUtils(mActivity, this, 6);
            requestUtils.logout(params);
        }
    }
    
    /**
     * Switch Menu
     * @param menuId
     * @param menuName
     */
    private void switchMenu(int menuId, String menuName) {
        // Passes the index and title straight to the host; the caller must give a title from
        // mMenuArray at the same index.
        if(mListener != null) {
            mListener.onMenuChanged(menuId, menuName);
        }
    }
    
    /**
     * 处理"个人主页" click事件
     */
    private void handleHomePageClick() {
        // This and the next three handlers share one pattern: switch when logged in, otherwise ask
        // for login with a request code that onActivityResult uses to pick the item to open
        // afterwards.
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {
            switchMenu(ConstantValues.HOME_PAGE_FRAGMENT, mMenuArray[ConstantValues.HOME_PAGE_FRAGMENT]);
        } else {
            Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
            // This is the fragment's own startActivityForResult, so the result comes back to this
            // fragment's onActivityResult with this code.
            startActivityForResult(intent, ConstantValues.HOMEPAGE_LOGIN_REQUEST_CODE);// 需要返回值
            mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }
    
    /**
     * 处理"我的简历" click事件
     */
    private void handleResumeClick() {
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {
            switchMenu(ConstantValues.RESUME_FRAGMENT, mMenuArray[ConstantValues.RESUME_FRAGMENT]);
        } else {
            Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
            startActivityForResult(intent, ConstantValues.RESUME_LOGIN_REQUEST_CODE);// 需要返回值
            mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }
    
    /**
     * 处理"我的订阅" click事件
     */
    private void handleSubscribeClick() {
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {
            switchMenu(ConstantValues.SUBSCRIBE_FRAGMENT, mMenuArray[ConstantValues.SUBSCRIBE_FRAGMENT]);
        } else {
            Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
            startActivityForResult(intent, ConstantValues.SUBSCRIBE_LOGIN_REQUEST_CODE);// 需要返回值
            mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }
    
    /**
     * 处理"消息中心" click事件
     */
    private void handleMessageCenterClick() {
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {
            switchMenu(ConstantValues.MESSAGE_CENTER_FRAGMENT, mMenuArray[ConstantValues.MESSAGE_CENTER_FRAGMENT]);
        } else {
            Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
            startActivityForResult(intent, ConstantValues.MESSAGE_CENTER_LOGIN_REQUEST_CODE);// 需要返回值
            mActivity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The header refresh and the account-change check run for every request code and result,
        // including a cancelled login, before the request code is dispatched.
        refreshLogoutBtn();
        handleLoginChanged(data);
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case ConstantValues.HOMEPAGE_LOGIN_REQUEST_CODE:
                handleHomePageLoginBack(resultCode, data);
                break;
            case ConstantValues.RESUME_LOGIN_REQUEST_CODE:
                handleResumeLoginBack(resultCode, data);
                break;
            case ConstantValues.SUBSCRIBE_LOGIN_REQUEST_CODE:
                handleSubscribeLoginBack(resultCode, data);
                break;
            case ConstantValues.MESSAGE_CENTER_LOGIN_REQUEST_CODE:
                handleMessageCenterLoginBack(resultCode, data);
                break;
        }
    }
    
    /**
     * 处理切换账号登陆时逻辑
     * @param data
     */
    private void handleLoginChanged(Intent data) {
        // An absent extra or a null Intent counts as no change. Only a true value makes
        // MainActivity clear its fragments.
        if (data != null) {
            boolean isLoginChanged = data.getBooleanExtra("isLoginChanged", false);
            if (isLoginChanged) {
                ((MainActivity)mActivity).clearFragments();
            }
        }
    }
    
    /**
     * 处理"个人主页"登录返回
     */
    private void handleHomePageLoginBack(int resultCode, Intent data) {
        // A cancelled or failed login leaves the current content in place; only RESULT_OK switches
        // to the item.
        if (resultCode == Activity.RESULT_OK) {
            switchMenu(ConstantValues.HOME_PAGE_FRAGMENT, mMenuArray[ConstantValues.HOME_PAGE_FRAGMENT]);
        }
    }
    
    /**
     * 处理"我的简历"登录返回
     */
    private void handleResumeLoginBack(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switchMenu(ConstantValues.RESUME_FRAGMENT, mMenuArray[ConstantValues.RESUME_FRAGMENT]);
        }
    }
    
    /**
     * 处理"我的订阅"登录返回
     */
    private void handleSubscribeLoginBack(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switchMenu(ConstantValues.SUBSCRIBE_FRAGMENT, mMenuArray[ConstantValues.SUBSCRIBE_FRAGMENT]);
        }
    }
    
    /**
     * 处理"消息中心"登录返回
     */
    private void handleMessageCenterLoginBack(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switchMenu(ConstantValues.MESSAGE_CENTER_FRAGMENT, mMenuArray[ConstantValues.MESSAGE_CENTER_FRAGMENT]);
        }
    }
    
    /**
     * 刷新退出登录按钮的显示
     */
    public void refreshLogoutBtn() {
        // Public so other code can redraw the header, but it needs the views bound in
        // onViewCreated. When logged in, login_flag is set first so that the previous user's
        // avatar is not shown while the photo loads; an empty photo URL keeps that image.
        LogUtils.i(TAG, "刷新退出登录 按钮的显示");
        boolean hasLogin = CommonUtils.hasLogin(mActivity);
        if (hasLogin) {
            mLogoutBtn.setVisibility(View.VISIBLE);
            mAvatarImg.setImageResource(R.drawable.login_flag);
            LoginEntity entity =  CommonUtils.getLoginInfo(mActivity);
            if (entity != null) {
                String realName = entity.getReal_name();
                mUserNameTv.setText(CommonUtils.isNull(realName) ? getString(R.string.unfill) : realName);
                String photo = entity.getPhoto();
                if (!CommonUtils.isNull(photo)) {
                    mImageLoader.displayImage(photo, mAvatarImg, mOptions);
                }
            }
        } else {
            mLogoutBtn.setVisibility(View.GONE);
            mAvatarImg.setImageResource(R.drawable.unlogin_flag);
            mUserNameTv.setText(R.string.unlogin);
        }
    }

    /**
     * Both callbacks are empty, so the result of the logout request, success or failure, is
     * ignored.
     */
    @Override
    public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
        
    }

    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {

    }

}
