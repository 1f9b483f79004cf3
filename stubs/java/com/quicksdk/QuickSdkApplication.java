// Stand-in for the sign-in and billing SDK's Application: its onCreate sets the stand-in up
// (reads the channel settings that ship in assets).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        QuickSDK.getInstance().loadSettings(this);
    }
}
