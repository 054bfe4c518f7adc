// Stand-in for the 360 sign-in and billing service. It logs each call under the tag "Matrix" and
// answers at once by the intent's function_code: login signs in with a new token, pay answers
// unpaid (no payment service is here), quit answers that the player quits, settings answers "{}".
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

public class Matrix {

	private static final String TAG = "Matrix";

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getClass().getName());
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		answer("execute", intent, callback);
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		answer("invokeActivity", intent, callback);
	}

	public static void destroy(Activity activity) {
		Log.i(TAG, "destroy");
	}

	private static void answer(String call, Intent intent, IDispatcherCallback callback) {
		Bundle extras = intent.getExtras();
		StringBuilder request = new StringBuilder(call);
		for (String key : extras.keySet()) {
			request.append(' ').append(key).append('=').append(extras.get(key));
		}
		Log.i(TAG, request.toString());
		switch (extras.getInt("function_code")) {
		case 257:
			callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}");
			break;
		case 1025:
			callback.onFinished("{\"error_code\":1,\"error_msg\":\"未支付：这里没有支付服务\"}");
			break;
		case 2050:
			callback.onFinished("{\"which\":1}");
			break;
		default:
			callback.onFinished("{}");
			break;
		}
	}
}
