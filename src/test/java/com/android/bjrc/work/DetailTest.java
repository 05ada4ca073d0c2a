/*
 * Drives the job detail screen against the shared portal server. One test reaches the detail from
 * each screen that opens it: the search list, a company's list, the homepage tabs, a subscription,
 * the message centre and a push intent. The others exercise collecting, following, reporting,
 * complaining and applying, including what happens while logged out or offline. The tests chain
 * Flow's steps and check both the views and the rows in store(). Rows are added or removed under
 * store()'s lock, the same lock Flow's checks take. The applied, collected and focused checks only
 * count rows of user "1", so those tests act logged in.
 */
package com.android.bjrc.work;

import static com.android.bjrc.TestSupport.*;
import static com.android.bjrc.work.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static portal.PortalServer.store;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.CompanyWorkListActivity;
import com.android.bjrc.activity.EditResumeActivity;
import com.android.bjrc.activity.InputWordsActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.ReportActivity;
import com.android.bjrc.activity.SubscribeDetailActivity;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.activity.WorkListActivity;
import com.android.bjrc.adapter.ApplyedWorksAdapter;
import com.android.bjrc.adapter.CollectedWorksAdapter;
import com.android.bjrc.adapter.PushFocusAdapter;
import com.android.bjrc.adapter.PushPositionsAdapter;
import com.android.bjrc.adapter.SubscribeListAdpater;
import com.android.bjrc.entity.Work;
import com.android.bjrc.entity.WorkDetailEntity;
import com.android.bjrc.utils.CommonUtils;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

