/*
 * Stands in for the vendored wheel picker library's wheel: a vertical column showing the current
 * item with one item above and below it. Tapping a row reports it to the clicking listeners (or
 * selects it when there are none); dragging up or down steps one item per row height.
 * setCurrentItem tells the changing listeners when the item changes.
 */
package com.android.bjrc.lib.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.android.bjrc.lib.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
	private final int mTouchSlop;
	private float mLastY;
	private boolean mDragging;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** No animation is made; animated is accepted for the callers. */
	public void setCurrentItem(int index, boolean animated) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		int old = mCurrentItem;
		mCurrentItem = index;
		rebuild();
		if (old != index) {
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		for (int i = mCurrentItem - 1; i <= mCurrentItem + 1; i++) {
			if (i < 0 || i >= mAdapter.getItemsCount()) {
				// An empty row keeps the current item in the middle.
				View blank = mAdapter.getItem(0, null, this);
				blank.setVisibility(View.INVISIBLE);
				addView(blank);
				continue;
			}
			View row = mAdapter.getItem(i, null, this);
			if (i == mCurrentItem) {
				row.setBackgroundColor(0x22000000);
			}
			final int index = i;
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mClickingListeners.isEmpty()) {
						setCurrentItem(index);
					}
					for (OnWheelClickedListener listener : mClickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
			});
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - mLastY) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
			int rowHeight = Math.max(1, getChildAt(0).getHeight());
			int steps = (int) ((mLastY - ev.getY()) / rowHeight);
			if (steps != 0) {
				mLastY -= steps * rowHeight;
				setCurrentItem(mCurrentItem + steps);
			}
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
