/*
 * Bridges a Unity game to the Qihoo 360 game SDK. Unity calls the static methods, which build
 * ContainerActivity intents tagged with a function_code and hand them to Matrix. Each SDK result
 * comes back through an IDispatcherCallback that parses the JSON reply and forwards a code to
 * Qh360SdkCallback. The orientation flag set by init is shared state that the login, pay and quit
 * intents read, so init should run before them. Init, widget and quit work is posted to the UI
 * thread, while login and pay call Matrix on the caller's thread.
 */
package com.renvevia.unity3d.qihu360;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.demosp.payment.QihooPayInfo;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import tsjj.renvevia.com.qh360kd.R;

public class Qh360Sdk {
	
	private static final String TAG = "JNI_Qh360Sdk";
	
	/**
	 * Set only by init; until then it keeps the default false, so the login, pay and quit intents
	 * pass false as screen_orientation.
	 */
	private static boolean mIsLandscape ;	

	public static void init ( boolean isLandScape) {		
		mIsLandscape = isLandScape;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Matrix.init(UnityPlayer.currentActivity);
				// Code 0 is reported as soon as Matrix.init returns; there is no failure path
				// here, so Unity always receives success.
				Qh360SdkCallback.onInitComplete(0);
			}
		});
	}
	
	public static void login ( ) {
		Log.d(TAG, "open login");
		Intent i = Qh360Sdk.getLoginIntent();
		Matrix.execute(UnityPlayer.currentActivity, i, mLoginCallback);
	}
	
	private static final IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			// the login result carries the access token, so it is not logged
			Log.d(TAG, "mLoginCallback");
			String loginTip = "";
			// sid stays empty unless errno is 0 and data.access_token is present, and code starts
			// at 1 so that a failed parse reports failure.
			String sid = "";
			int code = 1; // 默认为1，表示错误
			try {
				JSONObject jsonRes = new JSONObject(data);
				// A reply without errno is treated as 1 (failure), and -1 is the cancel case.
				code = jsonRes.optInt("errno", 1);
				if (code == 0) {
					Log.d(TAG, "login success");
					// getJSONObject throws when data is absent, so errno 0 without a data object
					// lands in the catch and is reported as code 1.
					JSONObject jsonData = jsonRes.getJSONObject("data");
					if (jsonData != null) {
						sid = jsonData.getString("access_token");
						loginTip = "登录成功！";
					}
				} else if (code == -1) {
					loginTip = "登录取消！";
				} else {
					loginTip = "登录失败！";
				}
			}catch (JSONException e) {
				e.printStackTrace();
				code = 1;
				loginTip = "登录失败（数据错误）！";
			}
			Toast.makeText(UnityPlayer.currentActivity, loginTip, Toast.LENGTH_SHORT).show();
			// uid is always sent empty; Unity gets the errno value (0, -1 or another code) plus
			// the token as sid.
			Qh360SdkCallback.onFinishLogin(code, sid, "");
		}
	};
	
	// 构造登录跳转参数（转屏，功能号，登录界面选项）
	private static Intent getLoginIntent() {
		Intent i = new Intent(UnityPlayer.currentActivity, ContainerActivity.class);
		i.putExtra("screen_orientation",mIsLandscape);
		i.putExtra("function_code", 257);
		i.putExtra("login_show_close_icon", true);
		i.putExtra("support_offline", false);
		i.putExtra("show_autologin_switch", true);
		i.putExtra("hide_wellcom", false);
		i.putExtra("autologin_noui", false);
		i.putExtra("show_dlg_on_failed_autologin", false); 
		return i;
	}

	private static final IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			// Set only after error_code is read, so a reply that is not JSON or lacks error_code
			// falls through to the code-3 data-error report below.
			boolean isCallbackParseOk = false;
			String resultMsgString = "";
			try {
				JSONObject jsonRes = new JSONObject(data);
				// error_code 状态码： 0 支付成功， -1 支付取消， 1支付失败， -2支付进行中
				int errorCode = jsonRes.getInt("error_code");
				isCallbackParseOk = true;

				switch (errorCode) {
				case -2: // 支付进行中
				case -1: // 支付取消
				case 0: // 支付成功
				case 1: // 支付失败
					resultMsgString = jsonRes.getString("error_msg");
					Qh360SdkCallback.onFinishPay(errorCode, resultMsgString);
					break;
				// Both token errors are collapsed to code 100 with a localized message, and any
				// other unknown error_code becomes 2, so Unity only sees -2, -1, 0, 1, 2, 3 or
				// 100.
				case 4009911: // token invalid
				case 4010201: // access_token 过期或无效
					resultMsgString = UnityPlayer.currentActivity.getString(R.string.msg_pay_token_invalid);
					Qh360SdkCallback.onFinishPay(100, resultMsgString);
					break;
				default:
					resultMsgString = UnityPlayer.currentActivity.getString(R.string.msg_pay_fail);
					Qh360SdkCallback.onFinishPay(2, resultMsgString);
					break;
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			if (!isCallbackParseOk) {
				resultMsgString = UnityPlayer.currentActivity.getString(R.string.msg_pay_data_error);
				Qh360SdkCallback.onFinishPay(3, resultMsgString);
			}
			// The toast shows whichever message was chosen, including the data-error text from the
			// code-3 path.
			Toast.makeText(UnityPlayer.currentActivity, resultMsgString, Toast.LENGTH_SHORT).show();
			
		}
	};
	
	public static void pay ( String uid,int amount,int exchangeRate,int productId,String notifyuri,String gameName,String roleName,String roleId,int serverNum,String orderId ) {
		QihooPayInfo qihooPay = new QihooPayInfo();
		qihooPay.setQihooUserId(uid);
		// The SDK amount is amount times 100 as a string, while the product name uses amount times
		// exchangeRate: amount 6 and rate 10 give "600" and "60元宝".
		qihooPay.setMoneyAmount(amount*100+"");
		qihooPay.setExchangeRate(exchangeRate+"");
		qihooPay.setProductName(amount*exchangeRate + "元宝");
		qihooPay.setProductId(productId+"");
		qihooPay.setNotifyUri(notifyuri);
		qihooPay.setAppName(gameName);
		qihooPay.setAppUserName(roleName);
		qihooPay.setAppUserId(roleId);
		// serverNum travels in the app_ext_1 slot of the pay bundle.
		qihooPay.setAppExt1(serverNum+"");
		qihooPay.setAppOrderId(orderId); 
		
		Intent i = Qh360Sdk.getPayIntent(mIsLandscape, qihooPay);
		Matrix.invokeActivity(UnityPlayer.currentActivity, i, mPayCallback);
	}
	
	private static Intent getPayIntent( boolean isLandScape, QihooPayInfo pay ) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("qihoo_user_id", pay.getQihooUserId());
		bundle.putString("amount", pay.getMoneyAmount());
		bundle.putString("product_name", pay.getProductName());
		bundle.putString("product_id", pay.getProductId());
		bundle.putString("notify_uri", pay.getNotifyUri());
		bundle.putString("app_name", pay.getAppName());
		bundle.putString("app_user_name", pay.getAppUserName());
		bundle.putString("app_user_id", pay.getAppUserId());
		bundle.putString("app_ext_1", pay.getAppExt1());
		bundle.putString("app_ext_2", pay.getAppExt2());
		bundle.putString("app_order_id", pay.getAppOrderId()); 
		bundle.putInt("function_code", 1025);
		Intent i = new Intent(UnityPlayer.currentActivity, ContainerActivity.class);
		i.putExtras(bundle);
		return i;
	}
	
	public static void showWidget (  ) {
		final Intent intent = Qh360Sdk.getSettingIntent();
        // The settings screen's result is ignored.
        final IDispatcherCallback matrixCallback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
            }
        };
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Matrix.execute(UnityPlayer.currentActivity, intent, matrixCallback);
			}
		});
	}
	public static void hideWidget (  ) { }
	
	// 构造设置界面跳转参数（转屏，功能号）
		private static Intent getSettingIntent() {
			Bundle bundle = new Bundle();
			// Unlike the other intents, the settings screen always passes false for
			// screen_orientation instead of mIsLandscape.
			bundle.putBoolean("screen_orientation", false);
	        bundle.putInt("function_code", 2053);
	        Intent i = new Intent(UnityPlayer.currentActivity,
	                ContainerActivity.class);
	        i.putExtras(bundle);
			return i;
		}
	
	public static void sdkQuit (  ) {
		final Intent intent = Qh360Sdk.getQuitIntent(mIsLandscape);
		final IDispatcherCallback callback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {    
                // which stays -1 when the reply is not JSON or lacks the field.
                int which = -1;
                try {
                    JSONObject jsonResult = new JSONObject(data);
                    which = jsonResult.optInt("which",-1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a positive which tears the SDK down with Matrix.destroy; 0 or -1 keep it
                // alive, and Unity receives which in every case.
                if(which > 0){
                    Matrix.destroy(UnityPlayer.currentActivity);
                }
                Qh360SdkCallback.onFinishExit(which);
            }

        };
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Matrix.invokeActivity(UnityPlayer.currentActivity, intent, callback);
			}
		});
	}
	
	private static Intent getQuitIntent( boolean isLandScape ) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 2050);
		Intent i = new Intent(UnityPlayer.currentActivity, ContainerActivity.class);
		i.putExtras(bundle);
		return i;
	}
	
}