// NATIVE like StartTest: one sandbox, one server
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {

	@Test
	public void detailShowsBothTabsFromEveryOpener() {
		MainActivity main = main();
		// An empty keyword runs the search with the home screen's current pickers; detail() then
		// checks the title and that both tabs are filled, which is the point of every opener
		// below.
		WorkListActivity list = search(main, "");
		clickRow(list(list), 0);
		WorkDetailActivity fromList = detail(list, "Java开发工程师");
		// The more-jobs button opens the job's company list, whose count line arrives after its
		// page loads, so it is polled rather than read at once.
		fromList.findViewById(R.id.more_work_btn).performClick();
		CompanyWorkListActivity company = open(fromList, CompanyWorkListActivity.class);
		assertEquals("北京云帆科技有限公司", text(company, R.id.center_tv));
		TestSupport.idleUntil(() -> "共找到3个职位".equals(text(company, R.id.under_center_tv)));
		// clickRow takes a data index and adds the header count itself, so 1 is the company's
		// second job.
		clickRow(list(company), 1);
		detail(company, "Android开发工程师");

		// user 1 holds a favourite, an application and a followed company
		Gson g = new Gson();
		// The rows are parsed by lenient Gson from unquoted keys and values. The `at` fragment
		// carries the date and also user_id "1" before the closing brace; for example
		// "{apply_id:a1,position_id:2005,send_time:" + at + "}" gives send_time "2014-05-01
		// 10:00:00" and user_id "1".
		synchronized (store()) {
			String at = "\"2014-05-01 10:00:00\",\"user_id\":\"1\"";
			store().collects.add(g.fromJson("{collect_id:c1,position_id:2003,company_id:1001,add_time:" + at + "}", Store.Collect.class));
			store().applies.add(g.fromJson("{apply_id:a1,position_id:2005,send_time:" + at + "}", Store.Apply.class));
			store().focuses.add(g.fromJson("{focus_id:f1,company_id:1004,add_time:" + at + "}", Store.Focus.class));
		}
		// The login comes after the rows are in place, so the homepage and subscription lists load
		// with them.
		TestSupport.login(main);
		// the collected (866) and applied (no code) tabs of menu 2; subscription 6001 of menu 4
		main.findViewById(R.id.homepage_tv).performClick();
		// The applied tab's list is looked up first: listOf waits until it shows a row past its
		// header and footer, so it is ready before the favourites' row opens a detail.
		ListView applied = listOf(main, ApplyedWorksAdapter.class);
		clickRow(listOf(main, CollectedWorksAdapter.class), 0);
		// A favourite opens the detail with code 866 in its intent. A null title skips the title
		// check, since the row's job isn't the one being asserted.
		assertEquals(866, detail(main, null).getIntent().getIntExtra("code", 0));
		clickRow(applied, 0);
		detail(main, null);
		main.findViewById(R.id.subscribe_tv).performClick();
		clickRow(listOf(main, SubscribeListAdpater.class), 0);
		SubscribeDetailActivity subscribe = open(main, SubscribeDetailActivity.class);
		// A count above 2 means at least one job row beside the list's header and footer.
		TestSupport.idleUntil(() -> list(subscribe).getAdapter().getCount() > 2);
		clickRow(list(subscribe), 0);
		detail(subscribe, "Java开发工程师");
		// pushed positions and the followed companies' jobs of menu 5
		main.findViewById(R.id.message_center_tv).performClick();
		clickRow(listOf(main, PushPositionsAdapter.class), 0);
		detail(main, null);
		((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
		// Pager page 2 holds the followed companies' jobs; page 0 holds the pushed positions used
		// just above.
		clickRow(listOf(main, PushFocusAdapter.class), 0);
		detail(main, null);

		// a push notification; applying there sends the application
		MainActivity pushed = Robolectric.buildActivity(MainActivity.class, new Intent()
				.putExtra("push_type", "workDetail").putExtra("position_id", "2004")).setup().get();
		// A fresh MainActivity built with push_type "workDetail" and position_id "2004" must open
		// that job's detail on its own. The apply below is stored for user "1", the user who
		// logged in earlier in this test.
		WorkDetailActivity fromPush = detail(pushed, "销售代表");
		fromPush.findViewById(R.id.apply_workBtn).performClick();
		TestSupport.idleUntil(() -> "申请成功!".equals(toast()));
		assertTrue(applied("2004"));
	}

	@Test
	public void collectAndFollowOnTheDetailAndTheList() {
		MainActivity main = main();
		synchronized (store()) {
			// The server is shared by the tests, so user "1"'s favourite of 2002 and follow of
			// 1001 are removed first; every check below then starts from an uncollected,
			// unfollowed job.
			store().collects.removeIf(c -> c.user_id.equals("1") && c.position_id.equals("2002"));
			store().focuses.removeIf(f -> f.user_id.equals("1") && f.company_id.equals("1001"));
		}
		WorkListActivity list = search(main, "");
		// Row 1 of the full list is job 2002 of company 1001, the ids the checks below use.
		clickRow(list(list), 1);
		WorkDetailActivity detail = detail(list, "Android开发工程师");
		// logged out: the star opens the login; cancelled, the job stays uncollected
		CheckBox star = (CheckBox) detail.findViewById(R.id.work_detail_storeCB);
		// While logged out, the star opens the login. Backing out of it and delivering its result
		// to the detail must leave the star unchecked.
		star.performClick();
		LoginRegisterActivity cancelled = open(detail, LoginRegisterActivity.class);
		cancelled.findViewById(R.id.back_layout).performClick();
		deliver(detail, cancelled);
		assertFalse(star.isChecked());
		// the star opens the login, and the collect is sent once logged in
		star.performClick();
		// The second tap opens the login again; once logged in as "test", the detail sends the
		// collect without a further tap.
		loginVia(detail);
		// The wait covers the stored row and also the detail's private collectId, read by
		// reflection. Without it, the next tap could come before the collect's reply has set that
		// id.
		TestSupport.idleUntil(() -> collected("2002") && ((String) field(detail, "collectId")).length() > 0);
		// an uncollect that fails on the network: the dialog closes and the star stays on
		offline(() -> {
			// Offline, the uncollect fails: the test waits for the progress dialog to close, then
			// asserts that the star is still checked.
			star.performClick();
			TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		assertTrue(star.isChecked());
		star.performClick();
		TestSupport.idleUntil(() -> "已取消收藏".equals(toast()));
		assertFalse(collected("2002"));

		// follow and unfollow the company on the second tab
		detail.findViewById(R.id.focous_companyBtn).performClick();
		// Following is confirmed both in the store and by the success toast, and the button then
		// reads as unfollow.
		TestSupport.idleUntil(() -> focused("1001") && "关注成功！".equals(toast()));
		assertEquals("取消关注", text(detail, R.id.focous_companyBtn));
		// The unfollow tap waits until the detail entity holds a non-empty focus id from the
		// follow's reply.
		TestSupport.idleUntil(() -> !((WorkDetailEntity) field(detail, "mDetailEntity")).getFocus_id().isEmpty());
		detail.findViewById(R.id.focous_companyBtn).performClick();
		TestSupport.idleUntil(() -> "取消关注成功！".equals(toast()));
		assertFalse(focused("1001"));
		assertEquals("关注企业", text(detail, R.id.focous_companyBtn));

		// the star on a list row
		WorkListActivity again = search(main, "");
		// The same collect and uncollect, this time from the star on a list row. The row is looked
		// up again before each tap rather than kept.
		row(list(again), 1).findViewById(R.id.collect_chk).performClick();
		TestSupport.idleUntil(() -> collected("2002"));
		row(list(again), 1).findViewById(R.id.collect_chk).performClick();
		TestSupport.idleUntil(() -> "已取消收藏".equals(toast()));
		assertFalse(collected("2002"));
	}

	@Test
	public void rotatedDetailFillsTheTabsThePagerRestores() {
		WorkListActivity list = search(main(), "");
		clickRow(list(list), 0);
		// The detail is built by a controller from the intent the list started, not through
		// open(), so that recreate() can rebuild it as a rotation would.
		ActivityController<WorkDetailActivity> rotated = Robolectric.buildActivity(WorkDetailActivity.class,
				started(list, WorkDetailActivity.class)).setup();
		TestSupport.idleUntil(() -> text(rotated.get(), R.id.company_introduceTv).length() > 0);
		rotated.recreate();
		// After recreation, both pager tabs must be filled again, not only the first one.
		TestSupport.idleUntil(() -> text(rotated.get(), R.id.work_deatail_contentTv).length() > 0
				&& text(rotated.get(), R.id.company_introduceTv).length() > 0);
	}

	@Test
	public void reportSendsTheTypedTextAndComplaintIsFiled() {
		MainActivity main = main();
		TestSupport.login(main);
		WorkListActivity list = search(main, "");
		clickRow(list(list), 0);
		WorkDetailActivity detail = detail(list, "Java开发工程师");
		// The report is checked in order. Sending with no reason gives the first toast; with a
		// reason but no phone or email it gives the second; only the full form is stored.
		detail.findViewById(R.id.right_tv).performClick();
		ReportActivity report = open(detail, ReportActivity.class);
		report.findViewById(R.id.right_tv).performClick();
		assertEquals("请选择举报原因", toast());
		report.findViewById(R.id.report_errorBtn).performClick();
		report.findViewById(R.id.right_tv).performClick();
		assertEquals("请填写手机号码和邮箱", toast());
		report.findViewById(R.id.report_noticeTv).performClick();
		InputWordsActivity words = open(report, InputWordsActivity.class);
		((EditText) words.findViewById(R.id.input_contentEdt)).setText("薪资信息不实");
		// The typed text comes back from InputWordsActivity through deliver(); the report sends it
		// as its "info" field.
		words.findViewById(R.id.right_tv).performClick();
		deliver(report, words);
		((EditText) report.findViewById(R.id.report_mobileEdt)).setText("13800000000");
		((EditText) report.findViewById(R.id.report_emailEdt)).setText("a@b.cn");
		// The size before sending is the index of the new report, since the store appends; 2001 is
		// the first list row's job.
		int before = store().reports.size();
		report.findViewById(R.id.right_tv).performClick();
		TestSupport.idleUntil(() -> store().reports.size() > before);
		Map<String, String> sent = store().reports.get(before);
		assertEquals("薪资信息不实", sent.get("info"));
		assertEquals("2001", sent.get("position_id"));
		TestSupport.idleUntil(() -> "举报成功，我们会尽快处理".equals(toast()));

		detail.findViewById(R.id.complaints_companyBtn).performClick();
		InputWordsActivity complaint = open(detail, InputWordsActivity.class);
		((EditText) complaint.findViewById(R.id.input_contentEdt)).setText("面试不守时");
		int filed = store().complaints.size();
		complaint.findViewById(R.id.right_tv).performClick();
		// The complaint screen finishing marks the reply; the stored row carries the text and
		// company 1001 of that job.
		TestSupport.idleUntil(complaint::isFinishing);
		assertEquals("面试不守时", store().complaints.get(filed).get("info"));
		assertEquals("1001", store().complaints.get(filed).get("company_id"));
		assertEquals("投诉成功，我们会尽快处理", toast());
	}


	@Test
	public void applyFromTheDetailAfterLogin() {
		MainActivity main = main();
		WorkListActivity list = search(main, "");
		clickRow(list(list), 2);
		WorkDetailActivity detail = detail(list, "销售代表");
		Button apply = (Button) detail.findViewById(R.id.apply_workBtn);
		// The logged-out tap only opens the login, so the apply is tapped a second time once
		// logged in. The button then reads as applied and is disabled.
		apply.performClick();
		loginVia(detail);
		apply.performClick();
		TestSupport.idleUntil(() -> "申请成功!".equals(toast()));
		assertEquals("已申请", apply.getText().toString());
		assertFalse(apply.isEnabled());
		assertTrue(applied("2004"));

		// back on the list, ticked jobs are applied for with that login
		detail.onBackPressed();
		// Back on the list with the detail's result delivered, the login carries over: ticking row
		// 0 and the popup apply 2001 with no login prompt.
		deliver(list, detail);
		row(list(list), 0).findViewById(R.id.work_chk).performClick();
		list.findViewById(R.id.apply_work_popup_layout).performClick();
		TestSupport.idleUntil(() -> applied("2001"));
	}

	@Test
	public void applyForTickedJobsOnTheListsAfterLogin() {
		MainActivity main = main();
		WorkListActivity list = search(main, "");
		loadAll(list, 9); // a next page still due would come back after the login's reload, as its first page
		ListView rows = list(list);
		row(rows, 3).findViewById(R.id.work_chk).performClick();
		row(rows, 4).findViewById(R.id.work_chk).performClick();
		// The popup's counter shows the number of ticked rows: two after rows 3 and 4.
		assertEquals("2", ((TextView) list.findViewById(R.id.apply_work_numTv)).getText().toString());
		list.findViewById(R.id.apply_work_popup_layout).performClick();
		Object before = rows.getAdapter();
		// Applying while logged out leads to the login. Afterwards the list reloads with a new
		// adapter and the ticks are gone, so rows 3 and 4 are ticked again.
		loginVia(list); // logged out: login, then the list reloads
		TestSupport.idleUntil(() -> rows.getAdapter() != before);
		row(rows, 3).findViewById(R.id.work_chk).performClick();
		row(rows, 4).findViewById(R.id.work_chk).performClick();
		list.findViewById(R.id.apply_work_popup_layout).performClick();
		// The ticks are cleared once the apply's reply has come; adapter position 4 is a data row,
		// because the header takes position 0.
		TestSupport.idleUntil(() -> !((Work) rows.getAdapter().getItem(4)).isChecked());
		assertTrue(applied("2003") && applied("2010"));

		// a company's list: ticked jobs are applied for the same way
		clickRow(rows, 0);
		WorkDetailActivity detail = detail(list, "Java开发工程师");
		detail.findViewById(R.id.more_work_btn).performClick();
		CompanyWorkListActivity company = open(detail, CompanyWorkListActivity.class);
		// A count of 5 is the company's 3 jobs plus the header and footer.
		TestSupport.idleUntil(() -> list(company).getAdapter().getCount() == 5);
		row(list(company), 1).findViewById(R.id.work_chk).performClick();
		company.findViewById(R.id.apply_work_popup_layout).performClick();
		TestSupport.idleUntil(() -> applied("2002"));
	}

	@Test
	public void incompleteResumeIsAskedForBeforeApplying() {
		MainActivity main = main();
		// a new user: the resume the list fetches is still empty
		newUser(main);
		// The list's fetch of the new user's resume is awaited first, so the apply checks an empty
		// resume rather than none.
		WorkListActivity list = search(main, "");
		TestSupport.idleUntil(() -> CommonUtils.getResume(main) != null);
		row(list(list), 0).findViewById(R.id.work_chk).performClick();
		list.findViewById(R.id.apply_work_popup_layout).performClick();
		// The prompt is the latest dialog; its update button must lead to the resume editor.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("您的个人简历尚未填写完整", ((TextView) prompt.findViewById(R.id.desc_tv)).getText().toString());
		prompt.findViewById(R.id.update_btn).performClick();
		open(list, EditResumeActivity.class);
	}

	@Test
	public void incompleteResumeIsAskedForAfterALoginAtTheDetailsGate() {
		MainActivity main = main();
		// register() leaves the new user logged out, so the apply on the detail is gated by the
		// login first.
		String name = register(main); // a new user, not logged in yet: an empty resume
		WorkListActivity list = search(main, "");
		clickRow(list(list), 0);
		WorkDetailActivity detail = detail(list, "Java开发工程师");
		detail.findViewById(R.id.apply_workBtn).performClick();
		loginVia(detail, name);
		// The resume the login fetches is awaited before the second tap, for the same reason as in
		// the test above.
		TestSupport.idleUntil(() -> CommonUtils.getResume(main) != null);
		detail.findViewById(R.id.apply_workBtn).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("您的个人简历尚未填写完整", ((TextView) prompt.findViewById(R.id.desc_tv)).getText().toString());
	}
}
