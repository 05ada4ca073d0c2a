/*
 * A RelativeLayout overlay that inflates one of two popup layouts into itself once given a view
 * type, and reports taps through OnButtonClickedListener. setViewType picks and adds the layout.
 * In the clear layout, taps on the backdrop, clear and cancel views all pass through onClick,
 * which starts the close animations and, for clear and cancel, forwards a code to the listener.
 * The apply-work layout starts its open animation as soon as it is built, and a tap on it forwards
 * APPLY_WORK_CLICKED without closing. When a close slide animation ends, the whole view is set to
 * GONE.
 */
package com.android.bjrc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.LogUtils;

/**
 * 弹出dialog的自定义view
 * 
 */
public class PopupView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "PopupView";

    /**
     * Codes passed to onButtonClicked. CLEAR and CANCEL are sent right after the close animation
     * starts; APPLY_WORK is sent with no animation.
     */
    public static final int CLEAR_BTN_CLICKED = 1;
    public static final int CANCEL_BTN_CLICKED = 2;
    public static final int APPLY_WORK_CLICKED = 3;


    private Context mContext;

    private LayoutInflater mInflater;
    //公共的
    private LinearLayout mPopupLayout;
    //首页
    private LinearLayout mAnimLayout;
    private TextView mClearTv;
    private TextView mCancelTv;
    //申请作业
    private LinearLayout mApplyWorkLayout;
    //作业个数提示
    private TextView numTv;
    
    /**
     * Set by setViewType and read by handContentTv. It stays at the int default until setViewType
     * is called.
     */
    private int mViewType;

    private OnButtonClickedListener mListener;
    public interface OnButtonClickedListener {
        void onButtonClicked(int which);
    }
    public void setOnButtonClickedListener(OnButtonClickedListener listener) {
        mListener = listener;
    }
    
    /**
     * ConstantValues.HOME_CLEAR_TYPE builds the clear layout, WORK_LIST_APPLY_TYPE the apply-work
     * layout, and any other value adds nothing. This must be called before handContentTv.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
        LogUtils.i(TAG, "mViewType-->" + mViewType);
        // Each call inflates and adds a new child, so the view fields hold the views from the
        // latest call.
        inflateViewByType(mViewType);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 做一些初始化的操作
     * 
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
    
    private void inflateViewByType(int type) {
        switch (type) {
            case ConstantValues.HOME_CLEAR_TYPE:
                homeClearView();
                break;
            case ConstantValues.WORK_LIST_APPLY_TYPE:
                workListApplyView();
                break;
            default:
                break;
        }
    }
    
    private void homeClearView() {
        // The layout is inflated without a parent, so its root layout params are dropped; the
        // MATCH_PARENT params below make it fill this view.
        View mView = mInflater.inflate(R.layout.popup_clear_layout, null);
        mPopupLayout = (LinearLayout) mView.findViewById(R.id.popup_layout);
        mAnimLayout = (LinearLayout) mView.findViewById(R.id.anim_layout);
        mClearTv = (TextView) mView.findViewById(R.id.clear_tv);
        mCancelTv = (TextView) mView.findViewById(R.id.cancel_tv);
        // Must run after the lookups above, because initEvents dereferences all three views.
        initEvents();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mView, params);
    }
    
    /**
     * 作业职称界面申请按钮事件
     */
    private void workListApplyView() {
        View applyView = mInflater.inflate(R.layout.pop_apply_work, null);
        mApplyWorkLayout = (LinearLayout) applyView.findViewById(R.id.apply_work_popup_layout);
        numTv = (TextView) applyView.findViewById(R.id.apply_work_numTv);
        // mApplyWorkLayout was just assigned, so doOpenAnim animates it here. mPopupLayout and
        // mAnimLayout stay null unless the clear type was also inflated.
        doOpenAnim();
        mApplyWorkLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                CommonUtils.dp2px(mContext, 100), CommonUtils.dp2px(mContext, 100));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = CommonUtils.dp2px(mContext, 20);
        addView(applyView, params);
    }
    
    /**
     * 设置事件
     */
    private void initEvents() {
        mPopupLayout.setOnClickListener(this);
        mClearTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    /**
     * 开始执行打开动画
     */
    public void doOpenAnim() {
        if (mPopupLayout != null)
            doAlphaAnim(mPopupLayout, true);
        if (mAnimLayout != null)
            doAnimation(mAnimLayout, true);
        if(mApplyWorkLayout != null)
            doAnimation(mApplyWorkLayout, true);
    }

    /**
     * 开始执行关闭动画
     */
    public void doCloseAnim() {
        if (mPopupLayout != null)
            doAlphaAnim(mPopupLayout, false);
        if (mAnimLayout != null)
            doAnimation(mAnimLayout, false);
        if(mApplyWorkLayout != null)
            doAnimation(mApplyWorkLayout, false);
    }

    /**
     * 执行打开或关闭动画，关闭结束后隐藏本view
     */
    public void doAnimation(final View view, final boolean isShow) {
        int animId;
        if (isShow) {
            animId = R.anim.popup_view_show;
        } else {
            animId = R.anim.popup_view_dismiss;
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, animId);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Only the close animation hides the whole PopupView, not just the animated child.
                // clearAnimation then drops the finished animation from the child.
                if (!isShow) {
                    PopupView.this.setVisibility(View.GONE);
                }
                view.clearAnimation();
            }
        });

        view.startAnimation(animation);
    }

    /**
     * 透明度动画
     * 
     * @param view
     * @param isShow 是否是显示
     */
    public void doAlphaAnim(View view, boolean isShow) {
        float fromAlpha, toAlpha;
        if (isShow) {
            // Opening fades from half to full opacity over 400 ms, and closing fades to fully
            // transparent. With no fill-after set, the view returns to its normal alpha
            // afterwards, so hiding depends on doAnimation's end listener.
            fromAlpha = 0.5f;
            toAlpha = 1.0f;
        } else {
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
        }
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(400);
        view.startAnimation(animation);
    }

    public void onClick(View v) {
        // A backdrop tap closes without notifying the listener. Clear and cancel close and then
        // notify. Apply notifies without closing.
        switch (v.getId()) {
            case R.id.apply_work_popup_layout:
                onClick(APPLY_WORK_CLICKED);
                break;
            case R.id.popup_layout:
                // 关闭动画
                doCloseAnim();
                break;

            case R.id.clear_tv:
                // 关闭动画
                doCloseAnim();
                onClick(CLEAR_BTN_CLICKED);
                break;
            case R.id.cancel_tv:
                // 关闭动画
                doCloseAnim();
                onClick(CANCEL_BTN_CLICKED);
                break;
            default:
                break;
        }
    }

    /**
     * Private overload taking a click code; it does nothing while no listener is set.
     */
    private void onClick(int which) {
        if (mListener != null) {
            mListener.onButtonClicked(which);
        }
    }
    
    public void handContentTv(String content) {
        // Only the apply-work type sets numTv, so for every other type the content is ignored
        // rather than dereferencing a null view.
        switch (mViewType) {
            case ConstantValues.WORK_LIST_APPLY_TYPE:
                numTv.setText(content);
                break;
            default:
                break;
        }
    }

}
