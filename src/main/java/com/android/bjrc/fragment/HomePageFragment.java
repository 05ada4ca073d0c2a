/*
 * Shows the signed-in user's name, phone, email and avatar above a three-tab pager of nested page
 * fragments, and sends menu and resume taps to the host MainActivity. onViewCreated looks up the
 * views and builds the avatar image options. onActivityCreated then fills the profile from the
 * stored login and attaches the pager adapter, so a profile refresh needs both steps to have run
 * first. The selected tab index is kept in a field and reapplied whenever the pager is rebuilt.
 * selfResume lets the host reload the profile from storage without recreating the view.
 */
package com.android.bjrc.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.lib.indicator.TabPageIndicator;
import com.android.bjrc.lib.roundimage.RoundedImageView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 功能描述：主页fragment
 * 
 */
public class HomePageFragment extends Fragment implements
		RequestCompleteListener<BaseEntity>, View.OnClickListener {
	private static final String TAG = "HomePageFragment";
	private Activity mActivity;
	private TextView mNameTv;
	private TextView mPhoneTv;
	private TextView mEmailTv;
	private TextView mResumeTv;
	private RoundedImageView mAvatarImg;
	private ViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private LoginEntity mLoginEntity;
	/**
	 * Index of the selected tab, starting at 0. It lives on the fragment rather than the view, so
	 * a view rebuilt through initDisplay reopens the last tab.
	 */
	private int mCurrentPos = 0;
	/**
	 * Shared Universal Image Loader instance, used only to show the avatar.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;
	private ImageView mMenuImg;
	private RelativeLayout mTitleBar;
	private TextView mCenterTv;
	private ImageView mCenterImg;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Host activity kept for inflating pages, reading the login, loading images and the
		// MainActivity casts in onClick.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_home_page, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Runs after onViewCreated, so initDisplay can rely on the views and mOptions built in
		// initViews.
		super.onActivityCreated(savedInstanceState);
		initDisplay();
	}

	/**
	 * 
	 * 功能描述：自己刷新用户信息
	 * 
	 */
	public void selfResume() {
		// Rereads the stored login and writes straight into the text views and avatar, so it must
		// not run before initViews.
		refreshUserInfo();
	}

	private void initViews(View view) {
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		// With three pages, a limit of 3 keeps every page fragment alive off screen, so switching
		// tabs does not recreate them.
		mViewPager.setOffscreenPageLimit(3);
		mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);

		mNameTv = (TextView) view.findViewById(R.id.name_tv);
		mPhoneTv = (TextView) view.findViewById(R.id.phone_tv);
		mEmailTv = (TextView) view.findViewById(R.id.email_tv);
		mAvatarImg = (RoundedImageView) view.findViewById(R.id.avatar_img);
		mResumeTv = (TextView) view.findViewById(R.id.my_resume_tv);
		
		mMenuImg = (ImageView) view.findViewById(R.id.sliding_img);
		mTitleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		// Uses the same title bar ids as LectureFragment: it sets the background and title text
		// and hides the center image so only the text shows.
		mTitleBar.setBackgroundResource(R.drawable.sub_nav_bg);
		mCenterTv = (TextView) view.findViewById(R.id.center_tv);
		mCenterTv.setText(R.string.my_homepage);
		
		mCenterImg = (ImageView) view.findViewById(R.id.center_img);
		mCenterImg.setVisibility(View.GONE);

		// The default avatar stands in while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and rotated by their EXIF orientation. RGB_565 decoding
		// uses 2 bytes per pixel instead of 4 and drops alpha.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.avatar_img)
		.showImageForEmptyUri(R.drawable.avatar_img)
		.showImageOnFail(R.drawable.avatar_img)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		initEvents();
	}

	private void initEvents() {
		mMenuImg.setOnClickListener(this);
		mResumeTv.setOnClickListener(this);
	}

	private void initDisplay() {
		// The profile is filled first. The adapter uses the child fragment manager, so the three
		// page fragments are nested in this fragment and follow its lifecycle.
		refreshUserInfo();
		mViewPager.setAdapter(new ShowInfoAdapter(mActivity,
				getChildFragmentManager()));
		mTabPageIndicator.setViewPager(mViewPager);
		// Restores the remembered tab: for example, mCurrentPos 2 reopens the third tab when the
		// view is recreated.
		mTabPageIndicator.setCurrentItem(mCurrentPos);
		// The page-change listener is given to the indicator rather than the pager, and each
		// selection it reports is stored in mCurrentPos.
		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurrentPos = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void refreshUserInfo() {
		// Reads the stored login on each call. When none is stored, the views keep their current
		// text and avatar.
		mLoginEntity = CommonUtils.getLoginInfo(mActivity);
		if (mLoginEntity != null) {
			mNameTv.setText(mLoginEntity.getReal_name());
			mPhoneTv.setText(mLoginEntity.getMobile());
			mEmailTv.setText(mLoginEntity.getEmail());
			String photo = mLoginEntity.getPhoto();
			// Only a photo URL that isNull does not reject starts a load. Otherwise the avatar
			// keeps whatever it last showed.
			if (!CommonUtils.isNull(photo)) {
				mImageLoader.displayImage(photo, mAvatarImg, mOptions);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity,
			int whichRequest) {
	}

	@Override
	public void onRequestFailListener(Throwable t, int errorNo,
			String strMsg, int whichRequest) {
	}

	@Override
	public void onClick(View v) {
		// Both cases cast the host to MainActivity, so this fragment must be hosted by
		// MainActivity or a tap throws ClassCastException.
		switch (v.getId()) {
		case R.id.my_resume_tv:
			((MainActivity) mActivity).changeMenu(ConstantValues.RESUME_FRAGMENT);
			break;
		case R.id.sliding_img:
			((MainActivity) mActivity).handleMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * Pager adapter for the three lists. FragmentStatePagerAdapter saves and restores page
	 * fragment state through the manager it is given, and the title array fixes the page count at
	 * three.
	 */
	private class ShowInfoAdapter extends FragmentStatePagerAdapter {
		private Context mContext;
		private int[] mShowInfoTitleIds = { R.string.the_apply_position,
				R.string.the_collect_position, R.string.the_attention_position };

		public ShowInfoAdapter(Context context, FragmentManager fm) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0, 1 and 2 map to the applied, collected and followed lists. Any other
			// position yields null, which a getCount of 3 keeps from being requested.
			Fragment fragment = null;
			if (position == 0) {
				fragment = Fragment.instantiate(mActivity,
						ApplyedWorksFragment.class.getName());
			} else if (1 == position) {
				fragment = Fragment.instantiate(mActivity,
						CollectedWorksFragment.class.getName());
			} else if (2 == position) {
				fragment = Fragment.instantiate(mActivity,
						FocusedCompanysFragment.class.getName());
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mShowInfoTitleIds.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position indexes the title array directly, so it must be 0 to 2.
			return mContext.getResources().getText(mShowInfoTitleIds[position]);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// 恢复已有的页面fragment，否则会在它们旁边再建一套
			super.restoreState(state, loader);
		}
	}
}
