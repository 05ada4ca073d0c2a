/*
 * Drives a launched MainActivity under Robolectric against the local test server. The first test
 * waits out the splash and dumps the visible texts and a PNG. It then expects the update dialog
 * and clicks every menu entry from last to first. Entries 2 to 5 must open login until
 * TestSupport.login runs. Tabbed entries must reopen with pages, and Back must return home and
 * then exit through the dialog. The second test recreates the activity and checks that each
 * container holds exactly one fragment and that the news entry still works.
 */
package com.android.bjrc;

import static com.android.bjrc.TestSupport.center;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bjrc.activity.DialogActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.fragment.AboutUsFragment;
import com.android.bjrc.fragment.HomeFragment;
import com.android.bjrc.fragment.HomePageFragment;
import com.android.bjrc.fragment.LectureFragment;
import com.android.bjrc.fragment.MessageCenterFragment;
import com.android.bjrc.fragment.NewsCenterFragment;
import com.android.bjrc.fragment.ResumeFragment;
import com.android.bjrc.fragment.SearchRecordFragment;
import com.android.bjrc.fragment.SettingFragment;
import com.android.bjrc.fragment.SubscribeFragment;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity launched as Android does. Prints the texts on screen and saves a
 * screenshot to target/start.png; then every menu entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startsAtHomeAndEveryMenuEntryOpensItsScreen() throws Exception {
		MainActivity activity = TestSupport.main();
		// Advances the paused main looper's clock by three seconds so that posts delayed up to
		// then run; the splash visibility check below depends on them having run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.findViewById(R.id.splash_img).getVisibility());
		assertTrue(center(activity) instanceof HomeFragment);

		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== on screen ==\n" + texts);
		// Sized from the decor view's laid-out width and height; a zero size would make
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target directory must exist there or
		// opening the stream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// the server offers version 2.0, so the update dialog opens at start, once its reply is in
		TestSupport.started(activity, DialogActivity.class);

		// The clicks below use the menu's entry views; this step first checks that the menu really
		// opens.
		activity.handleMenu();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		Class<?>[] screens = { HomeFragment.class, SearchRecordFragment.class, HomePageFragment.class,
				ResumeFragment.class, SubscribeFragment.class, MessageCenterFragment.class,
				SettingFragment.class, AboutUsFragment.class, NewsCenterFragment.class, LectureFragment.class };
		int[] menuIds = { R.id.home_tv, R.id.search_record_tv, R.id.homepage_tv, R.id.resume_tv,
				R.id.subscribe_tv, R.id.message_center_tv, R.id.setting_tv, R.id.about_us_tv, R.id.news_tv,
				R.id.lecture_tv };
		// Runs from the last entry to the first: lecture, news, about, setting, the four
		// login-guarded entries, search record, and finally home at i = 0.
		for (int i = 9; i >= 0; i--) {
			activity.findViewById(menuIds[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Indexes 2 to 5 are the homepage, resume, subscribe and message-center entries.
			// Logged out, they start the login screen and leave the center fragment as it was.
			// getNextStartedActivity takes the oldest start still unread.
			if (i >= 2 && i <= 5) {
				// logged out: the login screen comes first
				Intent login = shadowOf(activity).getNextStartedActivity();
				assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
			} else {
				assertTrue(screens[i].getSimpleName(), screens[i].isInstance(center(activity)));
			}
		}
		// Stores a login for the server's seeded user, so the same four entries now open their own
		// screens instead of the login screen.
		TestSupport.login(activity);
		for (int i = 2; i <= 5; i++) {
			activity.findViewById(menuIds[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(center(activity)));
		}
		// entries with tabs open again once left, their tabs with it
		for (int i : new int[] { 8, 2, 5 }) {
			// Order 8, 2, 5 means each tabbed screen opens after a different one was shown, and
			// the check passes only if its pager holds at least one page view.
			activity.findViewById(menuIds[i]).performClick();
			ViewPager tabs = ((Fragment) center(activity)).getView().findViewById(R.id.view_pager);
			assertTrue(screens[i].getSimpleName(), screens[i].isInstance(center(activity)) && tabs.getChildCount() > 0);
		}

		// Back returns to home, Back at home asks, and OK exits
		activity.onBackPressed();
		assertTrue(center(activity) instanceof HomeFragment);
		// At home, Back shows a dialog instead of finishing the activity.
		activity.onBackPressed();
		android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(exit);
		// In this exit dialog, update_btn is the confirming button, and clicking it finishes the
		// activity.
		exit.findViewById(R.id.update_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Recreated (state saved and restored), the screen shows the menu entry it was on, once. */
	@Test
	public void recreatedShowsTheMenuEntryItWasOnOnce() {
		// TestSupport.start returns only once the filters have loaded, so the menu click runs
		// against a started screen.
		ActivityController<MainActivity> controller = TestSupport.start();
		controller.get().findViewById(R.id.news_tv).performClick();
		TestSupport.idle();
		// Saves state, destroys the activity and builds a new one, so controller.get now returns a
		// different instance from the one clicked above.
		controller.recreate();
		MainActivity again = controller.get();
		assertTrue(center(again) instanceof NewsCenterFragment);
		// Must be exactly one, since a restored fragment plus a freshly added one in the same
		// container would count 2.
		assertEquals(1, shown(again, R.id.center_layout));
		assertEquals(1, shown(again, R.id.menu_frame));
		// Leaving and re-entering checks that the restored screen can be replaced and reopened
		// with its tabs filled.
		again.findViewById(R.id.home_tv).performClick();
		again.findViewById(R.id.news_tv).performClick();
		assertTrue(center(again) instanceof NewsCenterFragment);
		ViewPager tabs = ((Fragment) center(again)).getView().findViewById(R.id.view_pager);
		assertTrue(tabs.getChildCount() > 0);
	}

	/** How many added fragments the container holds. */
	private static int shown(MainActivity a, int container) {
		int n = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Skips null entries and counts only fragments that are currently added and were
			// placed in that container id.
			n += f != null && f.isAdded() && f.getId() == container ? 1 : 0;
		}
		return n;
	}

	private static void collectTexts(View view, StringBuilder out) {
		// A view that is not visible skips its whole subtree, so texts inside a GONE or INVISIBLE
		// parent never print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, and each printed text ends with a newline.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
