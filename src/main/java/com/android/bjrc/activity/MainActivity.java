/*
 * Runs the app's main screen: a sliding side menu with a content area that shows one screen at a
 * time. onCreate asks the server for filter data and a version check, fades out the splash image,
 * builds the menu, loads the home fragment, registers push tags, and then acts on any push extras.
 * Menu taps, push messages and the back key all go through changeMenu, onMenuChanged and
 * switchFragment, which swaps the fragment shown in center_layout and sets how the menu reacts to
 * touch. Server replies come back to onRequestCompleteListener, tagged by the request id given to
 * RequestUtils: 2 for filters, 21 for the version.
 */
package com.android.bjrc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.afinal.http.AjaxParams;
import com.android.bjrc.R;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.Filters;
import com.android.bjrc.entity.PositionEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.entity.Subscribe;
import com.android.bjrc.entity.Version;
import com.android.bjrc.fragment.AboutUsFragment;
import com.android.bjrc.fragment.HomeFragment;
import com.android.bjrc.fragment.HomePageFragment;
import com.android.bjrc.fragment.LectureFragment;
import com.android.bjrc.fragment.MenuFragment;
import com.android.bjrc.fragment.MessageCenterFragment;
import com.android.bjrc.fragment.NewsCenterFragment;
import com.android.bjrc.fragment.ResumeFragment;
import com.android.bjrc.fragment.SearchRecordFragment;
import com.android.bjrc.fragment.SettingFragment;
import com.android.bjrc.fragment.SubscribeFragment;
import com.android.bjrc.lib.slidingmenu.SlidingMenu;
import com.android.bjrc.listener.DialogDismissListener;
import com.android.bjrc.listener.MenuChangeListener;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.ActivitiesManager;
import com.android.bjrc.utils.CommonUtils;
import com.android.bjrc.utils.ConstantValues;
import com.android.bjrc.utils.DeviceInfoUtils;
import com.android.bjrc.utils.LogUtils;
import com.android.bjrc.utils.Utils;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页
 */
