// Stand-in for the sign-in and billing SDK's QuickSDK: holds the game's notifiers and the
// channel settings read from assets/quicksdk_channel.properties.
package com.quicksdk;

import android.content.Context;
import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class QuickSDK {

    static final String TAG = "QuickSDK";
    private static final QuickSDK INSTANCE = new QuickSDK();

    final Properties settings = new Properties();
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;
    private Boolean showExitDialog;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    void loadSettings(Context context) {
        try (InputStream in = context.getAssets().open("quicksdk_channel.properties")) {
            settings.load(in);
        } catch (IOException e) {
            Log.w(TAG, "no channel settings", e);
        }
    }

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }

    /** Whether the channel shows its own exit dialog: the channel settings, unless a test set it. */
    public boolean isShowExitDialog() {
        return showExitDialog != null ? showExitDialog : Boolean.parseBoolean(settings.getProperty("showExitDialog"));
    }

    /** For tests: picks the exit branch the channel settings do not pick. */
    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }
}
