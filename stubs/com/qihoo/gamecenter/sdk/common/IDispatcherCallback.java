// Stand-in for the 360 SDK's callback type: the answer of a Matrix call.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

	void onFinished(String data);
}
