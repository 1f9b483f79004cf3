/*
 * Splash screen built on QuickSdkSplashActivity that paints a white background and, when the
 * splash ends, opens MainGameActivity and closes itself.
 */
package com.daldatra.sdk_for_cocos;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class GameSplashActivity extends QuickSdkSplashActivity {

	/*
	 * 定义引导页的背景颜色
	 */
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
	
	/*
	 * 在本方法里启动游戏的Activity，并使用finish()关闭引导页
	 */
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this, MainGameActivity.class);
		startActivity(intent);

		// Closing the splash removes it from the back stack, so Back from the game does not return
		// to it.
		finish();
	}
}
