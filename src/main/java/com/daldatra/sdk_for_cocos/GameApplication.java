/*
 * Application class that defers all startup to QuickSdkApplication, adding nothing itself.
 */
package com.daldatra.sdk_for_cocos;

import com.quicksdk.QuickSdkApplication;

/**
 * 应用层实现QuickSDK定义的Application
 */
public class GameApplication extends QuickSdkApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
