package com.android.bjrc.account;

import static com.android.bjrc.TestSupport.*;
import android.app.Activity;
import android.view.View;
import android.widget.*;
import com.android.bjrc.*;
import com.android.bjrc.activity.*;

/** Shared by the account and setting tests: the menu, the login screen's pages, form input. */
public final class Accounts {
	private Accounts() {
	}

	public static Object menu(MainActivity main, int menuId) {
		main.findViewById(menuId).performClick();
		return center(main);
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
		LoginRegisterActivity login = open(from, LoginRegisterActivity.class);
		loginAs(login, name, password);
		deliver(from, login);
	}
}
