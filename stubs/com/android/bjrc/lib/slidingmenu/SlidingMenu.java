/*
 * Stands in for the vendored sliding menu library: a FrameLayout with a behind (menu) view and an
 * above (content) view. Showing the menu moves the content right, leaving the behind offset of it
 * visible; there is no animation. A horizontal swipe opens or closes the menu (from anywhere in
 * TOUCHMODE_FULLSCREEN, from the left edge in TOUCHMODE_MARGIN) and a tap on the visible content
 * closes it. Shadow, fade and behind scroll scale are kept but not drawn.
 */
package com.android.bjrc.lib.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing;
	private boolean mSlidingEnabled = true;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private int mShadowWidth;
	private int mShadowDrawableRes;
	private float mBehindScrollScale;
	private float mFadeDegree;
	private OnOpenListener mOpenListener;
	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX, mDownY;
	private boolean mClosing;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
	}

	/** Puts the behind (menu) view in place, under the content. */
	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = mBehindOffset;
		addView(menu, 0, params);
		applyState();
	}

	/** Puts the above (content) view in place, over the menu. */
	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyState();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		if (!mSlidingEnabled || mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		applyState();
		if (mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		mMenuShowing = false;
		applyState();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	private void applyState() {
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		if (mContent != null) {
			mContent.setTranslationX(mMenuShowing ? getWidth() - mBehindOffset : 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyState();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
			mMenu.requestLayout();
		}
		applyState();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawableRes = resId;
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mClosing = mMenuShowing && mDownX >= getWidth() - mBehindOffset;
			return mClosing;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(ev.getY() - mDownY)) {
				if (!mMenuShowing && dx > 0
						&& (mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX < mMarginWidth)) {
					showMenu();
					return true;
				}
				if (mMenuShowing && dx < 0) {
					showContent();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		// Touches no child took come here directly, so the swipe is looked for here as well.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (mClosing) {
				mClosing = false;
				showContent();
			}
		} else {
			onInterceptTouchEvent(ev);
		}
		return true;
	}
}