public class MainActivity extends BaseSlidingFragmentActivity implements
		View.OnClickListener, RequestCompleteListener<BaseEntity>,
		MenuChangeListener, DialogDismissListener {
	private static final String TAG = "MainActivity";
	/**
	 * Length of the splash fade in milliseconds: 2000, so the splash stays up for two seconds.
	 */
	private static final long SPLASH_TIME = 2000;

	private SlidingMenu mSlidingMenu;
	/**
	 * Menu names, indexed by the same ConstantValues numbers that changeMenu receives.
	 */
	private String[] mMenuArray;

	private long lastBackTime = 0;
	private static final int EXIT_SPACE = 1000;

	private ImageView mSplashImg;

	private HomeFragment mHomeFragment;
	private SearchRecordFragment mSearchRecordFragment;
	private SettingFragment mSettingFragment;
	private AboutUsFragment mAboutUsFragment;
	private HomePageFragment mHomePageFragment;
	private ResumeFragment mResumeFragment;
	private SubscribeFragment mSubscribeFragment;
	private NewsCenterFragment mNewsCenterFragment;
	private LectureFragment mLectureFragment;
	private MessageCenterFragment mMessageCenterFragment;
	private MenuFragment mMenuFragment;

	/**
	 * Tab index taken from the last messageCenter push; switchFragment passes it on to the
	 * message-center fragment.
	 */
	private int mTab = 0;
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// The steps run in a fixed order: init must run before initSlidingMenu, because it sets
		// mFragmentManager, and push extras are handled last, because changeMenu needs mMenuArray
		// and mSlidingMenu to exist.
		handleFilter();

		checkVersion();

		init();

		initSlidingMenu();

		mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// Each time the menu opens, its logout button is refreshed, so it shows the login
				// state as it is now.
				if (mMenuFragment != null) {
					mMenuFragment.refreshLogoutBtn();
				}
			}
		});

		initPushSettings();

		handlePushExtra(getIntent());
	}

	/*
	 * 设置百度推送相关
	 */
	private void initPushSettings() {
		// Push: 初始化push服务（0：以api_key方式登录）
		PushManager.startWork(getApplicationContext(), 0,
				Utils.getMetaValue(this, "api_key"));

		// Push: 查询现有tags和设置新的tags
		PushManager.listTags(this);

		setBaiduPushTags();
	}

	/**
	 * Registers three push tags built from the app version, the OS version and the login flag; a
	 * logged-in user gets "loginStatus_1", anyone else "loginStatus_0".
	 */
	private void setBaiduPushTags() {
		List<String> tags = new ArrayList<String>();

		String appVersion = DeviceInfoUtils.getSoftVersion(this);
		String osVersion = DeviceInfoUtils.getSystemVersion();
		boolean hasLogin = CommonUtils.hasLogin(this);

		tags.add("softVersion_" + appVersion);
		tags.add("systemVersion_" + osVersion);
		tags.add("loginStatus_" + (hasLogin ? "1" : "0"));

		PushManager.setTags(this, tags);
	}

	/**
	 * push_type is matched without regard to case. Unknown types, a missing type, or an intent
	 * with no extras do nothing.
	 */
	private void handlePushExtra(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				String push_type = bundle.getString("push_type");

				if (!CommonUtils.isNull(push_type)) {
					if ("messageCenter".equalsIgnoreCase(push_type)) {
						// Bundle.getInt returns 0 when "tab" is absent, so the message center then
						// opens at its first tab.
						mTab = bundle.getInt("tab");

						changeMenu(ConstantValues.MESSAGE_CENTER_FRAGMENT);
					} else if ("workDetail".equalsIgnoreCase(push_type)) {

						startWorkDetail(this, bundle);

					} else if ("subscribe".equalsIgnoreCase(push_type)) {

						startSubscribeDetail(this, bundle);

					}
				}
			}
		}
	}

	/**
	 * The whole push bundle is forwarded as extras, so WorkDetailActivity reads the push keys
	 * directly. FLAG_ACTIVITY_NEW_TASK is set on this intent.
	 */
	private void startWorkDetail(Context context, Bundle bundle) {
		Intent intent = new Intent(context, WorkDetailActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (bundle != null) {
			intent.putExtras(bundle);
		}

		context.startActivity(intent);
	}

	/**
	 * bundle is dereferenced without a check; its only caller has already made sure it is
	 * non-null. The activity receives a Subscribe built from the push's id and name, plus
	 * from_push = true.
	 */
	private void startSubscribeDetail(Context context, Bundle bundle) {
		Intent intent = new Intent(context, SubscribeDetailActivity.class);

		Subscribe subscribe = new Subscribe();
		subscribe.setSubscribe_id(bundle.getString("subscribeId"));
		subscribe.setName(bundle.getString("subscribeName"));

		intent.putExtra("subscribe", subscribe);
		intent.putExtra("from_push", true);

		context.startActivity(intent);
	}

	/*
	 * 检查版本是否需要更新
	 */
	private void checkVersion() {
		AjaxParams params = ParamsUtils.getVersionParams(this,
				CommonUtils.getVersionName(this));
		// Request id 21 routes the reply to handleVersionSuccess through
		// onRequestCompleteListener.
		RequestUtils requestUtils = new RequestUtils(this, this, 21);
		requestUtils.checkVersoin(params);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		LogUtils.i(TAG, "onNewIntent");

		// A push that arrives while this activity already exists is handled here the same way as
		// one that launches it in onCreate.
		handlePushExtra(intent);
	}

	private void init() {
		mMenuArray = getResources().getStringArray(R.array.menu_array);
		mSplashImg = (ImageView) findViewById(R.id.splash_img);
		mFragmentManager = getSupportFragmentManager();
		// mSplashImg has to be found before handleSplashImg starts its animation on it.
		handleSplashImg();
	}

	private void handleFilter() {
		// CommonUtils.getFilters is called first, then a fresh filter request (id 2) is sent; its
		// reply is stored by handleFilterSuccess.
		CommonUtils.getFilters(this);
		getFilter();
		LogUtils.i(TAG, "请求筛选条件数据");
	}

	private void getFilter() {
		RequestUtils requestUtils = new RequestUtils(this, this, 2);
		requestUtils.getFilter();
	}

	private void handleSplashImg() {
		// The fade only goes from 1.0 to 0.9 alpha, so the splash stays almost opaque until
		// onAnimationEnd hides it outright.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.9f);
		animation.setDuration(SPLASH_TIME);
		animation.setInterpolator(this, R.anim.anticipate_interpolator);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSplashImg.setVisibility(View.GONE);
			}
		});

		mSplashImg.startAnimation(animation);
	}

	/**
	 * @Description: 初始化SlidingMenu，设置左侧相关
	 */
	private void initSlidingMenu() {
		// If the main layout already contains menu_frame, the menu is part of the screen: an empty
		// view goes behind, and sliding is turned off. Otherwise menu_frame is inflated as the
		// sliding layer.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
		}

		// set the Above View Fragment
		initAboveFragment();

		// set the Behind View Fragment
		mMenuFragment = (MenuFragment) mFragmentManager
				.findFragmentByTag("menu");

		// A menu fragment already held by the manager under "menu" is reused rather than
		// duplicated.
		if (mMenuFragment == null) {
			mMenuFragment = new MenuFragment();
		}

		mFragmentManager.beginTransaction()
				.replace(R.id.menu_frame, mMenuFragment, "menu").commit();

		// customize the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		// The menu layer scrolls at 15% of the content's movement and fades by up to 25%.
		mSlidingMenu.setBehindScrollScale(0.15f);
		mSlidingMenu.setFadeDegree(0.25f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	private void initAboveFragment() {
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();

		HomeFragment homeFragment = (HomeFragment) mFragmentManager
				.findFragmentByTag("home");

		if (homeFragment == null) {
			mHomeFragment = new HomeFragment();
		}

		// The home fragment is tagged "home" here, unlike the untagged replacements in
		// switchFragment.
		mFragmentTransaction.replace(R.id.center_layout, mHomeFragment, "home");

		// commitAllowingStateLoss lets this commit go through even if the activity's state has
		// already been saved.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliding_img:
			toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key first returns to home from any other entry; only on home does it offer to
		// exit.
		if (mCurrentFragment != ConstantValues.HOME_FRAGMENT) {
			changeMenu(ConstantValues.HOME_FRAGMENT);
		} else {
			exitSoft();
		}
	}

	@Override
	public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
		Response response;

		// Replies that are not a Response are dropped before the request id is checked.
		if (entity instanceof Response) {
			response = (Response) entity;
		} else {
			return;
		}

		switch (whichRequest) {
		case 2:
			handleFilterSuccess(response);

			break;
		case 21:
			handleVersionSuccess(response);

			break;
		default:
			break;
		}
	}

	/**
	 * Failures are not handled, so a failed filter or version request shows nothing to the user.
	 */
	@Override
	public void onRequestFailListener(Throwable t, int errorNo, String strMsg,
			int whichRequest) {

	}

	/**
	 * Stores the position list from a PositionEntity reply; results of any other type are ignored.
	 */
	private void handlePositionSuccess(Response response) {
		Object responseObject = response.getResult();

		if (responseObject instanceof PositionEntity) {
			PositionEntity positionEntity = (PositionEntity) responseObject;

			LogUtils.i(TAG, "positionEntity->" + positionEntity);

			if (positionEntity != null) {
				ArrayList<PositionEntity.Position> positions = positionEntity
						.getResult();

				CommonUtils.storePosition(this, positions);
			}
		}
	}

	private void handleFilterSuccess(Response response) {
		Object responseObject = response.getResult();

		if (responseObject instanceof Filters) {
			Filters filter = (Filters) responseObject;

			if (filter != null) {
				CommonUtils.storeFilters(this, filter);
			}
		}
	}

	private void handleVersionSuccess(Response response) {
		Object responseObject = response.getResult();

		// A Version result opens DialogActivity with the version under "version_extra"; any other
		// result type is ignored.
		if (responseObject instanceof Version) {
			Version version = (Version) responseObject;

			if (version != null) {
				Bundle extras = new Bundle();
				extras.putSerializable("version_extra", version);

				CommonUtils.launchActivity(this, DialogActivity.class, extras);
			}
		}
	}

	public void changeMenu(int which) {
		// which indexes mMenuArray directly, so it must be a valid menu position; this includes
		// the index read back on restore.
		onMenuChanged(which, mMenuArray[which]);
	}

	@Override
	public void onMenuChanged(int which, String menuName) {
		LogUtils.i(TAG, "onMenuChanged " + menuName);

		updateTitleBar(which, menuName);

		// The title is updated and the menu closed even when the tapped entry is already showing;
		// the fragment is only replaced when it changes.
		if (which != mCurrentFragment) {
			LogUtils.i(TAG, "需要切换fragment");

			mCurrentFragment = which;
			switchFragment(mCurrentFragment);
			updateSlidingMenuMode(which);
		} else {
			LogUtils.i(TAG, "不需要切换fragment");
		}

		closeMenu();
	}

	private FragmentManager mFragmentManager;
	private int mCurrentFragment = ConstantValues.HOME_FRAGMENT;

	/**
	 * Entries without their own new-on-every-switch comment cache their fragment in a field and
	 * reuse it. Each replacement targets center_layout without a tag. An unknown which still
	 * updates mCurrentFragment but commits an empty transaction.
	 */
	private void switchFragment(int which) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		switch (which) {
		case ConstantValues.HOME_FRAGMENT:
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
			}

			transaction.replace(R.id.center_layout, mHomeFragment);
			break;
		case ConstantValues.SEARCH_RECORD_FRAGMENT:
			if (mSearchRecordFragment == null) {
				mSearchRecordFragment = new SearchRecordFragment();
			}

			transaction.replace(R.id.center_layout, mSearchRecordFragment);
			break;
		case ConstantValues.HOME_PAGE_FRAGMENT:
			// Entries 2, 5 and 8 hold tabs in a child fragment manager, which a removed fragment
			// can't reuse, so like entry 9 they get a new fragment on every switch.
			mHomePageFragment = new HomePageFragment();

			transaction.replace(R.id.center_layout, mHomePageFragment);
			break;
		case ConstantValues.RESUME_FRAGMENT:
			if (mResumeFragment == null) {
				mResumeFragment = new ResumeFragment();
			}

			transaction.replace(R.id.center_layout, mResumeFragment);
			break;
		case ConstantValues.SUBSCRIBE_FRAGMENT:
			if (mSubscribeFragment == null) {
				mSubscribeFragment = new SubscribeFragment();
			}

			transaction.replace(R.id.center_layout, mSubscribeFragment);
			break;
		case ConstantValues.MESSAGE_CENTER_FRAGMENT:
			mMessageCenterFragment = new MessageCenterFragment();
			// Opens at the tab of the push that started this activity (0 without one).
			mMessageCenterFragment.setTab(mTab);

			transaction.replace(R.id.center_layout, mMessageCenterFragment);
			break;
		case ConstantValues.SETTING_FRAGMENT:
			if (mSettingFragment == null) {
				mSettingFragment = new SettingFragment();
			}

			transaction.replace(R.id.center_layout, mSettingFragment);
			break;
		case ConstantValues.ABOUNT_US_FRAGMENT:
			if (mAboutUsFragment == null) {
				mAboutUsFragment = new AboutUsFragment();
			}

			transaction.replace(R.id.center_layout, mAboutUsFragment);
			break;
		case ConstantValues.NEWS_CENTER_FRAGMENT:
			mNewsCenterFragment = new NewsCenterFragment();

			transaction.replace(R.id.center_layout, mNewsCenterFragment);
			break;
		case ConstantValues.LECTURE_FRAGMENT:
			mLectureFragment = new LectureFragment();

			transaction.replace(R.id.center_layout, mLectureFragment);
			break;
		default:
			break;
		}

		mCurrentFragment = which;

		transaction.commitAllowingStateLoss();
	}

	/**
	 * Adds a hide step to the given transaction for each cached fragment that exists, skipping
	 * null fields; the caller commits it.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mHomeFragment != null) {
			transaction.hide(mHomeFragment);
		}

		if (mSearchRecordFragment != null) {
			transaction.hide(mSearchRecordFragment);
		}

		if (mHomePageFragment != null) {
			transaction.hide(mHomePageFragment);
		}

		if (mResumeFragment != null) {
			transaction.hide(mResumeFragment);
		}

		if (mSubscribeFragment != null) {
			transaction.hide(mSubscribeFragment);
		}

		if (mMessageCenterFragment != null) {
			transaction.hide(mMessageCenterFragment);
		}

		if (mSettingFragment != null) {
			transaction.hide(mSettingFragment);
		}

		if (mAboutUsFragment != null) {
			transaction.hide(mAboutUsFragment);
		}
	}

	private void updateTitleBar(int which, String menuName) {
	}

	/**
	 * Fullscreen mode lets a drag anywhere on the content open the menu. Margin mode allows it
	 * only from the screen edge, leaving other drags to the shown fragment. Unlisted values fall
	 * back to fullscreen.
	 */
	private void updateSlidingMenuMode(int which) {
		switch (which) {
		case ConstantValues.HOME_FRAGMENT:
		case ConstantValues.SEARCH_RECORD_FRAGMENT:
		case ConstantValues.RESUME_FRAGMENT:
		case ConstantValues.SUBSCRIBE_FRAGMENT:
		case ConstantValues.SETTING_FRAGMENT:
		case ConstantValues.ABOUNT_US_FRAGMENT:
		case ConstantValues.LECTURE_FRAGMENT:
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		case ConstantValues.HOME_PAGE_FRAGMENT:
		case ConstantValues.MESSAGE_CENTER_FRAGMENT:
		case ConstantValues.NEWS_CENTER_FRAGMENT:
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		default:
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		}
	}

	/**
	 * Toggling only while the menu is open makes this a no-op when it is already closed, whereas
	 * handleMenu always toggles.
	 */
	public void closeMenu() {
		if (mSlidingMenu.isMenuShowing()) {
			toggle();
		}
	}

	public void handleMenu() {
		toggle();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// No super: the fragments take their state through setters (news types, tabs), which a
		// restore could not give back, so no fragment state is written.
		// The saved "index" is read back in onRestoreInstanceState.
		outState.putInt("index", mCurrentFragment);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onCreate has shown home again; the saved entry is shown as a menu tap shows it.
		changeMenu(savedInstanceState.getInt("index"));
	}

	/**
	 * This activity is passed as the listener with EXIT_SOFT_CASE, so the dialog's OK button
	 * reaches onOkBtnClick below.
	 */
	public void exitSoft() {
		CommonUtils.showExitDialog(MainActivity.this,
				getString(R.string.exit_soft),
				getString(R.string.sure_to_exit_soft),
				R.drawable.quick_login_notice, getString(R.string.ok),
				getString(R.string.cancel), this, ConstantValues.EXIT_SOFT_CASE);
	}

	@Override
	public void onOkBtnClick(int whichCase) {
		switch (whichCase) {
		case ConstantValues.EXIT_SOFT_CASE:
			// Every activity tracked by ActivitiesManager is popped before this one finishes,
			// which closes the app's stack.
			ActivitiesManager.getInstance().popAllActivities();

			finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void onCancelBtnClick(int whichCase) {

	}

	@Override
	public void onDismiss(int whichCase) {

	}

	/**
	 * Removes each cached fragment and nulls its field, so switchFragment builds new ones on the
	 * next switch. mCurrentFragment is not changed, so a later changeMenu to the same entry skips
	 * switchFragment and does not rebuild that fragment.
	 */
	public void clearFragments() {
		if (mFragmentManager != null) {
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();

			if (mHomeFragment != null) {
				transaction.remove(mHomeFragment);
				mHomeFragment = null;
			}

			if (mHomePageFragment != null) {
				transaction.remove(mHomePageFragment);
				mHomePageFragment = null;
			}

			if (mSearchRecordFragment != null) {
				transaction.remove(mSearchRecordFragment);
				mSearchRecordFragment = null;
			}

			if (mResumeFragment != null) {
				transaction.remove(mResumeFragment);
				mResumeFragment = null;
			}

			if (mSubscribeFragment != null) {
				transaction.remove(mSubscribeFragment);
				mSubscribeFragment = null;
			}

			if (mMessageCenterFragment != null) {
				transaction.remove(mMessageCenterFragment);
				mMessageCenterFragment = null;
			}

			if (mSettingFragment != null) {
				transaction.remove(mSettingFragment);
				mSettingFragment = null;
			}

			if (mAboutUsFragment != null) {
				transaction.remove(mAboutUsFragment);
				mAboutUsFragment = null;
			}

			transaction.commitAllowingStateLoss();
		}
	}
}
