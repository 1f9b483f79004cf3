// Stand-in for the sign-in SDK's User: signs a local guest account in (its UID from the device,
// a new token at each sign-in); a login while signed in switches the account. Nothing signs in
// before the game set its LoginNotifier, and a notifier is called only when the game set one.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LogoutNotifier;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    private UserInfo current;
    private GameRoleInfo role;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (sdk.loginNotifier == null) {
            return;
        }
        boolean switching = current != null;
        String deviceId = Extend.getInstance().getDeviceID(activity);
        current = new UserInfo("guest_" + deviceId, "guest", UUID.randomUUID().toString());
        if (switching) {
            if (sdk.switchAccountNotifier != null) sdk.switchAccountNotifier.onSuccess(current);
        } else {
            sdk.loginNotifier.onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        LogoutNotifier notifier = QuickSDK.getInstance().logoutNotifier;
        if (current == null) {
            if (notifier != null) notifier.onFailed("no user is signed in", "");
            return;
        }
        current = null;
        if (notifier != null) notifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean create) {
        role = roleInfo;
        Log.i(QuickSDK.TAG, "setGameRoleInfo create=" + create + " " + roleInfo);
    }
}
