/*
 * Builds a four-tab message screen in three lifecycle steps. onAttach keeps the host activity, and
 * onViewCreated finds the pager, tab indicator and title bar. onActivityCreated then binds a pager
 * adapter and selects the tab held in mCurrentPos. A page listener keeps mCurrentPos on the shown
 * tab. This fragment writes no state of its own, and its adapter ignores restored page state, so
 * pages come from getItem again.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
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
import com.android.bjrc.lib.indicator.TabPageIndicator;
import com.android.bjrc.utils.ConstantValues;

/**
 * 消息中心: interview invites, pushed positions, jobs of followed companies and who read the
 * resume, one tab each.
 */
public class MessageCenterFragment extends Fragment implements View.OnClickListener {

	private Activity mActivity;
	private ViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private ImageView mMenuImg, mCenterImg;
	private TextView mCenterTv;
	private RelativeLayout mTitleBar;
	private int mCurrentPos = 0;
	/**
	 * Sets the tab count and order: getCount returns this length, getItem's positions 0 to 2
	 * follow it, and the last title pairs with getItem's default branch.
	 */
	private static final String[] TAB_TITLES = { "面试邀请", "推送职位", "关注企业职位", "谁看过我" };

	/**
	 * Takes effect only if called before onActivityCreated.
	 */
	public void setTab(int currentPos) {
		// Later overwritten by the page listener with whatever page the user selects.
		mCurrentPos = currentPos;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message_center, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		// A limit of 3 with four pages keeps every other page alive from any tab, so swiping never
		// destroys a tab's fragment.
		mViewPager.setOffscreenPageLimit(3);
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
		mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		mCenterTv = (TextView) view.findViewById(R.id.center_tv);
		// The title is the menu array's entry at the message-center index, so the array's order
		// must match that constant or the wrong title shows.
		mCenterTv.setText(getResources().getStringArray(R.array.menu_array)[ConstantValues.MESSAGE_CENTER_FRAGMENT]);
		mCenterImg = (ImageView) view.findViewById(R.id.center_img);
		mCenterImg.setVisibility(View.GONE);
		mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
		mMenuImg.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the child fragment manager so the tab fragments belong to this fragment and are
		// removed with it when the menu shows another screen.
		mViewPager.setAdapter(new ShowInfoAdapter(getChildFragmentManager()));
		mTabPageIndicator.setViewPager(mViewPager);
		// Runs after setViewPager, which binds the pager that this call moves; mCurrentPos is 0
		// unless setTab changed it before this point.
		mTabPageIndicator.setCurrentItem(mCurrentPos);
		// Registered on the indicator after binding; it only records the selected page in
		// mCurrentPos.
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPos = position;
			}
		});
	}

	/**
	 * Writes nothing to outState, so mCurrentPos is not kept across recreation and a new instance
	 * starts at 0 unless setTab is called again.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {
		// Only the menu image has this listener; the cast requires MainActivity as the host.
		if (v.getId() == R.id.sliding_img) {
			((MainActivity) mActivity).handleMenu();
		}
	}

	private class ShowInfoAdapter extends FragmentStatePagerAdapter {
		public ShowInfoAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A position past 2 falls to the who-read page, so a fifth title would show that page
			// again.
			switch (position) {
			case 0:
				return new InviteFragment();
			case 1:
				return new PushPositionsFragment();
			case 2:
				return new PushFocusFragment();
			default:
				return new PushWhoReadFragment();
			}
		}

		@Override
		public int getCount() {
			return TAB_TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Indexes the titles directly, so a position outside 0 to 3 throws
			// ArrayIndexOutOfBoundsException.
			return TAB_TITLES[position];
		}

		/**
		 * The empty body drops saved page states, so the adapter keeps no record of earlier pages
		 * and asks getItem for them again.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}
}
