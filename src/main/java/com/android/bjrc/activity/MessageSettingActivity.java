/*
 * Shows and edits the user's message switches: three checkboxes for resume-read,
 * subscription-viewer and recommended-job notices, plus a push-frequency label that is edited in
 * PushNoticeActivity. Switch values come either from the "get_switch_extra" intent extra or from
 * request 15, and updateSwitchDisplay writes them to the views. Each user change goes out as
 * request 16 through setSwitch, which fills only the changed field and passes null for the rest.
 * The mUpdating flag is shared by updateSwitchDisplay and setSwitch, so checkbox changes made in
 * code are not sent back to the server. Both requests need a logged-in session from
 * CommonUtils.getLoginInfo; without one nothing is sent.
 */
package com.android.bjrc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.GetSwitch;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;

/**
 * 消息设置界面
 * 
 *
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener, RequestCompleteListener<BaseEntity>{

	/**
	 * Request ids 15 (get) and 16 (set) and request code PUSH_NOTICE_REQUEST_CODE below must match
	 * the cases in the callbacks.
	 */
	private static final String TAG = "MessageSettingActivity";
	
	private LinearLayout mBackLayout;       //左侧 后退
	private TextView mCenterTv;             //中间  文本
	
	private CheckBox mResumeReadedChk, mSubscribeChk, mAttentionChk;           //开关
	private RelativeLayout mPushNoticeLayout;               //接收通知 布局
	private TextView mPushTv;                                //推送通知标签
	
	/**
	 * Last known switch state, from the intent extra or from request 15; updateSwitchDisplay reads
	 * it without a null check, so it must be set before that call.
	 */
	private GetSwitch mGetSwitch;
	
	/**
	 * Push-frequency label shown in mPushTv and passed to PushNoticeActivity; it starts from the
	 * stored label and falls back to the every-day text.
	 */
	private String mPushLabel;
	
	/**
	 * Stays true only while updateSwitchDisplay runs. setChecked fires the listeners attached in
	 * initEvents, and setSwitch sends nothing while this is set.
	 */
	private boolean mUpdating;                              //正在显示服务器的开关，不回传
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置界面的主布局文件
		setContentView(R.layout.activity_message_setting);
		
		//初始化
		init();
		
		initData();
		
		// The listeners are already attached by init, so this display pass relies on mUpdating to
		// avoid echoing the values back. Without the extra, the switches are fetched from the
		// server and shown when request 15 completes.
		if (mGetSwitch != null) {
			updateSwitchDisplay();
		} else {
			//获取信息的开关设置
			getSwitch();
		}
		
	}

	/**
	 * 初始化
	 */
	private void init() {
		mBackLayout = (LinearLayout) findViewById(R.id.back_layout);
		mCenterTv = (TextView) findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.message_setting);
		
		mResumeReadedChk = (CheckBox) findViewById(R.id.resume_readed_chk);
		mSubscribeChk = (CheckBox) findViewById(R.id.my_subscribe_chk);
		
		mPushNoticeLayout = (RelativeLayout) findViewById(R.id.push_notice_layout);
		mPushTv = (TextView) findViewById(R.id.push_tv);
		
		mAttentionChk = (CheckBox) findViewById(R.id.attention_chk);
		
		//获取本地 消息的推送标签
		mPushLabel = CommonUtils.getPushLabel(this);
		
		//如果本地为空
		if(CommonUtils.isNull(mPushLabel)){
			// An empty stored label falls back to the every-day text, the same default
			// updateSwitchDisplay shows when push_job is empty.
			mPushLabel = getString(R.string.every_day);
		}
		
		mPushTv.setText(mPushLabel);
		
		//设置监听事件
		initEvents();
	}
	
	/**
     * 初始化数据
     */
    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            // getSerializableExtra returns null when the extra is absent, and onCreate then
            // fetches the switches instead.
            mGetSwitch = (GetSwitch) intent.getSerializableExtra("get_switch_extra");
            LogUtils.i(TAG, "switch from setting->" + mGetSwitch);
        }
    }
	
	/**
	 * 设置事件监听
	 */
	private void initEvents() {
		mBackLayout.setOnClickListener(this);
		mPushNoticeLayout.setOnClickListener(this);
		//简历已阅
		mResumeReadedChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the changed field is filled; for example, unchecking sends whoRead "0" with
				// the other three parameters null.
				setSwitch(isChecked ? "1" : "0", null, null, null);
			}
		});
		
		//我的订阅查看者
		mSubscribeChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSwitch(null, isChecked ? "1" : "0", null, null);
			}
		});
		
		//为我推荐职位
		mAttentionChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSwitch(null, null, null, isChecked ? "1" : "0");
			}
		});
	}
	
	/**
	 * 获取职位订阅设置
	 */
	private void getSwitch(){
		LoginEntity loginEntity = CommonUtils.getLoginInfo(this);
		if (loginEntity != null) {
			AjaxParams params = ParamsUtils.getSwitchParams(this, loginEntity.getSession_id());
			// onRequestCompleteListener matches id 15 to route the reply to
			// handleGetSwitchSuccess.
			RequestUtils requestUtils = new RequestUtils(this, this, 15);
			requestUtils.getSwitch(params);
		}
		
	}
	
	/**
	 * 设置职位订阅
	 * @param whoRead 简历已阅
	 * @param subscribe 我的订阅查看者
	 * @param pushJob 接收通知
	 * @param focus 为我推荐职位
	 */
	private void setSwitch(String whoRead, String subscribe, String pushJob, String focus){
		LoginEntity loginEntity = CommonUtils.getLoginInfo(this);
		// Skipped when no one is logged in, and while updateSwitchDisplay is setting the boxes.
		if (loginEntity != null && !mUpdating) {
			AjaxParams params = ParamsUtils.setSwitchParams(this, loginEntity.getSession_id(), whoRead, subscribe, pushJob, focus);
			// Id 16 has no case in onRequestCompleteListener, so the reply to a set request is not
			// processed here.
			RequestUtils requestUtils = new RequestUtils(this, this, 16);
			requestUtils.setSwitch(params);
		}

		
	}
	
	/**
	 * 重写点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_notice_layout:
			//进入推送通知设置界面
			launchPushNotice();
			break;
		case R.id.back_layout:
			finish();
			break;
		}
	}
	
	/**
	 * 跳转到推送通知设置界面
	 */
	private void launchPushNotice(){
		Intent intent = new Intent(this, PushNoticeActivity.class);
		intent.putExtra("push_label_extra", mPushLabel);
		// The chosen label comes back through onActivityResult under the same request code.
		startActivityForResult(intent, ConstantValues.PUSH_NOTICE_REQUEST_CODE);
	}
	
	
	/**
	 * 接收返回的参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ConstantValues.PUSH_NOTICE_REQUEST_CODE:
			handlePushNotice(resultCode, data);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理返回过来的推送标签数据
	 * @param resultCode 返回码
	 * @param data 返回参数
	 */
	private void handlePushNotice(int resultCode, Intent data){
		// A cancelled or data-less return leaves the label, the server setting and the stored
		// label unchanged.
		if (resultCode == RESULT_OK && data != null) {
			mPushLabel = data.getStringExtra("push_label_extra");
			mPushTv.setText(mPushLabel);
			
			//设置职位订阅
			if(getString(R.string.every_day).equals(mPushLabel)){
				setSwitch(null, null, "1", null);
			}else if(getString(R.string.every_work).equals(mPushLabel)){
				setSwitch(null, null, "7", null);
			}else if(getString(R.string.no_push).equals(mPushLabel)){
				setSwitch(null, null, "0", null);
			}
			//保存推送的消息标签
			CommonUtils.storePushLabel(this, mPushLabel);
		}
	}

	/**
	 * 请求成功 回调函数
	 */
	@Override
	public void onRequestCompleteListener(BaseEntity baseEntity, int whichRequest) {
		// Only Response entities are handled; anything else, including null, is dropped.
		if (baseEntity == null || !(baseEntity instanceof Response)) {
			return;
		}
		
		Response response = (Response) baseEntity;
		switch (whichRequest) {
		case 15:
			//获取职位订阅成功
			handleGetSwitchSuccess(response);
			break;

		default:
			break;
		}
		
	}

	/**
	 * 请求失败的回调函数
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo,
			String strMsg, int whichRequest) {
		
	}
	
	/**
	 * 处理获取到的职位订阅数据
	 * @param response 获取到的数据 回调过来的
	 */
	private void handleGetSwitchSuccess(Response response){
		//获取结果 集
		Object obj = response.getResult();
		// A result of any other type leaves the previous switches and display untouched.
		if (obj instanceof GetSwitch) {
			mGetSwitch = (GetSwitch) obj;
			// The checkbox listeners are already attached; mUpdating keeps the boxes set here from
			// sending a setSwitch request.
			LogUtils.i(TAG, "mGetSwitch->" + mGetSwitch);
			updateSwitchDisplay();
			
		}
	}
	
	
	/**
     * 更新切换开关<br>
     */
    private void updateSwitchDisplay(){
        // Set before any setChecked call and cleared at the end, so the listener callbacks
        // triggered below reach setSwitch while it refuses to send.
        mUpdating = true;
        //简历已阅
        String whoRead = mGetSwitch.getWho_read();
        //我的订阅查看者
        String subscribe = mGetSwitch.getSubscribe();
        //接收通知 ("0" 不推送； "1" 每天； "7" 每周工作日)
        String pushJob = mGetSwitch.getPush_job();
        //为我推荐职位 （“0”没有）
        String focus = mGetSwitch.getFocus();
        // Each checkbox is unchecked when its value is null, empty or "0", and checked for any
        // other value; for example, "1" and "2" both check it.
        if (!CommonUtils.isNull(whoRead)) {
			if ("0".equals(whoRead)) {
				mResumeReadedChk.setChecked(false);
			}else {
				mResumeReadedChk.setChecked(true);
			}
		}else {
			mResumeReadedChk.setChecked(false);
		}
        
        if (!CommonUtils.isNull(subscribe)) {
			if ("0".equals(subscribe)) {
				mSubscribeChk.setChecked(false);
			}else {
				mSubscribeChk.setChecked(true);
			}
		}else {
			mSubscribeChk.setChecked(false);
		}
        
        if (!CommonUtils.isNull(focus)) {
			if ("0".equals(focus)) {
				mAttentionChk.setChecked(false);
			}else {
				mAttentionChk.setChecked(true);
			}
		}else {
			mAttentionChk.setChecked(false);
		}

		// A push_job outside "0", "1" and "7" leaves the current label text in place; an empty one
		// shows the every-day text.
		if(!CommonUtils.isNull(pushJob)){
			if("0".equals(pushJob)){
				mPushTv.setText(R.string.no_push);
			}else if("1".equals(pushJob)){
				mPushTv.setText(R.string.every_day);
			}else if("7".equals(pushJob)){
				mPushTv.setText(R.string.every_work);
			}
		}else {
			mPushTv.setText(R.string.every_day);
		}
		// 推送通知界面以显示的标签为当前选择
		mPushLabel = mPushTv.getText().toString();
		mUpdating = false;
    }

}
