package com.android.bjrc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.bjrc.entity.BaseEntity;
import com.android.bjrc.entity.LoginEntity;
import com.android.bjrc.entity.Response;
import com.android.bjrc.listener.RequestCompleteListener;
import com.android.bjrc.net.ParamsUtils;
import com.android.bjrc.net.RequestUtils;
import com.android.bjrc.utils.CommonUtils;

import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Shared by the tests: the replacement server in this JVM, a bounded wait for replies that the
 * HTTP client posts to the main looper, and a login through the app's own request.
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

	/** Logs in as the server's seeded user the way LoginFragment does, and stores the login. */
	public static LoginEntity login(final Context context) {
		final LoginEntity[] result = new LoginEntity[1];
		new RequestUtils(context, new RequestCompleteListener<BaseEntity>() {
			@Override
			public void onRequestCompleteListener(BaseEntity entity, int whichRequest) {
				result[0] = (LoginEntity) ((Response) entity).getResult();
				CommonUtils.storeLoginInfo(context, result[0]);
			}

			@Override
			public void onRequestFailListener(Throwable t, int errorNo, String strMsg, int whichRequest) {
			}
		}, 5).login(ParamsUtils.getLoginParams(context, "test", "123456"));
		idleUntil(() -> result[0] != null);
		return result[0];
	}
}
