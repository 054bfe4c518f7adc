/*
 * Checks how Qh360Sdk turns each answer from Matrix into the message and toast the game receives,
 * and which intent it sends for each call. ShadowMatrix replaces Matrix's static methods and
 * records the intent and destroy call. Each case goes through answer(), which sets the reply, runs
 * the call, drains the main looper and reads the last "Unity" log line through
 * Qh360SdkTest.received.
 */
package com.renvevia.unity3d.qihu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import tsjj.renvevia.com.qh360kd.R;

/**
 * The rules behind init, login, pay, settings and quit: the test answers in the 360 service's place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Qh360SdkRulesTest.ShadowMatrix.class, instrumentedPackages = "com.qihoo.gamecenter.sdk.matrix")
public class Qh360SdkRulesTest {

	@Implements(Matrix.class)
	public static class ShadowMatrix {
		/**
		 * The reply that the next execute or invokeActivity call hands to its callback, before
		 * that call returns.
		 */
		static String answer;
		static Intent request;
		static boolean destroyed;

		@Implementation
		public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
			request = intent;
			// The callback runs on the calling thread before execute returns, so any result that
			// follows comes from Qh360Sdk's own handling, not from a delay in Matrix.
			callback.onFinished(answer);
		}

		@Implementation
		public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
			// Goes through execute so that both entry points record the request and give the same
			// reply.
			execute(activity, intent, callback);
		}

		@Implementation
		public static void destroy(Activity activity) {
			destroyed = true;
		}
	}

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Qh360Sdk.init(true);
		// Cleared after init so that an intent left over from an earlier test can't pass the
		// showWidget check, which expects null until the looper runs.
		ShadowMatrix.request = null;
	}

	/**
	 * Clearing the log matters: if the call sends no message, received finds an empty list and
	 * fails instead of reading the init message. Resetting destroyed makes each quit case start
	 * from false.
	 */
	private JSONObject answer(String data, Runnable call, String callbackType) throws JSONException {
		ShadowMatrix.answer = data;
		ShadowMatrix.destroyed = false;
		ShadowLog.clear();
		call.run();
		shadowOf(Looper.getMainLooper()).idle();
		return Qh360SdkTest.received(callbackType);
	}

	/**
	 * Every login answer is also expected to leave uid empty and show the given toast.
	 */
	private void assertLogin(String data, int code, String sid, String toast) throws JSONException {
		JSONObject result = answer(data, Qh360Sdk::login, "onFinishLogin");
		assertEquals(code, result.getInt("code"));
		assertEquals(sid, result.getString("sid"));
		assertEquals("", result.getString("uid"));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginSendsItsIntentAndReadsEachAnswer() throws JSONException {
		// Cases traced: errno 0 with a token gives code 0 and the token as sid; errno -1 gives -1
		// and "cancel"; errno 5 passes through as 5; no errno gives 1; errno 0 without a token and
		// unparsable text both give 1 with the data-error toast.
		assertLogin("{\"errno\":0,\"data\":{\"access_token\":\"t1\"}}", 0, "t1", "登录成功！");
		Intent request = ShadowMatrix.request;
		assertEquals(ContainerActivity.class.getName(), request.getComponent().getClassName());
		// 257 is the login function code; the default of 0 means a missing extra fails the check.
		assertEquals(257, request.getIntExtra("function_code", 0));
		// The default is false, so this passes only if the intent sets the flag to true.
		assertTrue(request.getBooleanExtra("screen_orientation", false));
		assertLogin("{\"errno\":-1}", -1, "", "登录取消！");
		assertLogin("{\"errno\":5}", 5, "", "登录失败！");
		assertLogin("{}", 1, "", "登录失败！");
		assertLogin("{\"errno\":0,\"data\":{}}", 1, "", "登录失败（数据错误）！");
		assertLogin("unreadable", 1, "", "登录失败（数据错误）！");
	}

	/**
	 * The message the game receives must match the toast shown.
	 */
	private void assertPay(String data, int code, String msg) throws JSONException {
		JSONObject result = answer(data, () -> Qh360Sdk.pay("u1", 6, 10, 3, "http://localhost/notify",
				"game", "role", "r1", 2, "o1"), "onFinishPay");
		assertEquals(code, result.getInt("code"));
		assertEquals(msg, result.getString("msg"));
		assertEquals(msg, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paySendsTheOrderAndReadsEachAnswer() throws JSONException {
		// Only error_code 0 passes error_msg through as the message with code 0.
		assertPay("{\"error_code\":0,\"error_msg\":\"ok\"}", 0, "ok");
		Bundle order = ShadowMatrix.request.getExtras();
		assertEquals(1025, order.getInt("function_code"));
		assertTrue(order.getBoolean("screen_orientation"));
		// The arguments 6 and 10 must give amount "600" and product name "60元宝".
		assertEquals("600", order.getString("amount"));
		assertEquals("60元宝", order.getString("product_name"));
		assertEquals("u1", order.getString("qihoo_user_id"));
		// The int arguments 3 and 2 are expected as the strings "3" and "2".
		assertEquals("3", order.getString("product_id"));
		assertEquals("http://localhost/notify", order.getString("notify_uri"));
		assertEquals("game", order.getString("app_name"));
		assertEquals("role", order.getString("app_user_name"));
		assertEquals("r1", order.getString("app_user_id"));
		assertEquals("2", order.getString("app_ext_1"));
		assertEquals("o1", order.getString("app_order_id"));
		Activity activity = UnityPlayer.currentActivity;
		// Error code 4009911 gives code 100 with the token message, another code such as 7 gives 2
		// with the pay-failed message, and unparsable text gives 3 with the data-error message.
		// All three texts come from the app's resources.
		assertPay("{\"error_code\":4009911}", 100, activity.getString(R.string.msg_pay_token_invalid));
		assertPay("{\"error_code\":7}", 2, activity.getString(R.string.msg_pay_fail));
		assertPay("unreadable", 3, activity.getString(R.string.msg_pay_data_error));
	}

	private void assertQuit(String data, int code, boolean destroyed) throws JSONException {
		// The quit code comes from the "onFinishExit" message, and destroyed shows whether
		// Matrix.destroy was called.
		assertEquals(code, answer(data, Qh360Sdk::sdkQuit, "onFinishExit").getInt("code"));
		assertEquals(destroyed, ShadowMatrix.destroyed);
	}

	@Test
	public void quitDestroysOnlyForAPositiveChoice() throws JSONException {
		// Traced: which 2 gives code 2 and a destroy call; which 0 gives 0 with no destroy;
		// unparsable text gives -1 with no destroy.
		assertQuit("{\"which\":2}", 2, true);
		// 2050 is the quit function code.
		assertEquals(2050, ShadowMatrix.request.getIntExtra("function_code", 0));
		assertTrue(ShadowMatrix.request.getBooleanExtra("screen_orientation", false));
		assertQuit("{\"which\":0}", 0, false);
		assertQuit("unreadable", -1, false);
	}

	@Test
	public void showWidgetOpensPortraitSettingsFromTheMainLooper() {
		ShadowMatrix.answer = "{}";
		Qh360Sdk.showWidget();
		// Nothing is sent until the main looper runs, so showWidget only posts its work.
		assertNull(ShadowMatrix.request);
		shadowOf(Looper.getMainLooper()).idle();
		// 2053 opens the settings screen. The default of true means only an explicit false passes,
		// which is the portrait setting.
		assertEquals(2053, ShadowMatrix.request.getIntExtra("function_code", 0));
		assertFalse(ShadowMatrix.request.getBooleanExtra("screen_orientation", true));
	}
}
