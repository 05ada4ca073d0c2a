package com.android.bjrc.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.utils.CommonUtils;

import org.robolectric.Robolectric;

/** Screen steps shared by the subscription and news tests. */
public final class Screens {
	private Screens() {
	}

	/** Builds the activity the screen has just started. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	public static void answer(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickRow(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		list.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app as Android does, with the filters catalogue loaded and the update dialog dropped. */
	public static MainActivity startApp() {
		TestSupport.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idleUntil(() -> CommonUtils.getFilters(main) != null);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the server offers a newer version
		}
		return main;
	}

	/** The ListView inside the screen's pull-to-refresh list (one header and one footer row). */
	public static ListView list(Activity activity) {
		return list(activity.findViewById(android.R.id.content));
	}

	public static ListView list(View root) {
		return (ListView) ((ViewGroup) root.findViewById(R.id.list_view)).getChildAt(0);
	}

	/** The texts of the list's rows, one line a row. */
	public static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The texts of the view's visible text views, each followed by a space. */
	public static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
