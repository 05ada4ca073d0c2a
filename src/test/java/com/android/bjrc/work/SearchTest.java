/*
 * Covers job search from the home screen: the result list and its paging, and the city, function,
 * date and industry pickers that narrow it. It also covers the list's filter screen, including
 * across a recreation, the search records saved on home and in menu 1, and the five-function cap.
 * Each picker is a chain of activities whose results are handed back one level at a time with
 * deliver(), innermost first. All tests run in one sandbox against one server, so counts such as
 * nine jobs come from its seed data.
 */
package com.android.bjrc.work;

import static com.android.bjrc.TestSupport.*;
import static com.android.bjrc.work.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.ChooseCityActivity;
import com.android.bjrc.activity.ChooseDateActivity;
import com.android.bjrc.activity.ChooseFunctionActivity;
import com.android.bjrc.activity.ChooseIndustryActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.SubChooseCityActivity;
import com.android.bjrc.activity.SubFunctionActivity;
import com.android.bjrc.activity.WorkFilterActivity;
import com.android.bjrc.activity.WorkFilterDetailActivity;
import com.android.bjrc.activity.WorkListActivity;
import com.android.bjrc.entity.Work;
import com.android.bjrc.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// NATIVE like StartTest: one sandbox, one server
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@Test
	public void searchWithPickersListsPagesAndSavesRecords() {
		MainActivity main = main();
		// the home defaults (北京, all dates): 9 jobs, 5 a page, the next page at the list's end
		WorkListActivity list = search(main, "");
		assertEquals("共找到9个职位", text(list, R.id.under_center_tv));
		// With all 9 jobs loaded, asking for more pages only shows the no-more-data toast.
		loadAll(list, 9);
		list.onMoreRefresh();
		assertEquals("没有更多数据了", toast());

		// pickers: city 北京 → 海淀区, function 计算机/互联网 → Java开发工程师, date 一周内, keyword Java
		main.findViewById(R.id.work_place_layout).performClick();
		// The deliveries run innermost first: the district's result reaches the city screen, whose
		// result then reaches home.
		ChooseCityActivity city = pick(main, ChooseCityActivity.class, R.id.list_view, 0);
		SubChooseCityActivity sub = pick(city, SubChooseCityActivity.class, R.id.list_view, 0);
		deliver(city, sub);
		deliver(main, city);
		assertEquals("海淀区", text(main, R.id.work_place_tv));
		main.findViewById(R.id.function_layout).performClick();
		ChooseFunctionActivity function = pick(main, ChooseFunctionActivity.class, R.id.industry_list_view, 0);
		SubFunctionActivity subFunction = pick(function, SubFunctionActivity.class, R.id.industry_list_view, 0);
		// The function chain is confirmed with its title-bar button before delivering, while the
		// city rows return at once.
		subFunction.findViewById(R.id.right_tv).performClick();
		deliver(function, subFunction);
		deliver(main, function);
		assertEquals("Java开发工程师", text(main, R.id.selected_function_tv));
		main.findViewById(R.id.publish_date_layout).performClick();
		ChooseDateActivity date = pick(main, ChooseDateActivity.class, R.id.list_view, 1);
		date.findViewById(R.id.right_tv).performClick();
		deliver(main, date);
		assertEquals("一周内", text(main, R.id.publish_date_tv));
		// The keyword and the three picks leave a single job, 2001. The title joins the quoted
		// keyword and the picks with " + ".
		WorkListActivity found = search(main, "Java");
		assertEquals("共找到1个职位", text(found, R.id.under_center_tv));
		// Adapter position 1 is the first job, because the header takes position 0.
		assertEquals("2001", ((Work) list(found).getAdapter().getItem(1)).getPosition_id());
		assertEquals("\"Java\" + 海淀区 + Java开发工程师 + 一周内", text(found, R.id.center_tv));

		// nothing matches: the empty view
		WorkListActivity none = search(main, "无此职位");
		// With no match, the empty view shows. The three searches (empty, "Java", and this one)
		// leave three saved records.
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());

		// each search is saved as a record, shown on home
		assertEquals(3, CommonUtils.getSearchRecord(main).size());
	}

	@Test
	public void filterReloadsTheListWithTheChosenFilter() {
		MainActivity main = main();
		WorkListActivity list = search(main, "");
		loadAll(list, 9); // the first page may ask for the next by itself; that reply after the filter's would undo it
		list.findViewById(R.id.right_tv).performClick();
		// Filter row 2 and detail row 1 pick the work-experience option, which narrows the 9 jobs
		// to 3.
		WorkFilterActivity filter = pick(list, WorkFilterActivity.class, R.id.work_filter_listview, 2); // 工作年限
		WorkFilterDetailActivity detail = pick(filter, WorkFilterDetailActivity.class, R.id.list_view, 1); // 1-3年
		detail.findViewById(R.id.right_tv).performClick();
		deliver(filter, detail);
		filter.findViewById(R.id.right_tv).performClick();
		deliver(list, filter);
		TestSupport.idleUntil(() -> "共找到3个职位".equals(text(list, R.id.under_center_tv)));
		assertEquals("Android开发工程师", ((Work) list(list).getAdapter().getItem(1)).getTitle());
		// filter data not loaded: a filter opens with no options
		PreferenceManager.getDefaultSharedPreferences(main).edit().remove("filter").commit();
		// With the "filter" preference removed, the cached filter options are gone and the detail
		// list opens empty.
		list.findViewById(R.id.right_tv).performClick();
		WorkFilterActivity again = pick(list, WorkFilterActivity.class, R.id.work_filter_listview, 2);
		assertEquals(0, ((ListView) open(again, WorkFilterDetailActivity.class).findViewById(R.id.list_view)).getCount());
	}

	@Test
	public void filterChosenWhileTheScreenIsRecreatedIsKept() {
		WorkListActivity list = search(main(), "");
		loadAll(list, 9);
		list.findViewById(R.id.right_tv).performClick();
		// The filter screen is built by a controller so it can be recreated while its detail is
		// open. The detail's result is then delivered to the rebuilt instance, filter.get().
		ActivityController<WorkFilterActivity> filter = Robolectric.buildActivity(WorkFilterActivity.class,
				started(list, WorkFilterActivity.class)).setup();
		clickRow((ListView) filter.get().findViewById(R.id.work_filter_listview), 2); // 工作年限
		WorkFilterDetailActivity detail = pick(filter.get(), WorkFilterDetailActivity.class, R.id.list_view, 1); // 1-3年
		filter.recreate(); // e.g. rotated while the detail screen is open
		detail.findViewById(R.id.right_tv).performClick();
		deliver(filter.get(), detail);
		filter.get().findViewById(R.id.right_tv).performClick();
		deliver(list, filter.get());
		TestSupport.idleUntil(() -> "共找到3个职位".equals(text(list, R.id.under_center_tv)));
	}

	@Test
	public void savedSearchesRunAgainAndAreDeletedAndCleared() {
		// The controller is kept for pause() and resume(), which make home reload its records.
		ActivityController<MainActivity> app = start();
		MainActivity main = app.get();
		search(main, "");
		search(main, "Java");
		// menu 1: a row runs its search again; edit mode deletes one record
		main.findViewById(R.id.search_record_tv).performClick();
		// The main looper is idled so menu 1's list is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView records = (ListView) main.findViewById(R.id.list_view);
		assertEquals(2, records.getAdapter().getCount());
		row(records, 0).performClick();
		WorkListActivity again = open(main, WorkListActivity.class);
		// Row 0 is the empty-keyword search, so it reruns with "" and finds all 9 jobs.
		assertEquals("", again.getIntent().getStringExtra("key_word_extra"));
		TestSupport.idleUntil(() -> "共找到9个职位".equals(text(again, R.id.under_center_tv)));
		// The title button switches to edit mode. Deleting row 0 leaves only the "Java" record,
		// which home runs below.
		main.findViewById(R.id.right_tv).performClick();
		row(records, 0).findViewById(R.id.delete_img).performClick();
		assertEquals(1, CommonUtils.getSearchRecord(main).size());
		// home: the remaining record runs again; clear empties the list through the popup
		main.findViewById(R.id.home_tv).performClick();
		// The pause and resume make home rebuild its record items from the saved records: one is
		// left.
		app.pause().resume();
		ViewGroup items = (ViewGroup) main.findViewById(R.id.record_items_layout);
		assertEquals(1, items.getChildCount());
		items.getChildAt(0).performClick();
		// next() skips the dialog activity starts, so it returns the search intent with the
		// keyword.
		assertEquals("Java", next(main).getStringExtra("key_word_extra"));
		main.findViewById(R.id.clear_record_layout).performClick();
		// Clearing through the popup shows the no-record layout and leaves no saved records at
		// all: null, not an empty list.
		main.findViewById(R.id.clear_tv).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_record_layout).getVisibility());
		assertNull(CommonUtils.getSearchRecord(main));
	}

	@Test
	public void savedRecordsShowTheirIndustry() {
		ActivityController<MainActivity> app = start();
		MainActivity main = app.get();
		main.findViewById(R.id.industry_layout).performClick();
		// Industry row 0 is confirmed, and its name is read back from home instead of being
		// hard-coded.
		ChooseIndustryActivity industry = pick(main, ChooseIndustryActivity.class, R.id.industry_list_view, 0);
		industry.findViewById(R.id.right_tv).performClick();
		deliver(main, industry);
		String name = text(main, R.id.selected_industry_tv);
		search(main, "");
		app.pause().resume();
		ViewGroup items = (ViewGroup) main.findViewById(R.id.record_items_layout);
		assertTrue(text(items.getChildAt(0), R.id.search_key_tv).contains(name));
		// menu 1 shows the same record with its industry
		main.findViewById(R.id.search_record_tv).performClick();
		// The main looper is idled so menu 1's list exists before its first row is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(row((ListView) main.findViewById(R.id.list_view), 0), R.id.search_key_tv).contains(name));
	}

	@Test
	public void functionPickerCapsTheChoiceAtFive() {
		MainActivity main = main();
		main.findViewById(R.id.function_layout).performClick();
		ChooseFunctionActivity function = open(main, ChooseFunctionActivity.class);
		// Picks 3 functions from group 0 and 2 from group 1; the first pick in group 2 would be
		// the sixth. It is refused with the toast, and the count stays at 5/5.
		int[][] picks = { { 0, 1, 2 }, { 0, 1 }, { 0 } }; // 3 + 2 functions, then a sixth
		for (int group = 0; group < 3; group++) {
			clickRow((ListView) function.findViewById(R.id.industry_list_view), group);
			SubFunctionActivity sub = open(function, SubFunctionActivity.class);
			for (int i : picks[group]) {
				clickRow((ListView) sub.findViewById(R.id.industry_list_view), i);
			}
			if (group < 2) {
				// Only the first two sub screens are closed and delivered, so their picks add to
				// the function screen's count.
				sub.findViewById(R.id.back_layout).performClick();
				deliver(function, sub);
			}
		}
		assertEquals("最多只能选择5个职能", toast());
		assertEquals("（5/5）", text(function, R.id.count_tv));
	}
}
