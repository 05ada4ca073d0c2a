/*
 * Checks the message centre's tabs against the PortalServer store for the seeded user "1". The
 * test logs that user in before MainActivity is built. tab() opens the centre from the menu and
 * picks a tab by class among the centre's child fragments. list() then waits until that tab's
 * ListView shows a given number of data rows, which items() counts without header and footer rows.
 * Expected contents are computed from the same store the server answers from, filtered by rows()
 * to user "1". Tests that add entries to the shared store remove them in a finally block, so the
 * seed is back for later tests.
 */
package com.android.bjrc.message;

import static com.android.bjrc.TestSupport.row;
import static com.android.bjrc.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.InviteDetailActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.fragment.InviteFragment;
import com.android.bjrc.fragment.MessageCenterFragment;
import com.android.bjrc.fragment.PushFocusFragment;
import com.android.bjrc.fragment.PushPositionsFragment;
import com.android.bjrc.fragment.PushWhoReadFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import portal.Store;

/**
 * Menu 5, the message centre, for the logged-in seeded user: each tab lists what the server holds
 * for that user, a row opens its screen, and the lists load more page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
	private MainActivity mActivity;
	/**
	 * The live store the server answers from, so entries added here change what the app loads.
	 */
	private Store mStore;

	@Before
	public void setUp() {
		TestSupport.startServer();
		mStore = PortalServer.store();
		// The login is recorded before MainActivity is built, so the activity starts with it.
		TestSupport.login(RuntimeEnvironment.getApplication());
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void invitesTabListsInvitesAndOpensTheDetail() {
		List<JsonObject> invites = rows(mStore.invites);
		ListView list = list(tab(InviteFragment.class), invites.size());
		JsonObject first = invites.get(0);
		// An invite row's title is its company's name, looked up by company_id; the second line is
		// the invite's message.
		String company = mStore.companies.get(first.get("company_id").getAsString()).company_name;
		View row = row(list, 0);
		assertEquals(company, text(row, R.id.title_tv));
		assertEquals(first.get("message").getAsString(), text(row, R.id.company_tv));

		// Position 1 is the first data row, because position 0 is the list's header.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(mActivity).getNextStartedActivity();
		InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class, next).setup().get();
		assertEquals(company, text(detail.getWindow().getDecorView(), R.id.company_tv));
		assertEquals(first.get("message").getAsString(), text(detail.getWindow().getDecorView(), R.id.message_tv));
	}

	@Test
	public void pushedPositionsTabListsPositionsAndOpensTheJob() {
		List<JsonObject> pushed = rows(mStore.pushPositions);
		ListView list = list(tab(PushPositionsFragment.class), pushed.size());
		Store.Job job = mStore.job(pushed.get(0).get("position_id").getAsString());
		assertEquals(job.title, text(row(list, 0), R.id.title_tv));
		// The salary line is the fixed prefix followed by the store's label for the job's salary
		// code.
		assertEquals("月薪：" + mStore.label("salary", job.salary), text(row(list, 0), R.id.salary_tv));
		assertJobOpens(list, job);
	}

	@Test
	public void followedCompaniesTabListsTheirJobsAndOpensOne() {
		// Adds a follow of company 1003 for user "1" so this tab has jobs to list. The finally
		// block below removes it.
		Store.Focus focus = new Store.Focus();
		focus.focus_id = mStore.newId();
		focus.user_id = "1";
		focus.company_id = "1003";
		focus.add_time = "2014-05-06 10:00:00";
		mStore.focuses.add(focus);
		try {
			// Builds the expected jobs in store order: each job whose company user "1" follows.
			// The break adds a job once even if the company is followed twice.
			List<Store.Job> jobs = new ArrayList<Store.Job>();
			for (Store.Job j : mStore.jobs) {
				for (Store.Focus f : mStore.focuses) {
					if (f.user_id.equals("1") && f.company_id.equals(j.company_id)) {
						jobs.add(j);
						break;
					}
				}
			}
			// The first page holds at most 10 rows, so the expected count is min(10, number of
			// followed jobs).
			ListView list = list(tab(PushFocusFragment.class), Math.min(10, jobs.size()));
			assertEquals(jobs.get(0).title, text(row(list, 0), R.id.title_tv));
			assertJobOpens(list, jobs.get(0));
		} finally {
			mStore.focuses.remove(focus);
		}
	}

	@Test
	public void whoReadTabShowsTheNewBadgeOnlyOnNewRows() {
		List<JsonObject> reads = rows(mStore.whoRead);
		ListView list = list(tab(PushWhoReadFragment.class), reads.size());
		for (int i = 0; i < reads.size(); i++) {
			View row = row(list, i);
			String company = mStore.companies.get(reads.get(i).get("company_id").getAsString()).company_name;
			assertEquals(company, text(row, R.id.name_tv));
			// The badge shows only when is_new is "1"; any other value hides it with GONE.
			boolean isNew = "1".equals(reads.get(i).get("is_new").getAsString());
			assertEquals(isNew ? View.VISIBLE : View.GONE, row.findViewById(R.id.is_new_tv).getVisibility());
		}
	}

	@Test
	public void listsLoadMorePageByPage() {
		List<JsonObject> added = new ArrayList<JsonObject>();
		// Eleven extra invites for user "1" push the total past one page of 10, so a second page
		// exists.
		for (int i = 0; i < 11; i++) {
			JsonObject invite = new JsonObject();
			invite.addProperty("user_id", "1");
			invite.addProperty("company_id", "1002");
			invite.addProperty("add_time", "2014-05-01 09:00:00");
			invite.addProperty("message", "第" + i + "次邀请");
			added.add(invite);
		}
		mStore.invites.addAll(added);
		try {
			int total = rows(mStore.invites).size();
			InviteFragment tab = tab(InviteFragment.class);
			ListView list = list(tab, 10);
			// scrolling to the last row asks for page 2
			for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
				list.scrollListBy(list.getHeight() / 2);
			}
			// After page 2, the list holds up to 20 rows, or every invite when there are fewer.
			list(tab, Math.min(20, total));
			// all shown: the end of the list asks for nothing more
			tab.onMoreRefresh();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(total, items(list));
			// pull to refresh starts again from page 1
			tab.onRefresh();
			// A refresh reloads page 1 only, so the list drops back to 10 rows.
			TestSupport.idleUntil(() -> items(list) == 10);
		} finally {
			mStore.invites.removeAll(added);
		}
	}

	@Test
	public void pushedPositionsEndToastsNoMoreData() {
		PushPositionsFragment tab = tab(PushPositionsFragment.class);
		list(tab, rows(mStore.pushPositions).size());
		tab.onMoreRefresh();
		// This is asserted without idling: the no-more-data toast is already showing when
		// onMoreRefresh returns.
		assertEquals(mActivity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clicks the first data row, expects WorkDetailActivity with code 850, then builds the detail
	 * screen and waits until its fetched title matches the job.
	 */
	private void assertJobOpens(ListView list, Store.Job job) {
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(WorkDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(850, next.getIntExtra("code", 0));
		WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, next).setup().get();
		TestSupport.idleUntil(() -> job.title.equals(text(detail.getWindow().getDecorView(), R.id.job_nameTv)));
	}

	/** Opens menu 5 and returns the tab of the given class. */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T tab(Class<T> type) {
		mActivity.findViewById(R.id.message_center_tv).performClick();
		// Idling lets the menu click finish the transaction that puts MessageCenterFragment in the
		// centre.
		shadowOf(Looper.getMainLooper()).idle();
		MessageCenterFragment center = (MessageCenterFragment) mActivity.getSupportFragmentManager()
				.findFragmentById(R.id.center_layout);
		for (Fragment f : center.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		// Fails the test when the centre holds no tab of the requested class.
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	/** Waits until the tab's list shows the given number of rows. */
	private static ListView list(Fragment tab, int count) {
		ListView list = TestSupport.list(tab.getView());
		// idleUntil keeps running the main looper until the condition holds, so asynchronous page
		// loads can arrive.
		TestSupport.idleUntil(() -> items(list) == count);
		return list;
	}

	private static int items(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Keeps the entries of user "1", the user the setup logs in.
	 */
	private static List<JsonObject> rows(List<JsonObject> all) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject o : all) {
			if ("1".equals(o.get("user_id").getAsString())) {
				mine.add(o);
			}
		}
		return mine;
	}
}
