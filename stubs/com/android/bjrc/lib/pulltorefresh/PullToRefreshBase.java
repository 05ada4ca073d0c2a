/*
 * Stands in for the vendored pull-to-refresh library's base view: a vertical LinearLayout holding
 * the refreshable view. Pulling down while the view is at its top shows a header label and, once
 * released past a threshold, calls the OnRefreshListener. onRefreshComplete hides the header.
 */
package com.android.bjrc.lib.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	protected final T mRefreshableView;
	protected final LoadingLayout mHeader;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownX, mDownY;
	private final int mTouchSlop;
	private final int mPullThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		// The library's base view adds its header layout to itself; here mHeader is built but
		// never added, so a subclass must place it (PullToRefreshListView adds it as a list
		// header).
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very top, so a pull down may start. */
	protected abstract boolean isReadyForPull();

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mRefreshing && mOnRefreshListener != null && isReadyForPull() && dy > mTouchSlop
					&& dy > Math.abs(ev.getX() - mDownX)) {
				mPulling = true;
			}
			break;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			return false;
		}
		// In the library the content follows the finger and the threshold is the header's height;
		// here nothing moves, only the label changes, and the threshold is a fixed 60 dp.
		boolean past = ev.getY() - mDownY > mPullThreshold;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mHeader.show(past ? mHeader.mReleaseLabel : mHeader.mPullLabel);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			if (past && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				mRefreshing = true;
				mHeader.show(mHeader.mRefreshingLabel);
				mOnRefreshListener.onRefresh(this);
			} else {
				mHeader.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}

	/** The header row shown while pulling and refreshing. */
	protected static class LoadingLayout extends TextView implements ILoadingLayout {
		CharSequence mPullLabel = "下拉刷新";
		CharSequence mReleaseLabel = "松开刷新";
		CharSequence mRefreshingLabel = "正在刷新…";
		private CharSequence mLastUpdatedLabel;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			setVisibility(View.GONE);
		}

		void show(CharSequence label) {
			setText(mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel);
			setVisibility(View.VISIBLE);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			mLastUpdatedLabel = label;
		}

		public void setLoadingDrawable(Drawable drawable) {
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}

		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		public void setTextTypeface(Typeface tf) {
			setTypeface(tf);
		}
	}
}
