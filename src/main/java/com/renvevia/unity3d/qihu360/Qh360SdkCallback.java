/*
 * Turns each SDK outcome into a JSON string and delivers it to Unity with UnitySendMessage,
 * targeting the OnQihu360SdkCallback method on the object named Main Camera. Every message names
 * its kind under callbackType and carries a numeric code.
 */
package com.renvevia.unity3d.qihu360;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360 SDK的回调处理。对于Unity 3D而言，这个类里面的所有方法，都是回调Unity的脚本中的OnQihu360SdkCallback。
 */
public class Qh360SdkCallback {
	
	private static final String TAG = "Qihu360SdkCallback";
	
	public static final String CALLBACK_METHOD = "OnQihu360SdkCallback";
	public static final String CALLBACK_METHOD_KEY = "callbackType";
	
	public static void unity3dSendMessage(String message) {
		// messages may carry the login access token, so their content is not logged
		Log.d(TAG, "send message to Unity3D");
		UnityPlayer.UnitySendMessage("Main Camera", CALLBACK_METHOD, message);		
	}

	public static void onInitComplete(int returnCode) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(CALLBACK_METHOD_KEY, "onInitComplete");
			jo.put("code", returnCode);
		} catch (Exception e) {
			Log.e(TAG, "onInitComplete: ", e);
		}

		// If a put fails, the partly filled object is still sent, so Unity may get a message
		// without code.
		unity3dSendMessage(jo.toString());
	}
	
	/**
	 * For example, onFinishLogin(0, token, "") sends
	 * {"callbackType":"onFinishLogin","code":0,"sid":token,"uid":""}.
	 */
	public static void onFinishLogin(int returnCode, String sid, String uid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(CALLBACK_METHOD_KEY, "onFinishLogin");
			jo.put("code", returnCode);
			jo.put("sid", sid);
			jo.put("uid", uid);
		} catch (Exception e) {
			Log.e(TAG, "onFinishLogin: ", e);
		}
		unity3dSendMessage(jo.toString());
	}

	public static void onFinishPay(int code, String msg) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(CALLBACK_METHOD_KEY, "onFinishPay");
			jo.put("code", code);
			jo.put("msg", msg);
		} catch (Exception e) {
			Log.e(TAG, "onFinishPay: ", e);
		}
		unity3dSendMessage(jo.toString());
	}
	
	public static void onFinishExit(int which) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(CALLBACK_METHOD_KEY, "onFinishExit");
			// The exit choice goes under code, matching the other messages, so Unity reads it like
			// any other result code.
			jo.put("code", which);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		unity3dSendMessage(jo.toString());
	}
}
