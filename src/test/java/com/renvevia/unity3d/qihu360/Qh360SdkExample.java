/*
 * Runs the plug-in's calls in the order a game would use them and only prints what happens, so it
 * can be read as a walk-through. The activity is set first, then init, login, pay and showWidget
 * run, and the main looper is drained twice so that posted work also runs and its log lines
 * appear.
 */
package com.renvevia.unity3d.qihu360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part as the game would (sets the activity, makes the calls, lets the
 * main looper run) and prints the log, with what the game receives under "Unity". Not a test:
 * it asserts nothing. Run it with: mvn test -Dtest=Qh360SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class Qh360SdkExample {

	@Test
	public void run() {
		// Sends the "Matrix" and "Unity" log lines to standard output, where the run can be read.
		ShadowLog.stream = System.out;
		// Set before init, since every later call reads this activity.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Qh360Sdk.init(true);
		Qh360Sdk.login();
		Qh360Sdk.pay("10001", 6, 10, 1, "http://localhost/notify", "Demo", "Hero", "42", 1, "order-1");
		Qh360Sdk.showWidget();
		// showWidget only sends its request once the main looper runs, as the settings test shows,
		// so without this its log line would be missing.
		shadowOf(Looper.getMainLooper()).idle();
		Qh360Sdk.hideWidget();
		Qh360Sdk.sdkQuit();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
