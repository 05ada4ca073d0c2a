/*
 * Tests for the Settings and About screens, driven through the main activity against the portal
 * server that all tests in this sandbox share. The server's store is shared state. A test that
 * changes it does so while holding the store's monitor, and a test that changes the latest version
 * puts the old value back afterwards. The helpers open the settings menu and wait on the main
 * looper: either for a condition, or for a fixed half second so that replies to requests already
 * sent can arrive.
 */
package com.android.bjrc.setting;

import static com.android.bjrc.TestSupport.*;
import static com.android.bjrc.account.Accounts.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.*;
import com.android.bjrc.*;
import com.android.bjrc.activity.*;
import com.android.bjrc.utils.CommonUtils;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;
import org.robolectric.shadows.*;
import portal.*;

/** Settings (menu 6) and About (menu 7): JOBS.md H. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartTest's sandbox, so one server for all
public class SettingTest {

	/**
	 * The store is one object for the whole sandbox, and its monitor is the lock this class takes
	 * around every read or write.
	 */
	private static Store store() {
		return PortalServer.store();
	}

	/**
	 * Holds the same lock that the test's other store reads take, so a change is made as one step.
	 */
	private static void onServer(Runnable change) {
		synchronized (store()) {
			change.run();
		}
	}

	/** Idles half a second, so replies to requests already sent have come. */
	private static void settle() {
		// The deadline is on the real clock, so the wait lasts half a real second whatever the
		// looper's own clock does.
		long end = System.currentTimeMillis() + 500;
		TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Starts the app and switches to the settings menu, which is where every test here begins.
	 */
	private static MainActivity settings() {
		MainActivity main = main();
		menu(main, R.id.setting_tv);
		return main;
	}

	@Test
	public void switchesLoadAfterTheLoginGateAndEachChangeIsStored() {
		MainActivity main = settings();
		String name = register(main);
		main.findViewById(R.id.message_layout).performClick();
		passGate(main, name, "123456");
		// The map is copied into a mutable HashMap because the server writes the screen's changes
		// into this very instance, and the final wait compares it in place.
		Map<String, String> held = new HashMap<>(Map.of("who_read", "0", "subscribe", "1", "push_job", "7", "focus", "2"));
		onServer(() -> store().switches.put(CommonUtils.getLoginInfo(main).getUser_id(), held)); // not "0" = on
		MessageSettingActivity screen = open(main, MessageSettingActivity.class);
		CheckBox whoRead = (CheckBox) screen.findViewById(R.id.resume_readed_chk);
		// Checks the box mapped to "focus", which is "2" and so on. Once it is checked, the
		// switches have arrived from the server, and the checks below read loaded state, not
		// defaults.
		TestSupport.idleUntil(((CheckBox) screen.findViewById(R.id.attention_chk))::isChecked);
		assertFalse(whoRead.isChecked());
		assertTrue(((CheckBox) screen.findViewById(R.id.my_subscribe_chk)).isChecked());
		// "push_job" is "7", so the push row shows the every_work text.
		assertEquals(screen.getString(R.string.every_work), text(screen, R.id.push_tv));
		settle(); // opening the screen sends nothing back
		// The map must still hold the values written above, which shows that loading the screen
		// writes nothing back.
		synchronized (store()) {
			assertEquals(Map.of("who_read", "0", "subscribe", "1", "push_job", "7", "focus", "2"), held);
		}
		// Unchecking "who_read" here should flip it from "0" to "1" on the server.
		whoRead.performClick();
		screen.findViewById(R.id.push_notice_layout).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The picker is built from the captured intent. Clicking its row at position 2 sets the
		// result that is handed back to the screen.
		PushNoticeActivity notice = Robolectric.buildActivity(PushNoticeActivity.class, pick).setup().get();
		((ListView) notice.findViewById(R.id.list_view)).performItemClick(null, 2, 2);
		// Passes the picker's result code and intent to the settings screen, just as the system
		// would when the picker closes.
		shadowOf(screen).receiveResult(pick, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
		assertEquals(screen.getString(R.string.no_push), text(screen, R.id.push_tv));
		// Only "who_read" (now "1") and "push_job" (row 2 gives "0") may change; "subscribe" and
		// "focus" keep their loaded values.
		TestSupport.idleUntil(() -> {
			synchronized (store()) {
				return held.equals(Map.of("who_read", "1", "subscribe", "1", "push_job", "0", "focus", "2"));
			}
		});
	}

	@Test
	public void feedbackIsStoredAndTheScreenCloses() {
		MainActivity main = settings();
		main.findViewById(R.id.feedback_layout).performClick();
		FeedbackActivity feedback = open(main, FeedbackActivity.class);
		// The nanoTime suffix makes the text unique, so the search of the shared store finds this
		// test's entry and not an earlier one.
		String info = "希望增加夜间模式" + System.nanoTime();
		((EditText) feedback.findViewById(R.id.feedback_edit)).setText(info);
		feedback.findViewById(R.id.right_tv).performClick();
		// The screen finishes once the server has accepted the feedback, and only then does the
		// success toast appear.
		TestSupport.idleUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		synchronized (store()) {
			assertTrue(store().feedback.stream().anyMatch(f -> info.equals(f.get("info"))));
		}
	}

	@Test
	public void feedbackChecksEmptyTextAndCapsAt200() {
		// Built on its own, without the main activity, since neither check here reaches the
		// server.
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.right_tv).performClick();
		assertEquals(feedback.getString(R.string.input_your_opinion), ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) feedback.findViewById(R.id.feedback_edit);
		// A new char[200] holds 200 NUL chars, and replacing them gives exactly 200 copies of one
		// character: the cap.
		edit.setText(new String(new char[200]).replace('\0', '好'));
		edit.setSelection(200);
		// The 201st character is refused, so the length stays 200, the counter reads "200/0" and
		// nothing is sent.
		edit.getText().insert(200, "多");
		assertEquals(200, edit.length());
		assertEquals("200/0", text(feedback, R.id.feed_back_count));
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void newerVersionIsOfferedAtStartAndFromSettings() {
		MainActivity main = settings();
		// The expected text is the latest_version string formatted with the server's current
		// version.
		String latest = main.getString(R.string.latest_version, store().latestVersion);
		// The update offer made at start-up is expected before the version row is used.
		started(main, DialogActivity.class);
		TestSupport.idleUntil(() -> latest.equals(text(main, R.id.version_tv)));
		main.findViewById(R.id.version_layout).performClick();
		// Clicking the version row offers the update a second time.
		open(main, DialogActivity.class);
		String offer = main.getString(R.string.update_desc, store().latestVersion);
		assertEquals(offer, text(ShadowDialog.getLatestDialog().findViewById(R.id.desc_tv), R.id.desc_tv));
	}

	@Test
	public void currentVersionIsToldAndNotOffered() {
		String latest = store().latestVersion;
		// The server reports "1.0", so the app treats itself as up to date. The finally block
		// restores the shared value for later tests.
		onServer(() -> store().latestVersion = "1.0");
		try {
			MainActivity main = settings();
			String current = main.getString(R.string.already_latest_version);
			TestSupport.idleUntil(() -> current.equals(text(main, R.id.version_tv)));
			settle();
			// Drains every started intent. None of them may be the update dialog.
			for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
				assertNotEquals(DialogActivity.class.getName(), i.getComponent().getClassName());
			}
			main.findViewById(R.id.version_layout).performClick();
			// With nothing to offer, the version row opens a tip whose alert repeats the
			// up-to-date message.
			open(main, TipActivity.class);
			AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(current, shadowOf(tip).getMessage().toString());
		} finally {
			onServer(() -> store().latestVersion = latest);
		}
	}

	@Test
	public void updateDownloadsTheApkAndAsksToInstallItOrToastsAFailure() {
		// External storage is mounted because the APK is saved under the app's external files
		// directory, as checked below.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		MainActivity main = main();
		Intent offer = started(main, DialogActivity.class);
		Robolectric.buildActivity(DialogActivity.class, offer).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
		Intent[] install = new Intent[1];
		// A one-element array carries the intent out of the lambda, since a captured local must be
		// effectively final.
		TestSupport.idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(4096, apk.length());
		assertEquals(main.getExternalFilesDir(null), apk.getParentFile()); // the app's own folder
		TestSupport.idleUntil(() -> main.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast()));
		// an update whose download can't be had, or that the server doesn't have (404)
		for (String url : new String[] { "http://www.jobportal.example:1/bjrc.apk", "http://www.jobportal.example/download/none.apk" }) {
			ShadowToast.reset();
			// Copies the real offer but swaps in a Version parsed from the JSON literal, so only
			// the download URL differs.
			Intent broken = new Intent(offer).putExtra("version_extra", new com.google.gson.Gson().fromJson(
					"{latestVersion:'2.0',versionUrl:'" + url + "'}", com.android.bjrc.entity.Version.class));
			Robolectric.buildActivity(DialogActivity.class, broken).setup();
			ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
			TestSupport.idleUntil(() -> main.getString(R.string.download_fail).equals(ShadowToast.getTextOfLatestToast()));
			// A failed download must not start the installer.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void rateOpensTheMarketAndAboutOpensTheSiteAndDialsBothNumbers() {
		MainActivity main = settings();
		started(main, DialogActivity.class);
		main.findViewById(R.id.good_comment_layout).performClick();
		// Rating opens the market URI carrying the app's package name.
		assertEquals("market://details?id=com.android.bjrc", shadowOf(main).getNextStartedActivity().getDataString());
		menu(main, R.id.about_us_tv);
		assertEquals(CommonUtils.getVersionName(main), text(main, R.id.version_tv));
		int[] rows = { R.id.website_layout, R.id.phone_layout, R.id.phone_layout2 };
		String[] uris = { main.getString(R.string.website), "tel:" + main.getString(R.string.service_phone),
				"tel:" + main.getString(R.string.service_phone2) };
		// Row 0, the website, opens with ACTION_VIEW. Rows 1 and 2 open the dialer on "tel:" plus
		// each service number.
		for (int i = 0; i < 3; i++) {
			main.findViewById(rows[i]).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(i == 0 ? Intent.ACTION_VIEW : Intent.ACTION_DIAL, started.getAction());
			assertEquals(uris[i], started.getDataString());
		}
		// without a market app rating toasts
		menu(main, R.id.setting_tv);
		// Once activities are checked, startActivity throws when no activity can handle the
		// intent, so the market intent fails and the app must toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.good_comment_layout).performClick();
		assertEquals(main.getString(R.string.no_market_install), ShadowToast.getTextOfLatestToast());
	}
}
