/*
 * Stands in for the vendored pull-to-refresh library's list: a real ListView inside
 * PullToRefreshBase. The list has one header row (the refresh label, so list position 1 is adapter
 * item 0) and one footer row shown while onLoadComplete(true) says more can be loaded. The
 * OnLastItemVisibleListener fires each time the last row comes into view on a list that does not
 * fit on one screen.
 */
package com.android.bjrc.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mFooter;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.addHeaderView(wrap(mHeader), null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mFooter.setPadding(pad, pad, pad, pad);
		mFooter.setText("正在加载更多…");
		mFooter.setVisibility(View.GONE);
		mRefreshableView.addFooterView(wrap(mFooter), null, false);
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				boolean fits = first == 0 && visibleCount >= totalCount;
				// The footer row is the list's last position; the last item sits just before it.
				boolean lastVisible = !fits && first + visibleCount >= totalCount - 1;
				if (lastVisible && !mLastItemVisible && mOnLastItemVisibleListener != null) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
				mLastItemVisible = lastVisible;
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, first, visibleCount, totalCount);
				}
			}
		});
	}

	/** A header or footer is wrapped so that hiding it leaves a zero-height row. */
	private static View wrap(View view) {
		LinearLayout box = new LinearLayout(view.getContext());
		box.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return box;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = mRefreshableView;
		return list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	/** Shows the load-more footer while more rows can be loaded, hides it otherwise. */
	public void onLoadComplete(boolean hasMore) {
		mFooter.setVisibility(hasMore ? View.VISIBLE : View.GONE);
	}
}
