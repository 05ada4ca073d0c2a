package com.android.bjrc.account;

import static com.android.bjrc.TestSupport.*;
import static com.android.bjrc.account.Accounts.*;
import static org.junit.Assert.*;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import com.android.bjrc.*;
import com.android.bjrc.activity.*;
import com.android.bjrc.entity.Work;
import com.android.bjrc.fragment.*;
import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.stream.IntStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import portal.*;

/** My homepage (menu 2): applied jobs, favourites, followed companies (JOBS.md C), each of a new user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private String user;

	@Before
	public void newUserAtTheStart() {
		controller = start();
		main = controller.get();
		user = newUser(main).getUser_id();
	}

	/** Puts the user's rows on the server, opens the homepage and returns a tab's list once it shows n rows. */
	private ListView tab(Class<? extends Fragment> cls, int n, BiConsumer<Store, String> rows) {
		synchronized (PortalServer.store()) {
			rows.accept(PortalServer.store(), PortalServer.store().newId());
		}
		menu(main, R.id.homepage_tv);
		ListView list = list(find(cls).getView());
		rows(list, n);
		return list;
	}

	/** The homepage tab of the given class. */
	private Fragment find(Class<? extends Fragment> cls) {
		Fragment tab = null;
		for (Fragment f : ((HomePageFragment) center(main)).getChildFragmentManager().getFragments()) {
			tab = cls.isInstance(f) ? f : tab;
		}
		return tab;
	}

	/** The user applied for the first n seed jobs. */
	private void applies(Store s, String id, int n) {
		for (Store.Job j : s.jobs.subList(0, n)) {
			Store.Apply a = new Store.Apply();
			a.apply_id = id + j.position_id; a.user_id = user; a.position_id = j.position_id; a.send_time = "2014-05-06 10:00:00";
			s.applies.add(a);
		}
	}

	/** The user collected the first n seed jobs. */
	private void collects(Store s, String id, int n) {
		for (Store.Job j : s.jobs.subList(0, n)) {
			Store.Collect c = new Store.Collect();
			c.collect_id = id + j.position_id; c.user_id = user; c.position_id = j.position_id;
			c.company_id = j.company_id; c.add_time = "2014-05-06 10:00:00";
			s.collects.add(c);
		}
	}

	/** Scrolls to the list's end, where the next page is asked for. */
	private static void toEnd(ListView list) {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	/** Waits for n rows (the list adds a header and a footer row). */
	private static void rows(ListView list, int n) {
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == n + 2);
	}

	private static String id(ListView list, int position) {
		return ((Work) list.getItemAtPosition(position)).getPosition_id();
	}

	@Test
	public void appliedJobsPageAtTheListEnd() {
		ListView list = tab(ApplyedWorksFragment.class, 10, (s, id) -> applies(s, id, 12));
		toEnd(list);
		rows(list, 12);
		assertEquals(12, IntStream.rangeClosed(1, 12).mapToObj(i -> id(list, i)).distinct().count());
	}

	@Test
	public void appliedJobsPullToRefreshEndsWhenTheNetworkFails() {
		ListView list = tab(ApplyedWorksFragment.class, 1, (s, id) -> applies(s, id, 1));
		TestSupport.offline(() -> TestSupport.pullToRefresh(list));
	}

	/** The homepage's view is rebuilt, as when it comes back from a back stack: each tab reloads and pages on. */
	@Test
	public void rebuiltHomepageKeepsItsTabsAndPagesOn() {
		tab(ApplyedWorksFragment.class, 10, (s, id) -> {
			applies(s, id, 12);
			collects(s, id, 11);
		});
		// the favourites' first page too: one that came after the rebuild would advance its page twice
		rows(list(find(CollectedWorksFragment.class).getView()), 10);
		Fragment home = (Fragment) center(main);
		FragmentManager fm = main.getSupportFragmentManager();
		fm.beginTransaction().detach(home).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(home).commit();
		fm.executePendingTransactions();
		idle();
		assertEquals(3, home.getChildFragmentManager().getFragments().stream().filter(f -> f != null).count());
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		for (Class<? extends Fragment> cls : Arrays.asList(ApplyedWorksFragment.class, CollectedWorksFragment.class)) {
			ListView list = list(find(cls).getView());
			rows(list, 10);
			toEnd(list);
			int n = cls == ApplyedWorksFragment.class ? 12 : 11;
			rows(list, n);
			assertEquals(n, IntStream.rangeClosed(1, n).mapToObj(i -> id(list, i)).distinct().count());
		}
	}

	@Test
	public void favouriteRemovedAndTheListReloads() {
		ListView list = tab(CollectedWorksFragment.class, 10, (s, id) -> collects(s, id, 11));
		String first = id(list, 1);
		View row = list.getChildAt(1);
		CheckBox box = row.findViewById(R.id.collect_chk);
		box.performClick();
		// the cleared box's row, scrolled away and reused for a work further down, shows it collected
		list.scrollListBy(row.getHeight() * 2);
		assertTrue(list.indexOfChild(row) > 1 && box.isChecked());
		TestSupport.idleUntil(() -> !first.equals(id(list, 1)));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		rows(list, 10);
		synchronized (PortalServer.store()) {
			assertEquals(10, PortalServer.store().collects.stream()
					.filter(c -> c.user_id.equals(user) && !c.position_id.equals(first)).count());
		}
		// a row opens the job; coming back reloads the list from its first page
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(866, started(main, WorkDetailActivity.class).getIntExtra("code", 0));
		Object shown = list.getAdapter();
		controller.pause().resume();
		TestSupport.idleUntil(() -> list.getAdapter() != shown);
		rows(list, 10);
	}

	@Test
	public void followedCompanyUnfollowedAndARowOpensItsJobs() {
		ListView list = tab(FocusedCompanysFragment.class, 2, (s, id) -> {
			for (String company : new String[] { "1001", "1002" }) {
				Store.Focus f = new Store.Focus();
				f.focus_id = id + company; f.user_id = user; f.company_id = company; f.add_time = "2014-05-06 10:00:00";
				s.focuses.add(f);
			}
		});
		assertEquals("京华国际贸易集团", text(list.getChildAt(1), R.id.company_nameTv));
		list.getChildAt(1).findViewById(R.id.cancel_focusBtn).performClick();
		rows(list, 1);
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent jobs = started(main, CompanyWorkListActivity.class);
		assertEquals("1001", jobs.getStringExtra("company_id"));
		assertEquals("北京云帆科技有限公司", jobs.getStringExtra("company_name"));
	}
}
