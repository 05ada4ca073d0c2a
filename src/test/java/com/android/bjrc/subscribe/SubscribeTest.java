/*
 * Drives the subscriptions menu against the shared portal server: the list, adding through the
 * picker activities, a subscription's matching jobs, editing and deleting. Picker screens are
 * opened from the intents their parent started. A row is clicked in each, then each result is
 * delivered back by hand: an inner picker's result reaches its parent first, then the parent's
 * reaches the form. Seeded rows are put straight into the server's store, and saved rows are read
 * from it, both under the store's lock. Every list adapter carries one extra row at each end, so
 * real counts are the adapter count minus two. One test removes what it seeded and created once it
 * is done.
 */
package com.android.bjrc.subscribe;

import static com.android.bjrc.TestSupport.*;
import static com.android.bjrc.subscribe.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.AddSubscribeActivity;
import com.android.bjrc.activity.ChooseCityActivity;
import com.android.bjrc.activity.ChooseEducationActivity;
import com.android.bjrc.activity.ChooseFunctionActivity;
import com.android.bjrc.activity.ChooseSalaryActivity;
import com.android.bjrc.activity.ChooseWorkYearActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.SubChooseCityActivity;
import com.android.bjrc.activity.SubFunctionActivity;
import com.android.bjrc.activity.SubscribeDetailActivity;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.entity.Subscribe;
import com.android.bjrc.fragment.SubscribeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import portal.Store;

