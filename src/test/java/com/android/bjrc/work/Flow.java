/*
 * Shared steps for the job tests. Each step taps through one screen, then idles the main looper
 * until the asynchronous reply shows on screen, so tests can chain search, detail, login and list
 * steps. Results that screens return travel back through deliver() after the screen that returns
 * them has finished. The store checks read the portal store under its lock and count only rows of
 * user "1".
 */
package com.android.bjrc.work;

import static com.android.bjrc.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static portal.PortalServer.store;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.DialogActivity;
import com.android.bjrc.activity.LoginRegisterActivity;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.WorkDetailActivity;
import com.android.bjrc.activity.WorkListActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowToast;

/** Steps the job tests share: searches, the job detail, lists and rows, log in. */
final class Flow {
	private Flow() {
	}

	/**
	 * Skips any DialogActivity starts queued from `from`, returning the first other started
	 * intent, or null once the queue is empty.
	 */
	static Intent next(Activity from) {
		idle();
		Intent i = shadowOf(from).getNextStartedActivity();
		while (i != null && DialogActivity.class.getName().equals(i.getComponent().getClassName())) {
			i = shadowOf(from).getNextStartedActivity();
		}
		return i;
	}

	static void loginVia(Activity from) {
		// Logs in as user "test" with the fixed password.
		loginVia(from, "test");
	}

	static void loginVia(Activity from, String name) {
		LoginRegisterActivity login = open(from, LoginRegisterActivity.class);
		((EditText) login.findViewById(R.id.username_edit)).setText(name);
		((EditText) login.findViewById(R.id.password_edit)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes once the server accepts the login; only then is its result
		// delivered to `from`.
		TestSupport.idleUntil(login::isFinishing);
		deliver(from, login);
	}

	static WorkListActivity search(MainActivity main, String keyword) {
		((EditText) main.findViewById(R.id.keyword_edit)).setText(keyword);
		main.findViewById(R.id.search_btn).performClick();
		WorkListActivity list = open(main, WorkListActivity.class);
		// The wait ends on either the count line or the empty view, so searches that match nothing
		// also return.
		TestSupport.idleUntil(() -> list.findViewById(R.id.under_center_tv).getVisibility() == View.VISIBLE
				|| list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
		return list;
	}

	/**
	 * A null title skips only the title check. Both tab titles and both tab texts are always
	 * checked, so a detail whose company tab stayed empty fails here.
	 */
	static WorkDetailActivity detail(Activity from, String title) {
		WorkDetailActivity d = open(from, WorkDetailActivity.class);
		TestSupport.idleUntil(() -> text(d, R.id.job_nameTv).length() > 0);
		if (title != null) {
			assertEquals(title, text(d, R.id.job_nameTv));
		}
		PagerAdapter tabs = ((ViewPager) d.findViewById(R.id.view_pager)).getAdapter();
		assertEquals("职位描述", tabs.getPageTitle(0).toString());
		assertEquals("公司信息", tabs.getPageTitle(1).toString());
		assertTrue(text(d, R.id.work_deatail_contentTv).length() > 0);
		assertTrue(text(d, R.id.company_introduceTv).length() > 0);
		return d;
	}

	static ListView listOf(Activity a, Class<?> adapter) {
		// A one-element array lets the lambda store the list it found, since a captured local
		// can't be assigned.
		ListView[] found = new ListView[1];
		// The wait holds until a list backed by that adapter class exists and has at least one row
		// beyond its header and footer views.
		TestSupport.idleUntil(() -> (found[0] = find(a.getWindow().getDecorView(), adapter)) != null
				&& found[0].getAdapter().getCount() > found[0].getHeaderViewsCount() + found[0].getFooterViewsCount());
		return found[0];
	}

	/**
	 * A depth-first search in child order that returns the first match. A HeaderViewListAdapter is
	 * unwrapped, since lists with header or footer views hold the app's adapter inside one.
	 */
	private static ListView find(View v, Class<?> adapter) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			Object a = ((ListView) v).getAdapter();
			if (a instanceof HeaderViewListAdapter) {
				a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			}
			if (adapter.isInstance(a)) {
				return (ListView) v;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = find(((ViewGroup) v).getChildAt(i), adapter);
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	static Object field(Object o, String name) {
		try {
			// Only fields declared on the object's own runtime class are found, not inherited
			// ones; a reflection failure is rethrown unchecked so the test fails.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static boolean applied(String id) {
		return has(store().applies, a -> a.user_id.equals("1") && a.position_id.equals(id));
	}

	static boolean collected(String id) {
		return has(store().collects, c -> c.user_id.equals("1") && c.position_id.equals(id));
	}

	static boolean focused(String id) {
		return has(store().focuses, f -> f.user_id.equals("1") && f.company_id.equals(id));
	}

	private static <T> boolean has(List<T> rows, Predicate<T> p) {
		// Takes the lock the tests hold when they change the store, so a check never iterates a
		// list while the tests are changing it.
		synchronized (store()) {
			return rows.stream().anyMatch(p);
		}
	}

	static <T extends Activity> T pick(Activity from, Class<T> cls, int listId, int i) {
		T a = open(from, cls);
		clickRow((ListView) a.findViewById(listId), i);
		return a;
	}

	static void clickRow(ListView list, int i) {
		// `i` counts data rows: with one header, i = 0 clicks position 1. A null view and id 0 are
		// passed to the item click.
		list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
		idle();
	}

	static void scrollToEnd(ListView list) {
		// Selects the last data row. For 5 rows plus a header and a footer, the count is 7 and the
		// selection is 5; the forced measure and layout at the current size then lay the rows out
		// before idling.
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		idle();
	}

	/** Scrolls to the list's end and waits for all n jobs, so that no next page is still due. */
	static void loadAll(WorkListActivity list, int n) {
		ListView rows = list(list);
		scrollToEnd(rows);
		// The -2 assumes one header and one footer: n = 9 waits for 11 adapter entries.
		TestSupport.idleUntil(() -> rows.getAdapter().getCount() - 2 == n);
	}

	static String toast() { // the latest toast
		// Idles first, so a toast posted by pending work is already the latest one.
		idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
