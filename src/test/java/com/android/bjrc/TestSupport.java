package com.android.bjrc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bjrc.activity.MainActivity;
import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import portal.PortalServer;

/**
 * Shared by the tests: the replacement server in this JVM, a bounded wait for replies that the
 * HTTP client posts to the main looper, logins through the app's own requests, the app's start,
 * started screens and their results, and reading the screens.
 */
public final class TestSupport {
	private TestSupport() {
	}

	public static void startServer() {
		PortalServer.start();
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the step with the network down: the HTTP client's new connections fail as without a network. */
	public static void offline(Runnable step) {
		ProxySelector normal = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1))); // nothing listens there
		try {
			step.run();
		} finally {
			ProxySelector.setDefault(normal);
		}
	}

	/** Sends one request through the app's RequestUtils and returns the reply. */
	public static Response request(Context c, int which, Consumer<RequestUtils> send) {
		Response[] out = new Response[1];
		send.accept(new RequestUtils(c, new RequestCompleteListener<BaseEntity>() {
			@Override
			public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
				out[0] = (Response) entity;
			}

			@Override
			public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
			}
		}, which));
		idleUntil(() -> out[0] != null);
		return out[0];
	}

	public static Response login(Context c, String name, String password) {
		return request(c, 5, r -> r.login(ParamsUtils.getLoginParams(c, name, password)));
	}

	/** Logs in as the server's seeded user the way LoginFragment does, and stores the login. */
	public static LoginEntity login(Context c) {
		LoginEntity entity = (LoginEntity) login(c, "test", "123456").getResult();
		CommonUtils.storeLoginInfo(c, entity);
		return entity;
	}

	/** Registers a new user with password 123456 and returns its name. */
	public static String register(Context c) {
		String name = "u" + Long.toString(System.nanoTime() % 2000000000L, 36);
		request(c, 39, r -> r.regist(ParamsUtils.getRegist(c, name + "@example.com", name, "123456", "123456")));
		return name;
	}

	/** A new user, logged in and stored. */
	public static LoginEntity newUser(Context c) {
		LoginEntity entity = (LoginEntity) login(c, register(c), "123456").getResult();
		CommonUtils.storeLoginInfo(c, entity);
		return entity;
	}

	/** MainActivity as Android starts it, once the filters have come. */
	public static ActivityController<MainActivity> start() {
		startServer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idleUntil(() -> CommonUtils.getFilters(controller.get()) != null);
		return controller;
	}

	public static MainActivity main() {
		return start().get();
	}

	/** The fragment the menu shows. */
	public static Object center(MainActivity main) {
		idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}

	/** Waits for `from` to start an activity of class cls, passing over the others it started. */
	public static Intent started(ContextWrapper from, Class<?> cls) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null;) {
				found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Builds the activity of class cls that `from` started. */
	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** Hands the finishing child's result back to the activity that started it. */
	public static void deliver(Activity from, Activity child) {
		idleUntil(child::isFinishing);
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	public static void clickRow(Activity a, int listId, int position) {
		((ListView) a.findViewById(listId)).performItemClick(null, position, 0);
		idle();
	}

	/** The ListView inside the screen's pull-to-refresh list. */
	public static ListView list(Activity a) {
		return list(a.findViewById(android.R.id.content));
	}

	public static ListView list(View root) {
		return (ListView) ((ViewGroup) root.findViewById(R.id.list_view)).getChildAt(0);
	}

	/** The view of the list's item i, headers not counted. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Draws a finger down the screen's pull-to-refresh list, far enough to refresh; waits for the refresh to end. */
	public static void pullToRefresh(Activity a) {
		pullToRefresh(list(a));
	}

	public static void pullToRefresh(ListView list) {
		View refreshing = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] ys = { 10, 40, 400, 400 };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, ys[i], 0));
		}
		if (refreshing.getVisibility() != View.VISIBLE) {
			fail("the pull started no refresh");
		}
		idleUntil(() -> refreshing.getVisibility() == View.GONE);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