/** Subscriptions (menu 4): list, add with the pickers, matching jobs, modify and delete. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	@Test
	public void addFullTimeWithPickersThenStandsInList() {
		MainActivity main = openList();
		// The seeded Beijing Java subscription must already be listed before the new one is added.
		assertTrue(rows(main).contains("北京Java职位"));
		AddSubscribeActivity add = openAdd(main, "海淀Java");
		View form = page(add, 0);

		form.findViewById(R.id.area_layout).performClick();
		ChooseCityActivity city = open(add, ChooseCityActivity.class);
		clickRow(city, R.id.list_view, 0); // 北京 has districts
		SubChooseCityActivity district = open(city, SubChooseCityActivity.class);
		clickRow(district, R.id.list_view, 0); // 海淀区
		// Results go back innermost first: the district reaches the city picker, then the city
		// picker reaches the form.
		deliver(city, district);
		deliver(add, city);

		form.findViewById(R.id.function_layout).performClick();
		ChooseFunctionActivity function = open(add, ChooseFunctionActivity.class);
		clickRow(function, R.id.industry_list_view, 0); // 计算机/互联网
		SubFunctionActivity sub = open(function, SubFunctionActivity.class);
		clickRow(sub, R.id.industry_list_view, 0); // Java开发工程师
		// This picker returns only when confirmed with the title-bar button, unlike the single-row
		// pickers below.
		sub.findViewById(R.id.right_tv).performClick();
		deliver(function, sub);
		deliver(add, function);

		form.findViewById(R.id.experience_layout).performClick();
		deliver(add, pickRow(add, ChooseWorkYearActivity.class, 2)); // 3-5年
		form.findViewById(R.id.salary_layout).performClick();
		deliver(add, pickRow(add, ChooseSalaryActivity.class, 3)); // 8000元以上
		form.findViewById(R.id.degree_layout).performClick();
		deliver(add, pickRow(add, ChooseEducationActivity.class, 1)); // 本科
		assertEquals("海淀区", text(form, R.id.area_tv));
		assertEquals("Java开发工程师", text(form, R.id.function_tv));

		add.findViewById(R.id.right_tv).performClick();
		TestSupport.idleUntil(add::isFinishing);
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
		// Read back from the server's store by name, not from the screen.
		Store.Subscribe saved = stored("海淀Java");
		assertEquals("1", saved.type);
		// Each row pick becomes a code. The experience row at 2 is stored as "3", the salary row
		// at 3 as "4" and the degree row at 1 as "2"; the city and position are stored as the
		// codes of the rows picked.
		assertEquals("{\"city\":\"01_01\",\"education\":\"2\",\"salary\":\"4\",\"work_year\":\"3\",\"position\":\"12\"}",
				saved.conditions);
		// Hands the form's result to the main activity so the list reloads and shows the new row.
		deliver(main, add);
		TestSupport.idleUntil(() -> rows(main).contains("海淀Java"));
	}

	@Test
	public void partTimeTabSavesPartTimeSubscription() {
		MainActivity main = openList();
		AddSubscribeActivity add = openAdd(main, "兼职销售");
		// Tab 1 is the part-time form, which has no experience row.
		View form = page(add, 1);
		assertEquals(View.GONE, form.findViewById(R.id.experience_layout).getVisibility());
		form.findViewById(R.id.salary_layout).performClick();
		deliver(add, pickRow(add, ChooseSalaryActivity.class, 0));
		add.findViewById(R.id.right_tv).performClick();
		TestSupport.idleUntil(add::isFinishing);
		Store.Subscribe saved = stored("兼职销售");
		assertEquals("2", saved.type);
		// Only salary (row 0 stored as "1") and an empty position are saved, with type "2".
		assertEquals("{\"salary\":\"1\",\"position\":\"\"}", saved.conditions);

		// modified, it keeps its type and conditions: the edit opens on its own tab
		deliver(main, add);
		TestSupport.idleUntil(() -> rows(main).contains("兼职销售"));
		SubscribeDetailActivity detail = openDetail(main, "兼职销售");
		detail.findViewById(R.id.modifyBtn).performClick();
		AddSubscribeActivity edit = open(detail, AddSubscribeActivity.class);
		((EditText) edit.findViewById(R.id.subscription_name_edit)).setText("兼职销售2");
		edit.findViewById(R.id.right_tv).performClick();
		TestSupport.idleUntil(edit::isFinishing);
		// The server updates the same store object in place, so the earlier reference shows the
		// new name.
		assertEquals("兼职销售2", saved.name);
		assertEquals("{\"salary\":\"1\",\"position\":\"\"}", saved.conditions);

		// saved from the full-time tab, it takes that tab's type along with its conditions
		detail.findViewById(R.id.modifyBtn).performClick();
		edit = open(detail, AddSubscribeActivity.class);
		// Switching to tab 0 before saving makes the type "1". Salary row 3 is stored as "4", and
		// the empty position stays.
		page(edit, 0).findViewById(R.id.salary_layout).performClick();
		deliver(edit, pickRow(edit, ChooseSalaryActivity.class, 3));
		edit.findViewById(R.id.right_tv).performClick();
		TestSupport.idleUntil(edit::isFinishing);
		assertEquals("1 {\"salary\":\"4\",\"position\":\"\"}", saved.type + " " + saved.conditions);
	}

	@Test
	public void emptyNameToastsAndSendsNothing() {
		MainActivity main = openList();
		int before = PortalServer.store().subscribes.size();
		AddSubscribeActivity add = openAdd(main, "   ");
		add.findViewById(R.id.right_tv).performClick();
		// A single idle is enough, since an empty name is refused before any request is sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入订阅名称", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(before, PortalServer.store().subscribes.size());
	}

	@Test
	public void matchingJobsPageAndRowOpensJobDetail() {
		Store.Subscribe all = seed("全部职位", "{}"); // all 11 full-time jobs: two pages of ten
		MainActivity main = openList();
		SubscribeDetailActivity detail = openDetail(main, "全部职位");
		ListView list = list(detail);
		// Minus the two end rows, the first page holds ten jobs.
		assertEquals(10, list.getAdapter().getCount() - 2);
		// Selecting the last data row brings it into view, which triggers the request for page
		// two.
		list.setSelection(10); // scroll to the last row: the next page loads
		TestSupport.idleUntil(() -> list.getAdapter().getCount() - 2 == 11);
		// deleted meanwhile (e.g. on another device): a pull to refresh ends on the server's refusal
		SubscribeDetailActivity gone = openDetail(main, "全部职位");
		synchronized (PortalServer.store()) {
			// Removed under the store's lock while the detail screen is still open, so its refresh
			// asks about a subscription that no longer exists.
			PortalServer.store().subscribes.remove(all);
		}
		pullToRefresh(gone);

		SubscribeDetailActivity java = openDetail(openList(), "北京Java职位");
		ListView jobs = list(java);
		// Only one job matches the Java subscription.
		assertEquals(1, jobs.getAdapter().getCount() - 2);
		assertTrue(texts(jobs.getAdapter().getView(1, null, jobs)).contains("Java开发工程师"));
		// Position 1 is the first data row; position 0 is the extra top row.
		jobs.performItemClick(null, 1, 0);
		Intent job = shadowOf(java).getNextStartedActivity();
		assertEquals(WorkDetailActivity.class.getName(), job.getComponent().getClassName());
		assertEquals("2001", job.getStringExtra("position_id"));
		assertEquals(850, job.getIntExtra("code", 0));
	}

	@Test
	public void modifyAndDeleteShowInListOnReturn() {
		Store.Subscribe x = seed("待修改", "{\"city\":\"02_00\"}");
		MainActivity main = openList();
		SubscribeDetailActivity detail = openDetail(main, "待修改");
		detail.findViewById(R.id.modifyBtn).performClick();
		AddSubscribeActivity edit = open(detail, AddSubscribeActivity.class);
		// The edit form opens already filled in from the subscription.
		EditText name = edit.findViewById(R.id.subscription_name_edit);
		assertEquals("待修改", name.getText().toString());
		// The stored city code is shown by its name on the full-time tab.
		assertEquals("天津", text(page(edit, 0), R.id.area_tv));
		name.setText("已修改");
		edit.findViewById(R.id.right_tv).performClick();
		TestSupport.idleUntil(edit::isFinishing);
		assertEquals("订阅修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已修改", x.name);
		// Results pass back one screen at a time: from the form to the detail, then from the
		// detail to the list.
		deliver(detail, edit);
		detail.findViewById(R.id.back_layout).performClick();
		deliver(main, detail);
		TestSupport.idleUntil(() -> rows(main).contains("已修改") && !rows(main).contains("待修改"));

		SubscribeDetailActivity again = openDetail(main, "已修改");
		again.findViewById(R.id.delBtn).performClick();
		// Deleting first asks for confirmation, and only the positive button sends the request.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除该订阅吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idleUntil(again::isFinishing);
		assertEquals("订阅已删除", ShadowToast.getTextOfLatestToast());
		// After deletion the store holds no row of that name, so the lookup returns null.
		assertNull(stored("已修改"));
		deliver(main, again);
		TestSupport.idleUntil(() -> !rows(main).contains("已修改"));
	}

	@Test
	public void listLoadsMorePagesAndReloadsFromTheFirstOnReturn() {
		List<Store.Subscribe> extra = new ArrayList<>();
		// Eleven extra rows push the list past one page of ten.
		for (int i = 0; i < 11; i++) {
			extra.add(seed("更多订阅" + i, "{}"));
		}
		try {
			MainActivity main = openList();
			ListView list = list(main);
			assertEquals(10, list.getAdapter().getCount() - 2);
			list.setSelection(10); // the last row comes into view: page 2 loads
			TestSupport.idleUntil(() -> rows(main).contains("更多订阅10"));
			// The first row's text is kept, to check later that the reload starts again from page
			// one.
			String first = rows(main).substring(0, rows(main).indexOf('\n'));

			// the new subscription's success reloads the list from page 1
			AddSubscribeActivity add = openAdd(main, "新订阅");
			add.findViewById(R.id.right_tv).performClick();
			TestSupport.idleUntil(add::isFinishing);
			// The new subscription is added to the cleanup list so that the finally block removes
			// it as well.
			extra.add(stored("新订阅"));
			deliver(main, add);
			// After the reload the list holds ten rows again (page one only) and starts with the
			// same first row.
			TestSupport.idleUntil(() -> list(main).getAdapter().getCount() - 2 == 10 && rows(main).startsWith(first));
		} finally {
			// Removes the seeded and created rows under the lock, so later tests see the list as
			// it was.
			synchronized (PortalServer.store()) {
				PortalServer.store().subscribes.removeAll(extra);
			}
		}
	}

	// ---- helpers ----

	/** Starts the app, logs in and opens menu 4 with its first page loaded. */
	private static MainActivity openList() {
		// Waits until the centre fragment is the subscription list and it holds at least one real
		// row beyond the two end rows.
		MainActivity main = main();
		TestSupport.login(main);
		main.findViewById(R.id.subscribe_tv).performClick();
		TestSupport.idleUntil(() -> center(main) instanceof SubscribeFragment && list(main).getAdapter().getCount() > 2);
		return main;
	}

	private static AddSubscribeActivity openAdd(MainActivity main, String name) {
		// The title bar's right button on this menu opens the add form.
		main.findViewById(R.id.right_tv).performClick();
		AddSubscribeActivity add = open(main, AddSubscribeActivity.class);
		((EditText) add.findViewById(R.id.subscription_name_edit)).setText(name);
		return add;
	}

	private static SubscribeDetailActivity openDetail(MainActivity main, String name) {
		ListView list = list(main);
		// Skips the two end rows. Each real item is a Subscribe entity, matched on its name.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			if (name.equals(((Subscribe) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, 0);
				SubscribeDetailActivity detail = open(main, SubscribeDetailActivity.class);
				assertEquals(name, text(detail, R.id.center_tv));
				// Waits for the first page of matching jobs before returning the detail screen.
				TestSupport.idleUntil(() -> list(detail).getAdapter().getCount() > 2);
				return detail;
			}
		}
		// Fails the test when no row carries the name.
		throw new AssertionError("no row " + name);
	}

	private static String rows(MainActivity main) {
		return Screens.rows(list(main));
	}

	/** Shows the pager tab and returns its form. */
	private static View page(AddSubscribeActivity add, int tab) {
		ViewPager pager = add.findViewById(R.id.view_pager);
		// Setting the tab and then idling lets the tab's fragment create its view before
		// instantiateItem is asked for that fragment.
		pager.setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
	}

	private static <T extends Activity> T pickRow(Activity from, Class<T> cls, int position) {
		// Opens the picker that `from` started and clicks one row. The caller delivers the result.
		T picker = open(from, cls);
		clickRow(picker, R.id.list_view, position);
		return picker;
	}

	private static Store.Subscribe seed(String name, String conditions) {
		// The server is started first because seeding can run before any activity has touched it.
		TestSupport.startServer();
		Store.Subscribe x = new Store.Subscribe();
		x.subscribe_id = PortalServer.store().newId();
		x.user_id = "1";
		x.type = "1";
		x.name = name;
		x.conditions = conditions;
		x.add_time = "2014-05-02 10:00:00";
		synchronized (PortalServer.store()) {
			PortalServer.store().subscribes.add(x);
		}
		return x;
	}

	private static Store.Subscribe stored(String name) {
		synchronized (PortalServer.store()) {
			// Returns the first match, or null when there is none; the delete test relies on that
			// null.
			return PortalServer.store().subscribes.stream().filter(x -> name.equals(x.name)).findFirst().orElse(null);
		}
	}
}
