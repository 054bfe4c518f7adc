/*
 * Runs each call the game makes against the Matrix class under stubs, with no shadow, so each
 * result comes from its fixed replies. The activity and init are set up before each test, and
 * every check reads the last message the game received from the "Unity" log. received is also used
 * by Qh360SdkRulesTest.
 */
package com.renvevia.unity3d.qihu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * One test for each call the game makes, run as the game runs it, through the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class Qh360SdkTest {

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Qh360Sdk.init(true);
	}

	// the last message that the game received, which must be of the given type
	static JSONObject received(String callbackType) throws JSONException {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		String message = logs.get(logs.size() - 1).msg;
		assertTrue(message, message.startsWith("Main Camera.OnQihu360SdkCallback {"));
		JSONObject json = new JSONObject(message.substring(message.indexOf('{')));
		assertEquals(callbackType, json.getString("callbackType"));
		return json;
	}

	@Test
	public void initTellsTheGameItIsComplete() throws JSONException {
		// init sends this message itself during setUp, with no further call.
		assertEquals(0, received("onInitComplete").getInt("code"));
	}

	@Test
	public void loginGivesTheGameTheToken() throws JSONException {
		Qh360Sdk.login();
		JSONObject result = received("onFinishLogin");
		assertEquals(0, result.getInt("code"));
		// Matrix makes a new random token for each login, so the test checks only that the sid is
		// not empty.
		assertFalse(result.getString("sid").isEmpty());
		assertEquals("", result.getString("uid"));
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payGivesTheGameTheServiceAnswer() throws JSONException {
		Qh360Sdk.pay("u1", 6, 10, 3, "http://localhost/notify", "game", "role", "r1", 2, "o1");
		JSONObject result = received("onFinishPay");
		// Matrix always answers error_code 1 to pay, which is expected to come back as code 1 with
		// a non-empty message.
		assertEquals(1, result.getInt("code"));
		assertFalse(result.getString("msg").isEmpty());
		assertEquals(result.getString("msg"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitGivesTheGameThePlayersChoice() throws JSONException {
		Qh360Sdk.sdkQuit();
		// Lets any work posted to the main looper run before the exit message is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Matrix answers which 1 to quit, so a positive code is expected.
		assertTrue(received("onFinishExit").getInt("code") > 0);
	}
}
