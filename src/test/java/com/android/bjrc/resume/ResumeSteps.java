package com.android.bjrc.resume;

import static com.android.bjrc.TestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.WorkFilterDetailActivity;
import com.android.bjrc.fragment.ResumeFragment;
import com.android.bjrc.lib.wheel.WheelView;
import com.android.bjrc.utils.CommonUtils;

import java.util.Calendar;

import portal.PortalServer;
import portal.Store;

/** Steps the resume tests share: the app's start, a user of their own, and the pickers. */
final class ResumeSteps {
	private ResumeSteps() {
	}

	/** MainActivity started with its filters cached, logged in as a fresh user (or the seeded one). */
	static MainActivity start(boolean freshUser) {
		MainActivity main = main();
		if (freshUser) {
			newUser(main);
		} else {
			login(main);
		}
		return main;
	}

	/** Menu 3, once the resume has come. */
	static ResumeFragment openResume(MainActivity main) {
		click(main, R.id.resume_tv);
		ResumeFragment f = (ResumeFragment) center(main);
		idleUntil(() -> f.getView().findViewById(R.id.resume_item).getVisibility() == View.VISIBLE);
		return f;
	}

	static Store.Resume serverResume(Context c) {
		return PortalServer.store().resumes.get(CommonUtils.getLoginInfo(c).getUser_id());
	}

	/** Taps viewId of `from` and builds the activity that tap started. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		click(from, viewId);
		return TestSupport.open(from, cls);
	}

	/** The form's save in the title bar; its result goes back to `to`. */
	static void submit(Activity form, Activity to) {
		click(form, R.id.right_tv);
		deliver(to, form);
	}

	/** Edit mode, then the first row's delete icon; waits until the list has come back empty. */
	static void deleteFirstRow(Activity list, ListView rows) {
		click(list, R.id.right_tv);
		click(rows.getAdapter().getView(0, null, rows), R.id.deleteImg);
		idleUntil(() -> rows.getAdapter().getCount() == 0);
	}

	/** Opens a WorkFilterDetailActivity picker from viewId, taps the row and confirms. */
	static void pick(Activity from, int viewId, int row) {
		WorkFilterDetailActivity d = open(from, viewId, WorkFilterDetailActivity.class);
		clickRow(d, R.id.list_view, row);
		submit(d, from);
	}

	/** Opens the date picker from noticeId, turns its wheels and confirms; the picker must close. */
	static void chooseDate(FragmentActivity a, int noticeId, int year, int month, int day) {
		click(a, noticeId);
		idle();
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.extra_content_layout);
		assertNotNull(f);
		View v = f.getView();
		((WheelView) v.findViewById(R.id.year)).setCurrentItem(year - Calendar.getInstance().get(Calendar.YEAR) + 60);
		((WheelView) v.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) v.findViewById(R.id.day)).setCurrentItem(day - 1);
		click(v, R.id.ok_img);
		idle();
		assertNull(a.getSupportFragmentManager().findFragmentById(R.id.extra_content_layout));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

}
