package com.android.bjrc.account;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.android.bjrc.*;
import com.android.bjrc.activity.*;
import com.android.bjrc.entity.*;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.*;
import com.android.bjrc.utils.CommonUtils;
import java.util.function.Consumer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared by the account and setting tests: the app's start, new users, started screens, form input. */
public final class Accounts {
	private Accounts() {
	}

	/** MainActivity as Android starts it, once the filters have come. */
	public static ActivityController<MainActivity> start() {
		TestSupport.startServer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.idleUntil(() -> CommonUtils.getFilters(controller.get()) != null);
		return controller;
	}

	public static MainActivity main() {
		return start().get();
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
		TestSupport.idleUntil(() -> out[0] != null);
		return out[0];
	}

	public static Response login(Context c, String name, String password) {
		return request(c, 5, r -> r.login(ParamsUtils.getLoginParams(c, name, password)));
	}

	/** Registers a new user with password 123456 and returns its name. */
	public static String register(Context c) {
		String name = "u" + Long.toString(System.nanoTime() % 2000000000L, 36);
		request(c, 39, r -> r.regist(ParamsUtils.getRegist(c, name + "@example.com", name, "123456", "123456")));
		return name;
	}

	public static LoginEntity newUser(Context c) {
		LoginEntity entity = (LoginEntity) login(c, register(c), "123456").getResult();
		CommonUtils.storeLoginInfo(c, entity);
		return entity;
	}

	public static Intent started(Activity a, Class<?> cls) {
		Intent[] found = new Intent[1];
		TestSupport.idleUntil(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null;) {
				found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	public static <T extends Activity> T open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	public static Object menu(MainActivity main, int menuId) {
		main.findViewById(menuId).performClick();
		return center(main);
	}

	public static Object center(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The login or register page of LoginRegisterActivity that holds the given button. */
	public static View page(Activity a, int buttonId) {
		View v = a.findViewById(buttonId);
		while (v.findViewById(R.id.username_edit) == null) {
			v = (View) v.getParent();
		}
		return v;
	}

	public static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	public static void loginAs(LoginRegisterActivity login, String name, String password) {
		View page = page(login, R.id.login_btn);
		type(page, R.id.username_edit, name);
		type(page, R.id.password_edit, password);
		page.findViewById(R.id.login_btn).performClick();
		TestSupport.idleUntil(login::isFinishing);
	}

	/** Logs in through the login gate opened from `from` and hands the result back as Android does. */
	public static void passGate(Activity from, String name, String password) {
		Intent gate = started(from, LoginRegisterActivity.class);
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class, gate).setup().get();
		loginAs(login, name, password);
		shadowOf(from).receiveResult(gate, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
