// Stand-in for the 360 SDK's screen that the login, pay, settings and quit intents name.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
