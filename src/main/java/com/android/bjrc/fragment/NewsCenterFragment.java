/*
 * Shows a title bar above a swipeable row of news pages, one page per news type taken from the
 * stored filters that CommonUtils.getFilters returns. onViewCreated finds the views and loads the
 * type list, and onActivityCreated then builds the pager adapter, so the list is already set when
 * initDisplay checks it. The tab index mCurrentPos is shared by setTab, the page-change listener
 * and the search button, which hands the type at that index to SearchNewsActivity. The menu icon
 * forwards its click to the hosting MainActivity.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.SearchNewsActivity;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.NewsType;
import com.android.bjrc.lib.indicator.TabPageIndicator;
import com.android.bjrc.utils.CommonUtils;

import java.util.ArrayList;

public class NewsCenterFragment extends Fragment implements View.OnClickListener {

	private Activity mActivity;
	private ViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private ImageView mMenuImg,mCenterImg,mSearchImg;
	private TextView mCenterTv;
	private ArrayList<NewsType> mNewsTypes;
	private RelativeLayout mTitleBar;
	/**
	 * Index into mNewsTypes of the selected tab; written by setTab and by page selection, read by
	 * initDisplay and launchSearchNews.
	 */
	private int mCurrentPos = 0;
	public NewsCenterFragment() {
		super();
	}
	
	/**
	 * initDisplay reads this once to pick the first tab, so it only moves the tab shown if called
	 * before onActivityCreated; afterwards it changes only which type search uses.
	 */
	public void setTab(int currentPos){
		mCurrentPos = currentPos;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used for the filters lookup, the pager pages and launching activities; onClick casts it
		// to MainActivity for the menu button.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message_center, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initDisplay();
	}

	private void initViews(View view){
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		// Keeps three pages on each side of the current one alive, so nearby tabs keep their
		// loaded lists while swiping instead of being rebuilt and fetched again.
		mViewPager.setOffscreenPageLimit(3);
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
		mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		mCenterTv = (TextView) view.findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.news_center);
		mCenterImg = (ImageView) view.findViewById(R.id.center_img);
		mCenterImg.setVisibility(View.GONE);
		mSearchImg = (ImageView)view.findViewById(R.id.search_img);
		mSearchImg.setVisibility(View.VISIBLE);
		CommonUtils.expandViewTouchDelegate(mSearchImg, 30,30,30,30);
		mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
		// When no filters are stored, mNewsTypes stays null, which both initDisplay and
		// launchSearchNews check before use.
		Filters filters = CommonUtils.getFilters(mActivity);
		if(filters != null){
			mNewsTypes = filters.getNews_type();
		}
		initEvents();
	}
	
	private void initEvents(){
		mMenuImg.setOnClickListener(this);
		mSearchImg.setOnClickListener(this);
	}
	
	private void initDisplay() {
		// With no types there is nothing to page, so the pager gets no adapter and the indicator
		// is never bound.
		if (mNewsTypes == null || mNewsTypes.isEmpty()) {
			return;
		}
		// The child fragment manager makes the news pages belong to this fragment, so they are
		// saved and restored along with it.
		mViewPager.setAdapter(new ShowInfoAdapter(mActivity, this.getChildFragmentManager()));
		mTabPageIndicator.setViewPager(mViewPager);
		// The index counts pager pages, e.g. setTab(2) before display opens on the third news
		// type.
		mTabPageIndicator.setCurrentItem(mCurrentPos);
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the index in step with the visible tab, so search uses the type on screen.
				mCurrentPos = position;
			}});
		mTabPageIndicator.invalidate();
	}
	
	/**
	 * Skips the superclass call, so nothing of this fragment is written to the bundle; the child
	 * fragment manager still saves the news pages, and each page keeps its own news type.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Do nothing
	}

	@Override
	public void onClick(View v){
		// Only the search and menu icons register this listener, in initEvents.
		switch(v.getId()){
		case R.id.search_img:
			launchSearchNews();
			break;
		case R.id.sliding_img:
			((MainActivity)mActivity).handleMenu();
			break;
			default:
				break;
		}
	}
	
	private void launchSearchNews(){
		// With no news types stored there are no tabs, and so no type to search in.
		if (mNewsTypes == null || mNewsTypes.isEmpty()) {
			return;
		}
		Bundle bundle = new Bundle();
		// mCurrentPos indexes mNewsTypes directly; on the second tab the type at index 1 is sent
		// under "news_type_extra".
		bundle.putSerializable("news_type_extra", mNewsTypes.get(mCurrentPos));
		CommonUtils.launchActivity(mActivity, SearchNewsActivity.class, bundle);

	}
	/**
	 * Builds one NewsFragment per entry of the outer mNewsTypes and titles each tab with its type
	 * name; the list is read on every call, so count, pages and titles follow whatever it holds.
	 */
	private class ShowInfoAdapter extends FragmentStatePagerAdapter{
		private Context mContext;
		public ShowInfoAdapter(Context context,FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			// Created through the no-argument constructor and given its type by setter, not by
			// arguments; a restored NewsFragment reads its type back from its own saved state
			// instead.
			NewsFragment newsFragment = (NewsFragment) Fragment.instantiate(mActivity, NewsFragment.class.getName());
			newsFragment.setNewsType(mNewsTypes.get(position));
			return newsFragment;
		}

		@Override
		public int getCount() {
			return mNewsTypes.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return new StringBuilder().append(mNewsTypes.get(position).getName()).toString();
		}
		/**
		 * Replaces the base restore with nothing, so page states saved by the adapter are not
		 * reapplied to it and getItem builds pages as they are needed.
		 */
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			// Do nothing
		}
	}

}
