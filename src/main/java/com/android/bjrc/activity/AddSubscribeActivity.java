/*
 * Lets the user name a job subscription and choose its filter conditions on one of two tabs,
 * full-time or part-time, then sends it to the server as a new subscription or as an edit of an
 * existing one. If the launching intent carries a Subscribe under "subscribe", the screen switches
 * to edit mode: it fills in the name, opens the tab for that type and gives that tab's fragment
 * the stored conditions. The pager adapter creates both fragments and keeps them in fields. save()
 * reads the JSON conditions from the fragment of the tab on screen. The completion callback tells
 * add and modify apart by request ids 23 and 24, shows the server message, sets a result code for
 * the caller and closes.
 */
package com.android.bjrc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Subscribe;
import com.android.bjrc.fragment.AddSubscribeFragment;
import com.android.bjrc.lib.indicator.TabPageIndicator;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.ToastUtils;

public class AddSubscribeActivity extends BaseFragmentActivity 
        implements OnClickListener,RequestCompleteListener<BaseEntity>{
    
    private static final String TAG = "AddSubscribeActivity";

    private LinearLayout mBackLayout;
    private TextView mCenterTv;
    private TextView mRightTv;    //保存
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    /**
     * Index of the tab on screen. save() reads conditions only from this tab. It starts on the
     * full-time tab or, when editing, on the tab of the subscription's type.
     */
    private int mCurrentPos=0;
    /**
     * Assigned by ShowInfoAdapter.getItem each time that page is created. It is null until the
     * pager has built page 0, and save() reads from it when tab 0 is current.
     */
    private AddSubscribeFragment mSubscribeFragment1;//全职
    /**
     * Same as the full-time fragment, but for page 1. save() reads from it when any tab other than
     * 0 is current.
     */
    private AddSubscribeFragment mSubscribeFragment2;//兼职
    private EditText nameEdt;
    /**
     * Filled from the stored login info in init() and sent with both the add and the modify
     * request.
     */
    private String sessionId="";
    /**
     * Null when adding a new subscription. When editing, it supplies the subscribe id, the type
     * that picks the starting tab, the name and the initial conditions.
     */
    private Subscribe mSubscribe;//传进来的数据
    /**
     * Set to true only when the intent carries a "subscribe" extra. save() uses it to choose
     * between modifySubscribe and addSubscribe.
     */
    private boolean isModify=false;//是否编辑保存
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the layout holds the
        // name EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_add_subscribe);
        init();
        initDisplay();
    }

    private void init() {
        mBackLayout=(LinearLayout)findViewById(R.id.back_layout);
        mCenterTv=(TextView)findViewById(R.id.center_tv);
        mCenterTv.setText(R.string.add_subscribe);
        mRightTv=(TextView)findViewById(R.id.right_tv);
        mRightTv.setText(R.string.save);
        mRightTv.setVisibility(View.VISIBLE);
        
        mViewPager=(ViewPager)findViewById(R.id.view_pager);
        mTabPageIndicator=(TabPageIndicator)findViewById(R.id.page_indicator);
        nameEdt=(EditText)findViewById(R.id.subscription_name_edit);
        sessionId=CommonUtils.getLoginInfo(this).getSession_id();
        
        Intent intent=getIntent();
        if(intent!=null){
            if(null!=intent.getSerializableExtra("subscribe")){
                isModify=true;
                mSubscribe=(Subscribe)intent.getSerializableExtra("subscribe");
                // Maps the server type to a tab index: "2" gives 1 (part-time), and "1" or any
                // other value gives 0. The constant-first equals also copes with a null type.
                mCurrentPos="2".equals(mSubscribe.getType())?1:0;//编辑时显示该类型的页
                nameEdt.setText(mSubscribe.getName());
                if(!CommonUtils.isNull(mSubscribe.getName())){
                    // Puts the cursor after the last character. For example, a 4-character name
                    // gives selection 4.
                    nameEdt.setSelection(mSubscribe.getName().length());
                }
            }
        }
        
        initEvents();
    }

    private void initEvents() {
        mBackLayout.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.back_layout:
            finish();
            break;
        case R.id.right_tv:
            save(isModify);
            break;
        }
    }

    private void initDisplay() {
        // The adapter must be set before the indicator is bound to the pager. setCurrentItem then
        // opens the tab chosen in init(), which is tab 1 when editing a part-time subscription.
        mViewPager.setAdapter(new ShowInfoAdapter(this, getSupportFragmentManager()));
        mTabPageIndicator.setViewPager(mViewPager);
        mTabPageIndicator.setCurrentItem(mCurrentPos);
        mTabPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentPos in step with the visible tab, so the type sent and the
                // fragment read in save() match what the user sees.
                mCurrentPos=position;
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            
            @Override
            public void onPageScrollStateChanged(int arg0) {}
            
        });
    }
    
    /**
     * The body is empty and super is not called, so nothing is written to outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {}
    
    /**
     * Supplies two pages, full-time at 0 and part-time at 1, with titles taken from the string ids
     * below.
     */
    private class ShowInfoAdapter extends FragmentStatePagerAdapter {
        
        private int[] mShowInfoTitleIds = {
                R.string.full_time_job, R.string.part_time_job
        };
        private Context mContext;

        public ShowInfoAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }
        
        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment and replaces the field. The field therefore always
            // points at the fragment most recently created for that page.
            if (position == 0) {
                mSubscribeFragment1 = new AddSubscribeFragment();
                mSubscribeFragment1.setFlag(ConstantValues.FULL_TIME_JOB);
                // Only the tab whose type matches the edited subscription gets its saved
                // conditions, and the other tab starts empty. Here getType() is dereferenced
                // directly, so an edited Subscribe needs a non-null type.
                if(null!=mSubscribe && mSubscribe.getType().equals("1")){//类型
                    mSubscribeFragment1.setConditions(mSubscribe.getConditions());//数据
                }
                return mSubscribeFragment1;
            } else {
                mSubscribeFragment2 = new AddSubscribeFragment();
                mSubscribeFragment2.setFlag(ConstantValues.PART_TIME_JOB);
                if(null!=mSubscribe && mSubscribe.getType().equals("2")){
                    mSubscribeFragment2.setConditions(mSubscribe.getConditions());
                }
                return mSubscribeFragment2;
            }
        }
    
        @Override
        public int getCount() {
            // Always 2, one page per title id.
            return mShowInfoTitleIds.length;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getResources().getText(mShowInfoTitleIds[position]);
        }
    }

    /**保存订阅*/
    private void save(boolean isModify) {
        /**先获取到订阅名称*/
        String name=nameEdt.getText().toString().trim();
        
        /**再获取已添加的筛选条件*/
        if(CommonUtils.isNull(name)){
            // A blank name, after trimming, only shows a centred toast. No request is sent and the
            // screen stays open.
            ToastUtils.displayCenterToast(this, R.string.input_subscribe_name);
        }else{
            String conditions="";
            // Conditions come from the current tab only, so anything chosen on the other tab is
            // not sent.
            if(mCurrentPos==0){
                conditions=mSubscribeFragment1.getJsonConditions();
            }else{
                conditions=mSubscribeFragment2.getJsonConditions();
            }
            if(isModify){
                // The type is the tab index plus one: tab 0 gives "1" and tab 1 gives "2". An edit
                // can therefore change the type if the user switched tabs, while the subscribe id
                // stays the same.
                modifySubscribe(mSubscribe.getSubscribe_id(),String.valueOf(mCurrentPos+1),name,conditions);
            }else{
                addSubscribe(String.valueOf(mCurrentPos+1),name,conditions);
            }
        }
    }
    /**添加订阅*/
    private void addSubscribe(String type, String name, String conditions) {
        //type=1,全职 type=2，兼职
        AjaxParams p=ParamsUtils.getAddSubscribeParams(this,sessionId,type,name,conditions);
        // Request id 23 marks this as an add in onRequestCompleteListener.
        RequestUtils requestUtils=new RequestUtils(this,this,
                23);
        requestUtils.AddSubscribe(p);
    }
    /**修改订阅*/
    private void modifySubscribe(String subscribeId,String type, String name, String conditions) {
        AjaxParams p=ParamsUtils.getModifySubscribeParams(this,subscribeId,sessionId,type,name,conditions);
        // Request id 24 marks this as a modify in onRequestCompleteListener.
        RequestUtils requestUtils=new RequestUtils(this,this,
                24);
        requestUtils.modifySubscribe(p);
    }
    
    @Override
    public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
        // A null entity is ignored. Otherwise the entity is cast to Response without a type check.
        if(entity!=null){
            Response response=(Response)entity;
            switch(whichRequest){
            case 23://添加订阅
                ToastUtils.displayToast(this, response.getMessage());
                // Tells the caller that a subscription was added, so it can react to the new entry
                // before this screen finishes.
                setResult(ConstantValues.ADD_SUBSCRIBE_RESULT_CODE);
                finish();
                break;
            case 24://修改订阅
                ToastUtils.displayToast(this, response.getMessage());
                // Uses a separate result code so the caller can tell an edit from an add.
                setResult(ConstantValues.MODIFY_SUBSCRIBE_RESULT_CODE);
                finish();
                break;
            }
        }
    }
    
    @Override
    public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
            int whichRequest) {
        // On failure only the message is shown, and the screen stays open so the user can save
        // again.
        ToastUtils.displayToast(this, strMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
