/*
 * Hosts a login page and a register page in a ViewPager with a tab indicator, and keeps the title
 * bar matched to the page that is selected. loginSuccess returns RESULT_OK with an
 * "isLoginChanged" flag to the caller. Every exit path closes the screen with the same
 * push_top_out animation.
 */
package com.android.bjrc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.fragment.LoginFragment;
import com.android.bjrc.fragment.RegisterFragment;
import com.android.bjrc.lib.indicator.TabPageIndicator;

public class LoginRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "LoginRegisterActivity";
	private LinearLayout mBackLayout;
	private TextView mCenterTv;
	
	private ViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private View mDivider;
	/**
	 * Index of the selected page, written in onPageSelected.
	 */
	private int mCurrentPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		init();
		initDisplay();
	}
	
	private void init() {
		mBackLayout = (LinearLayout)findViewById(R.id.back_layout);
		mCenterTv = (TextView)findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.login);
		mViewPager = (ViewPager)findViewById(R.id.view_pager);
		mTabPageIndicator = (TabPageIndicator)findViewById(R.id.page_indicator);
		initEvents();
	}
	
	private void initEvents() {
		mBackLayout.setOnClickListener(this);
	}
	
	private void initDisplay() {
		mViewPager.setAdapter(new ShowInfoAdapter(this, getSupportFragmentManager()));
		// The page-change listener is registered on the indicator after setViewPager has linked it
		// to the pager.
		mTabPageIndicator.setViewPager(mViewPager); 

		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPos = position;

				// Page 0 shows the login title and page 1 the register title.
				if (position == 0)
					mCenterTv.setText(R.string.login);
				else if (1 == position) {
					mCenterTv.setText(R.string.register);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				// After finish, 0 gives the next screen no enter animation and push_top_out
				// animates this one out.
				overridePendingTransition(0, R.anim.push_top_out);
				break;
		}
	}
	
	private class ShowInfoAdapter extends FragmentStatePagerAdapter {
		private Context mContext;
		/**
		 * The length of this array sets getCount to 2, so getItem only ever receives positions 0
		 * and 1.
		 */
		private int[] mShowInfoTitleIds = new int[] {
			R.string.login,
			R.string.register,
		};
		
		public ShowInfoAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				// FragmentStatePagerAdapter may destroy pages and call getItem again, so a new
				// fragment is built from its class name on every call.
				fragment = Fragment.instantiate(LoginRegisterActivity.this, LoginFragment.class.getName());
			} else if (1 == position) {
				fragment = Fragment.instantiate(LoginRegisterActivity.this,
								RegisterFragment.class.getName());
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mShowInfoTitleIds.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mContext.getResources().getText(mShowInfoTitleIds[position]);
		}
	}
	
	public void loginSuccess(boolean isLoginChanged) {
		Intent intent = new Intent();
		// The caller reads this boolean from the result intent once the activity has finished.
		intent.putExtra("isLoginChanged", isLoginChanged);
		setResult(Activity.RESULT_OK, intent);
		finish();
		overridePendingTransition(0, R.anim.push_top_out);
	}
	
	@Override
	public void onBackPressed() {
		// Overridden so the back key uses the same exit animation as the back button and
		// loginSuccess.
		finish();
		overridePendingTransition(0, R.anim.push_top_out);
	}
}
