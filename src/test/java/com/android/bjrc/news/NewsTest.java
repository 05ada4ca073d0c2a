/*
 * Drives the news centre, news search, lecture list, lecture detail and lecture booking screens
 * under Robolectric against the in-process PortalServer, whose store the tests read and sometimes
 * grow. Each test starts MainActivity, opens a menu with a click, waits with idleUntil for the
 * asynchronous loads, then checks list rows, detail views, toasts or the store's contents. The
 * private helpers chain together: newsPager waits for NewsCenterFragment, tabList reaches one
 * tab's list, openLectures and openLecture lead to a LectureDetailActivity, and fillBooking with
 * chooseCompanyType prepares a booking form that passes every check. Rows added through extra are
 * removed in a finally block, so the shared store keeps its seeded rows for later tests.
 */
package com.android.bjrc.news;

import static com.android.bjrc.TestSupport.*;
import static com.android.bjrc.subscribe.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.LectureDetailActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.NewsDetailActivity;
import com.android.bjrc.activity.SearchNewsActivity;
import com.android.bjrc.fragment.NewsCenterFragment;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** News centre, news search, lectures and booking a lecture (menus 8 and 9). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void newsCentreTabPerTypePagesAndOpensDetail() {
		MainActivity main = main();
		// Ten more type-1 stories give the first tab more than one page, so scrolling to the end
		// has a second page to fetch.
		List<JsonObject> extra = extra(PortalServer.store().news, 10, "news_type", "1", "title", "更多资讯");
		try {
			main.findViewById(R.id.news_tv).performClick();
			ViewPager pager = newsPager(main);
			ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.page_indicator)).getChildAt(0);
			// The indicator's first child holds one view per news type, in pager order.
			assertEquals(2, tabs.getChildCount());
			assertEquals("新闻资讯", ((TextView) tabs.getChildAt(0)).getText().toString());
			assertEquals("招聘会", ((TextView) tabs.getChildAt(1)).getText().toString());
			ListView list = tabList(pager, 0);
			// The adapter carries two rows besides the data, so a count minus 2 of 10 means the
			// first page of ten stories has arrived.
			TestSupport.idleUntil(() -> list.getAdapter().getCount() - 2 == 10);
			assertTrue(rows(list).startsWith("北京发布高校毕业生就业新政 2014-05-06"));
			list.setSelection(10); // the last row comes into view: page 2 loads
			// 13 is the first page of 10 plus a second page of 3, which makes 13 type-1 stories in
			// the store.
			TestSupport.idleUntil(() -> list.getAdapter().getCount() - 2 == 13);

			// Position 1 is the first story, the one whose title is checked next; position 0 is
			// one of the two non-data rows.
			list.performItemClick(null, 1, 0);
			NewsDetailActivity detail = open(main, NewsDetailActivity.class);
			assertEquals("北京发布高校毕业生就业新政", text(detail, R.id.title_tv));
			assertEquals("来源：北京日报", text(detail, R.id.source_tv));
				// The story body reaches the WebView through loadDataWithBaseURL, and the shadow
				// keeps the last data string passed.
				String html = shadowOf((WebView) detail.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data;
			// matches must cover the whole string: the html opening, any head content, then a body
			// holding just the story's paragraph.
			assertTrue(html, html.matches("<html>.*<body><p>北京市出台多项措施促进高校毕业生就业。</p></body></html>"));
		} finally {
			// Removing the added rows even when an assertion fails keeps the news list at its
			// seeded size for the other tests.
			PortalServer.store().news.removeAll(extra);
		}
	}

	@Test
	public void searchNewsChecksKeywordAndOpensDetailOfItsType() {
		MainActivity main = main();
		main.findViewById(R.id.news_tv).performClick();
		ViewPager pager = newsPager(main);
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.page_indicator)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.search_img).performClick();
		SearchNewsActivity search = open(main, SearchNewsActivity.class);

		// With the keyword box empty, search only toasts; the list gets no adapter, so no request
		// went out.
		search.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(list(search).getAdapter());

		((EditText) search.findViewById(R.id.search_edit)).setText("IT");
		search.findViewById(R.id.right_tv).performClick();
		// Both conditions are needed, because the adapter is null until the first result arrives;
		// exactly one match is expected for "IT".
		TestSupport.idleUntil(() -> list(search).getAdapter() != null && list(search).getAdapter().getCount() - 2 == 1);
		// a pull to refresh that fails on the network ends the refresh
		offline(() -> pullToRefresh(search));
		list(search).performItemClick(null, 1, 0);
		NewsDetailActivity detail = open(search, NewsDetailActivity.class);
		// A recruitment-fair detail fills source_tv with a place line instead of a news source.
		assertEquals("IT行业专场招聘会", text(detail, R.id.title_tv));
		assertEquals("地点：中关村会展中心", text(detail, R.id.source_tv));
	}

	@Test
	public void searchIconWithNoStoredFiltersOpensNothing() {
		MainActivity main = main();
		// Removing the stored "filter" preference leaves the search icon without the data it
		// needs.
		PreferenceManager.getDefaultSharedPreferences(main).edit().remove("filter").commit();
		main.findViewById(R.id.news_tv).performClick();
		newsPager(main);
		main.findViewById(R.id.search_img).performClick();
		idle();
		// Every queued intent is drained, so the check covers all activities the click started,
		// not only the last.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			assertFalse(SearchNewsActivity.class.getName().equals(i.getComponent().getClassName()));
		}
	}

	@Test
	public void failedNewsLoadEndsThePullIndicator() {
		MainActivity main = main();
		main.findViewById(R.id.news_tv).performClick();
		ViewPager pager = newsPager(main);
		ListView list = tabList(pager, 0);
		// The list must show at least one data row beyond its two extra rows before the offline
		// pull; this test makes no assertion of its own.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > 2);
		TestSupport.offline(() -> TestSupport.pullToRefresh(list));
	}

	@Test
	public void lecturesPageAndRowOpensDetail() {
		MainActivity main = main();
		// Ten extra lectures give the list a second page, as in the news test.
		List<JsonObject> extra = extra(PortalServer.store().lectures, 10, "lec_date", "2014-07-01", "topic", "更多讲座");
		try {
			ListView list = openLectures(main);
			TestSupport.idleUntil(() -> list.getAdapter().getCount() - 2 == 10);
			// The seeded lecture of 2014-06-10 still leads the list after the ten extra rows are
			// appended.
			assertTrue(rows(list).startsWith("企业招聘面试技巧 2014-06-10"));
			list.setSelection(10);
			TestSupport.idleUntil(() -> list.getAdapter().getCount() - 2 == 13);
		} finally {
			// The extra rows are removed before openLecture reloads the list, so row 1 there is
			// the seeded first lecture.
			PortalServer.store().lectures.removeAll(extra);
		}
		LectureDetailActivity detail = openLecture(main, 1);
		assertEquals("2014-06-10", text(detail, R.id.lecture_time_tv));
		assertEquals("人才大厦三层报告厅", text(detail, R.id.lecture_place_tv));
		assertEquals("李明（人力资源总监）", text(detail, R.id.speaker_tv));
		// trim drops whitespace around the text the screen shows.
		assertEquals("讲解结构化面试的方法。", text(detail, R.id.content_tv).trim());
		// started without a lecture, the screen just closes
		assertTrue(Robolectric.buildActivity(LectureDetailActivity.class).setup().get().isFinishing());
	}

	@Test
	public void bookingChecksToastInOrderAndResetClearsCompanyType() {
		LectureDetailActivity detail = openLecture(main(), 2);
		// The order of these arrays is the order of the form's checks: four text fields, then the
		// company type.
		int[] fields = { R.id.company_name_edit, R.id.contact_edit, R.id.phone_edit, R.id.attend_edit };
		String[] notices = { "请输入单位名称", "请输入联系人", "请输入联系电话", "请输入参会人数", "请选择单位性质" };
		// Each pass submits, expects the toast for the first empty field, then fills that field so
		// the next submit reaches the next check; for example i = 0 toasts the company name and
		// fills it, and i = 4 toasts the company type with no field left to fill.
		for (int i = 0; i < notices.length; i++) {
			detail.findViewById(R.id.submit_btn).performClick();
			assertEquals(notices[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				((EditText) detail.findViewById(fields[i])).setText("1");
			}
		}
		chooseCompanyType(detail);
		// Reset puts the company type back to its placeholder text.
		detail.findViewById(R.id.reset_btn).performClick();
		assertEquals("请选择", text(detail, R.id.company_attr_edit));
		for (int field : fields) {
			((EditText) detail.findViewById(field)).setText("1");
		}
		// Counting toasts proves submit showed exactly one, the company-type notice, so no request
		// result followed.
		int shown = ShadowToast.shownToastCount();
		detail.findViewById(R.id.submit_btn).performClick();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("请选择单位性质", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookingIsStoredAndServerRefusalShowsItsMessage() {
		MainActivity main = main();
		// The store's size before the booking is the index the new booking will take.
		int before = PortalServer.store().bookings.size();
		// Row 3 of the list is the lecture with id 4003, as the stored booking shows.
		LectureDetailActivity detail = fillBooking(openLecture(main, 3));
		detail.findViewById(R.id.submit_btn).performClick();
		// A successful booking closes the detail screen, so isFinishing marks the reply's arrival.
		TestSupport.idleUntil(detail::isFinishing);
		assertEquals("预约成功，我们的工作人员会及时与您联系！", ShadowToast.getTextOfLatestToast());
		Map<String, String> booking = PortalServer.store().bookings.get(before);
		assertEquals("4003", booking.get("lec_id"));
		assertEquals("北京云帆科技", booking.get("erp_name"));
		// The second company type in the dialog is sent as "1101".
		assertEquals("1101", booking.get("dwlx"));

		LectureDetailActivity again = fillBooking(openLecture(main, 3));
		again.findViewById(R.id.submit_btn).performClick();
		// The same phone booking the same lecture again is refused, and the server's message
		// becomes the toast.
		TestSupport.idleUntil(() -> "该电话已预约过此讲座".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		// Only the first booking was stored; the refused one added nothing.
		assertEquals(before + 1, PortalServer.store().bookings.size());
	}

	// ---- helpers ----

	private static ViewPager newsPager(MainActivity main) {
		// Clicking the menu swaps the centre fragment asynchronously; the pager only exists once
		// NewsCenterFragment sits in center_layout.
		TestSupport.idleUntil(() -> main.getSupportFragmentManager()
				.findFragmentById(R.id.center_layout) instanceof NewsCenterFragment);
		return main.findViewById(R.id.view_pager);
	}

	private static ListView tabList(ViewPager pager, int tab) {
		// The pager's adapter hands back the fragment for the tab, and the list is found inside
		// that fragment's view.
		return list(((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView());
	}

	private static ListView openLectures(MainActivity main) {
		main.findViewById(R.id.lecture_tv).performClick();
		// One idle of the main looper runs the pending fragment change, so center_layout holds the
		// lecture list.
		shadowOf(Looper.getMainLooper()).idle();
		return list(main.findViewById(R.id.center_layout));
	}

	private static LectureDetailActivity openLecture(MainActivity main, int row) {
		ListView list = openLectures(main);
		// The adapter has one row before the data, so count > row + 1 means the row at position
		// row is a lecture, e.g. row 3 needs a count of at least 5.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > row + 1);
		list.performItemClick(null, row, 0);
		return open(main, LectureDetailActivity.class);
	}

	private static LectureDetailActivity fillBooking(LectureDetailActivity detail) {
		((EditText) detail.findViewById(R.id.company_name_edit)).setText("北京云帆科技");
		((EditText) detail.findViewById(R.id.contact_edit)).setText("王五");
		((EditText) detail.findViewById(R.id.phone_edit)).setText("13900000003");
		((EditText) detail.findViewById(R.id.attend_edit)).setText("2");
		chooseCompanyType(detail);
		return detail;
	}

	private static void chooseCompanyType(LectureDetailActivity detail) {
		detail.findViewById(R.id.company_attr_edit).performClick();
		// Item 1 of the company-type dialog is the one whose label the next line checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("国有企业", text(detail, R.id.company_attr_edit));
	}

	/** Adds n copies of the catalogue's first row with two fields changed; the test removes them. */
	private static List<JsonObject> extra(List<JsonObject> rows, int n, String key, String value, String titleKey,
			String title) {
		List<JsonObject> added = new java.util.ArrayList<>();
		// The copies are built and appended while holding the store's monitor, in one addAll.
		synchronized (PortalServer.store()) {
			for (int i = 0; i < n; i++) {
				// deepCopy keeps the catalogue's first row unchanged when the two fields are
				// overwritten.
				JsonObject row = rows.get(0).deepCopy();
				row.addProperty(key, value);
				// Titles get the loop index, e.g. "更多资讯0" to "更多资讯9", so the copies differ.
				row.addProperty(titleKey, title + i);
				added.add(row);
			}
			rows.addAll(added);
		}
		return added;
	}
}
