package com.android.bjrc.resume;

import static com.android.bjrc.TestSupport.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.R;
import com.android.bjrc.TestSupport;
import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.activity.WorkFilterDetailActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.fragment.ResumeFragment;
import com.android.bjrc.lib.wheel.WheelView;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;

import java.util.Calendar;

import org.robolectric.Robolectric;

import portal.PortalServer;
import portal.Store;

/** Steps the resume tests share: the app's start, a user of their own, and the pickers. */
final class ResumeSteps {
	private ResumeSteps() {
	}

	/** MainActivity started with its filters cached, logged in as a fresh user (or the seeded one). */
	static MainActivity start(boolean freshUser) {
		TestSupport.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> CommonUtils.getFilters(main) != null);
		if (freshUser) {
			String name = "c" + Long.toString(System.nanoTime() % 2000000000L, 36);
			Response[] reply = new Response[1];
			new RequestUtils(main, listener(reply), 39).regist(
					ParamsUtils.getRegist(main, name + "@example.com", name, "123456", "123456"));
			idleUntil(() -> reply[0] != null);
			reply[0] = null;
			new RequestUtils(main, listener(reply), 5).login(ParamsUtils.getLoginParams(main, name, "123456"));
			idleUntil(() -> reply[0] != null);
			CommonUtils.storeLoginInfo(main, (LoginEntity) reply[0].getResult());
		} else {
			TestSupport.login(main);
		}
		return main;
	}

	/** Menu 3, once the resume has come. */
	static ResumeFragment openResume(MainActivity main) {
		click(main, R.id.resume_tv);
		idle();
		ResumeFragment f = (ResumeFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
		idleUntil(() -> f.getView().findViewById(R.id.resume_item).getVisibility() == View.VISIBLE);
		return f;
	}

	static Store.Resume serverResume(Context c) {
		return PortalServer.store().resumes.get(CommonUtils.getLoginInfo(c).getUser_id());
	}

	/** Builds the next activity of class cls that `from` started, skipping the others it started. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent i;
		do {
			i = shadowOf(from).getNextStartedActivity();
			assertNotNull(cls.getSimpleName() + " not started", i);
		} while (!cls.getName().equals(i.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Taps viewId of `from` and builds the activity that tap started. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		click(from, viewId);
		return open(from, cls);
	}

	/** Hands the finished child's result back to the activity that started it. */
	static void deliver(Activity from, Activity child) {
		idleUntil(child::isFinishing);
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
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

	static void clickRow(Activity a, int listId, int row) {
		ListView l = (ListView) a.findViewById(listId);
		l.performItemClick(null, row, row);
		idle();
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

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static RequestCompleteListener<BaseEntity> listener(final Response[] reply) {
		return new RequestCompleteListener<BaseEntity>() {
			@Override
			public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
				reply[0] = (Response) entity;
			}

			@Override
			public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
			}
		};
	}
}
