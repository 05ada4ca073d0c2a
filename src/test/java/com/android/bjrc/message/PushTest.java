/*
 * Tests push handling through the Frontia receiver's intents and extras. click() broadcasts a
 * notification click carrying JSON custom content and returns the MainActivity start it produces.
 * open() builds MainActivity from that intent and follows the activities it starts until the
 * wanted screen appears. Server effects are read from PortalServer's store: the session fields set
 * when push ids are related to a user, and the user's push_job switch. The bind test also reads
 * the broadcasts Robolectric recorded to find the tag deletion made at start. setUp only starts
 * the server; tests log in where their screen needs it.
 */
package com.android.bjrc.message;

import static com.android.bjrc.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.MessageSettingActivity;
import com.android.bjrc.activity.PushNoticeActivity;
import com.android.bjrc.activity.SubscribeDetailActivity;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.fragment.HomeFragment;
import com.android.bjrc.fragment.MessageCenterFragment;
import com.android.bjrc.utils.CommonUtils;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import portal.PortalServer;
import portal.Store;

/**
 * Push: binding at start relates the push ids to the logged-in user on the server and drops stale
 * tags; a clicked notification opens its screen through MainActivity; the push frequency chosen in
 * settings is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application mApp;

	@Before
	public void setUp() {
		TestSupport.startServer();
		mApp = RuntimeEnvironment.getApplication();
	}

	@Test
	public void bindStoresIdsRelatesThemForTheUserAndDropsStaleTags() {
		// logged out: the ids are stored, nothing is related, and loginStatus_0 is set
		Robolectric.buildActivity(MainActivity.class).setup();
		// Idling lets the first start's queued work run before the stored push ids are read.
		shadowOf(Looper.getMainLooper()).idle();
		String userId = CommonUtils.getBaiduUserId(mApp);
		assertNotNull(userId);
		assertNotNull(CommonUtils.getBaiduChannel(mApp));

		// Logs in only after the logged-out start, so the next start runs as the logged-in user.
		LoginEntity login = TestSupport.login(mApp);
		Store.Session session = PortalServer.store().sessions.get(login.getSession_id());
		// the login sent the stored ids too: forget them, so only the bind's relate request sets them
		session.baidu_user_id = null;
		session.baidu_channel_id = null;
		List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
		// Broadcasts recorded before the second start are skipped by starting the scan at this
		// index.
		int firstStart = sent.size();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the relate request to write the stored push user id onto the session. The
		// channel id is expected alongside it.
		TestSupport.idleUntil(() -> userId.equals(session.baidu_user_id));
		assertEquals(CommonUtils.getBaiduChannel(mApp), session.baidu_channel_id);
		// the tags listed at this start still hold loginStatus_0, which is now deleted
		boolean deleted = false;
		// Among this start's tag-deletion answers, loginStatus_1 must never appear, and
		// loginStatus_0 must appear at least once.
		for (Intent answer : sent.subList(firstStart, sent.size())) {
			if (FrontiaPushMessageReceiver.METHOD_DEL_TAGS.equals(answer.getStringExtra(FrontiaPushMessageReceiver.EXTRA_METHOD))) {
				List<String> tags = answer.getStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS);
				assertFalse(tags.contains("loginStatus_1"));
				deleted |= tags.contains("loginStatus_0");
			}
		}
		assertTrue(deleted);
	}

	@Test
	public void plainTypesOpenTheHomeScreen() {
		// Covers home, news, version, a workDetail without position_id, and text that is not JSON.
		// Each must yield a bare MainActivity intent that shows HomeFragment.
		for (String content : new String[] { "{\"type\":\"home\"}", "{\"type\":\"news\",\"news_id\":\"3001\"}",
				"{\"type\":\"version\"}", "{\"type\":\"workDetail\"}", "not json" }) {
			Intent main = click(content);
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			// The content is the assertion message, so a failure names the case.
			assertNull(content, main.getExtras());
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.center_layout) instanceof HomeFragment);
		}
	}

	@Test
	public void messageCenterTypeOpensTheMessageCentreAtItsTab() {
		TestSupport.login(mApp);
		// The tab number in the content selects the ViewPager page; here 2 must become the current
		// item.
		Intent main = click("{\"type\":\"messageCenter\",\"action\":\"invite\",\"tab\":2}");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		MessageCenterFragment center = (MessageCenterFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.center_layout);
		assertEquals(2, ((ViewPager) center.getView().findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void messageCenterOpenedLoggedOutLeavesNoLoadingDialog() {
		// No login here: the centre is opened while logged out.
		Intent main = click("{\"type\":\"messageCenter\",\"tab\":1}");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		MessageCenterFragment center = (MessageCenterFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.center_layout);
		List<Fragment> tabs = center.getChildFragmentManager().getFragments();
		// Reads each tab's private mLoadingDialog by reflection; none may be left showing.
		assertEquals(4, tabs.size());
		for (Fragment tab : tabs) {
			assertFalse(tab.getClass().getSimpleName(), ((Dialog) ReflectionHelpers.getField(tab, "mLoadingDialog")).isShowing());
		}
	}

	@Test
	public void workDetailTypeOpensTheJob() {
		// The expected title comes from the store's job "2005", the id the push content carries.
		Store.Job job = PortalServer.store().job("2005");
		Intent main = click("{\"type\":\"workDetail\",\"position_id\":\"2005\"}");
		WorkDetailActivity detail = open(main, WorkDetailActivity.class);
		TestSupport.idleUntil(() -> job.title.equals(text(detail, R.id.job_nameTv)));
	}

	@Test
	public void subscribeTypeOpensTheSubscriptionMatches() {
		TestSupport.login(mApp);
		Intent main = click("{\"type\":\"subscribe\",\"subscribeId\":\"6001\",\"subscribeName\":\"北京Java职位\"}");
		SubscribeDetailActivity detail = open(main, SubscribeDetailActivity.class);
		// subscribeName becomes the screen's title.
		assertEquals("北京Java职位", text(detail, R.id.center_tv));
		// opened from a push: no modify/delete bar
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
		ListView list = TestSupport.list(detail);
		// An adapter count above 2 is taken as the matches having arrived.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > 2);
	}

	@Test
	public void pushNoticeChoiceIsKeptByTheServer() {
		LoginEntity login = TestSupport.login(mApp);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.message_layout).performClick();
		// Opening the message layout starts MessageSettingActivity; open builds it from that
		// intent.
		MessageSettingActivity setting = open(shadowOf(main).getNextStartedActivity(), MessageSettingActivity.class);
		// the switches' reply sets the label too: let it arrive first
		TestSupport.idleUntil(() -> org.robolectric.util.ReflectionHelpers.getField(setting, "mGetSwitch") != null);
		setting.findViewById(R.id.push_notice_layout).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		PushNoticeActivity notice = Robolectric.buildActivity(PushNoticeActivity.class, next).setup().get();
		ListView list = (ListView) notice.findViewById(R.id.list_view);
		Store.User user = PortalServer.store().users.get(login.getUser_id());
		// The current choice is the user's push_job switch, or "1" when the store holds no
		// switches for the user.
		String before = PortalServer.store().switches.containsKey(user.user_id)
				? PortalServer.store().switches.get(user.user_id).get("push_job") : "1";
		// choose a frequency other than the current one: workdays ("7"), or no push ("0")
		int pick = "7".equals(before) ? 2 : 1;
		// Positions map to codes here as 1 → "7" and 2 → "0". For example, with no switches entry,
		// before is "1", so pick is 1 and code is "7".
		String code = pick == 1 ? "7" : "0";
		list.performItemClick(null, pick, pick);
		// Picking an item finishes the notice screen with a result.
		assertTrue(notice.isFinishing());
		// Robolectric does not deliver activity results itself, so the notice's result code and
		// intent are handed to the setting screen here. That screen then sends the choice to the
		// server.
		shadowOf(setting).receiveResult(next, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
		TestSupport.idleUntil(() -> code.equals(PortalServer.store().switches.get(user.user_id).get("push_job")));
		// The setting screen's label must show the text of the chosen item.
		assertEquals(list.getAdapter().getItem(pick), text(setting, R.id.push_tv));
	}

	/** Simulates a click on a notification carrying this custom content; returns the started intent. */
	private Intent click(String customContent) {
		Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK);
		// The package restricts the broadcast to this app's receivers.
		click.setPackage(mApp.getPackageName());
		click.putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, "标题");
		click.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		mApp.sendBroadcast(click);
		// the newest start may be the update dialog of an earlier MainActivity: pass over it
		Intent main = TestSupport.started(mApp, MainActivity.class);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** Starts what the intent names (through MainActivity when it names it) and builds the given screen. */
	private static <T extends Activity> T open(Intent intent, Class<T> type) {
		// When the intent names MainActivity, builds it and walks its started intents until one
		// names the wanted screen. A null intent fails with the screen's name.
		if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
			while (!type.getName().equals(intent.getComponent().getClassName())) {
				intent = shadowOf(main).getNextStartedActivity();
				assertNotNull(type.getSimpleName(), intent);
			}
		}
		// Whether or not MainActivity was passed through, the final intent must name the requested
		// class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
