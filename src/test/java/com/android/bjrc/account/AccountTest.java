/*
 * Drives the account screens under Robolectric against the in-process PortalServer, checking both
 * the UI (toasts, the centre fragment, labels) and the server's store (users, sessions). Tests
 * reach LoginRegisterActivity either directly or from MainActivity's menu and avatar, and fill its
 * forms with the Accounts helpers. Several tests rely on the seeded account "test"/"123456" with
 * user id "1". Server replies arrive asynchronously, so each test waits for them with
 * TestSupport.idleUntil before asserting.
 */
package com.android.bjrc.account;

import static com.android.bjrc.TestSupport.*;
import static com.android.bjrc.account.Accounts.*;
import static org.junit.Assert.*;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.android.bjrc.*;
import com.android.bjrc.activity.*;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.fragment.*;
import com.android.bjrc.utils.CommonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import portal.PortalServer;

/** Log in, register with the automatic login, log out, change password (JOBS.md A). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	/**
	 * The name the screens show for the seeded user is the real_name of resume "1" in the server's
	 * store, so the assertions follow the seed data.
	 */
	private static String seededName() {
		return PortalServer.store().resumes.get("1").real_name;
	}

	@Test
	public void loginGateOfMyHomepageGoesOnToTheHomepage() {
		MainActivity main = main();
		main.findViewById(R.id.homepage_tv).performClick();
		// passGate logs in on the login screen the click started and hands its result back to
		// main; only then does the homepage open.
		passGate(main, "test", "123456");
		assertTrue(center(main) instanceof HomePageFragment);
		// Both the homepage header and the side menu show the resume's real name, not the login
		// name.
		assertEquals(seededName(), text(main, R.id.name_tv));
		assertEquals(seededName(), text(main, R.id.username_tv));
	}

	@Test
	public void registerLogsInAndOpensANewResume() {
		TestSupport.startServer();
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		View page = page(login, R.id.register_btn);
		// Gives a name unique to each run. nanoTime modulo 2,000,000,000 written in base 36 has at
		// most six digits, because 36^6 = 2,176,782,336. With the "r" prefix that is at most seven
		// characters, under the ten the username check accepts.
		String name = "r" + Long.toString(System.nanoTime() % 2000000000L, 36);
		type(page, R.id.email_edit, name + "@example.com");
		type(page, R.id.username_edit, name);
		type(page, R.id.password_edit, "abc123");
		type(page, R.id.confirm_password_edit, "abc123");
		page.findViewById(R.id.register_btn).performClick();
		// Registering logs in at once and starts the resume editor in create mode.
		Intent edit = started(login, EditResumeActivity.class);
		assertTrue(edit.getBooleanExtra("is_create", false));
		assertTrue(login.isFinishing());
		// The user id now saved on the device names a store user with the typed name, so the
		// automatic login used the new account.
		assertEquals(name, PortalServer.store().users.get(CommonUtils.getLoginInfo(login).getUser_id()).user_name);
		Robolectric.buildActivity(EditResumeActivity.class, edit).setup();
	}

	@Test
	public void fieldChecksToastInTheCodesOrder() {
		TestSupport.startServer();
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		View lp = page(login, R.id.login_btn);
		View rp = page(login, R.id.register_btn);
		// Each step is the page, the field to type into (0 for none), the text, and the expected
		// toast. Fields keep their text between steps, so each step clears the previous complaint
		// and reaches the next check in order. For example, "abcdefghijk" (11 characters) is too
		// long, while "abcdefghij" (10) passes. "12345" is too short, while "123456" passes.
		Object[][] steps = { { lp, 0, null, R.string.username_empty_notice },
				{ lp, R.id.username_edit, "test", R.string.password_empty_notice },
				{ rp, 0, null, R.string.email_empty },
				{ rp, R.id.email_edit, "a.example.com", R.string.email_format_error },
				{ rp, R.id.email_edit, "a@example.com", R.string.username_empty },
				{ rp, R.id.username_edit, "abcdefghijk", R.string.username_too_long },
				{ rp, R.id.username_edit, "abcdefghij", R.string.password_empty },
				{ rp, R.id.password_edit, "12345", R.string.password_lenght_error },
				{ rp, R.id.password_edit, "123456", R.string.repassword_empty },
				{ rp, R.id.confirm_password_edit, "123457", R.string.password_re_not_match } };
		for (Object[] s : steps) {
			View page = (View) s[0];
			if ((Integer) s[1] != 0) {
				type(page, (Integer) s[1], (String) s[2]);
			}
			// Which page the step belongs to decides which button is pressed.
			page.findViewById(page == lp ? R.id.login_btn : R.id.register_btn).performClick();
			assertEquals(login.getString((Integer) s[3]), ShadowToast.getTextOfLatestToast());
		}
		// No step passed every check, so the login screen is still open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void logsInFromTheAvatarThenLogoutClearsTheLoginAndShowsHome() {
		MainActivity main = main();
		main.findViewById(R.id.login_img).performClick();
		loginAs(open(main, LoginRegisterActivity.class), "test", "123456");
		LoginEntity entity = CommonUtils.getLoginInfo(main);
		assertEquals("1", entity.getUser_id());
		// The side menu is driven through a menu item and handleMenu before its username label is
		// read.
		menu(main, R.id.subscribe_tv);
		main.handleMenu();
		assertEquals(seededName(), text(main, R.id.username_tv));
		main.findViewById(R.id.logout_btn).performClick();
		// Logout reaches the server asynchronously, so this waits until the session is gone. The
		// store is read under its lock because the server thread changes it.
		TestSupport.idleUntil(() -> {
			synchronized (PortalServer.store()) {
				return !PortalServer.store().sessions.containsKey(entity.getSession_id());
			}
		});
		assertFalse(CommonUtils.hasLogin(main));
		assertNull(CommonUtils.getResume(main));
		assertTrue(center(main) instanceof HomeFragment);
		assertEquals(main.getString(R.string.unlogin), text(main, R.id.username_tv));
		assertEquals(View.GONE, main.findViewById(R.id.logout_btn).getVisibility());
		// the login screen offers the remembered user, the cursor after the password
		main.findViewById(R.id.login_img).performClick();
		LoginRegisterActivity login = open(main, LoginRegisterActivity.class);
		View page = page(login, R.id.login_btn);
		assertEquals("test", text(page, R.id.username_edit));
		// 6 is the length of the remembered password "123456".
		assertEquals(6, ((EditText) page.findViewById(R.id.password_edit)).getSelectionStart());
		// another account typed, then remember-password tapped: the typed account logs in
		String other = register(main);
		type(page, R.id.username_edit, other);
		// Tapping remember-password must not replace the typed name with the remembered one.
		page.findViewById(R.id.remember_chk).performClick();
		assertEquals(other, text(page, R.id.username_edit));
		page.findViewById(R.id.login_btn).performClick();
		TestSupport.idleUntil(login::isFinishing);
		assertNotEquals("1", CommonUtils.getLoginInfo(main).getUser_id());
	}

	@Test
	public void changePasswordAfterItsLoginGate() {
		MainActivity main = main();
		// Uses a fresh account, so changing its password leaves the seeded user's password
		// untouched.
		String name = register(main);
		menu(main, R.id.setting_tv);
		main.findViewById(R.id.password_layout).performClick();
		passGate(main, name, "123456");
		ChangePasswordActivity change = open(main, ChangePasswordActivity.class);
		View form = change.getWindow().getDecorView();
		// Each step is the field to type into (0 for none), the text, and the expected toast. The
		// steps build on each other: first an empty current password, then a missing new password,
		// then a missing confirmation, then a confirmation "654320" that differs from "654321".
		Object[][] steps = { { 0, null, R.string.input_current_password_hint },
				{ R.id.current_password_edit, "123456", R.string.input_new_password_hint },
				{ R.id.new_password_edit, "654321", R.string.input_confirm_new_password_hint },
				{ R.id.confirm_password_edit, "654320", R.string.new_confirm_unequal } };
		for (Object[] s : steps) {
			if ((Integer) s[0] != 0) {
				type(form, (Integer) s[0], (String) s[1]);
			}
			change.findViewById(R.id.change_btn).performClick();
			assertEquals(change.getString((Integer) s[2]), ShadowToast.getTextOfLatestToast());
		}
		type(form, R.id.confirm_password_edit, "654321");
		change.findViewById(R.id.change_btn).performClick();
		TestSupport.idleUntil(change::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The server's login status is "0" for the old password and "1" for the new one.
		assertEquals("0", login(main, name, "123456").getStatus());
		assertEquals("1", login(main, name, "654321").getStatus());
	}
}
