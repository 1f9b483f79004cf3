// Stand-in for the sign-in SDK's User: signs a local guest account in (its UID from the device,
// a new token at each sign-in); a login while signed in switches the account.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    private UserInfo current;
    private GameRoleInfo role;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        boolean switching = current != null;
        String deviceId = Extend.getInstance().getDeviceID(activity);
        current = new UserInfo("guest_" + deviceId, "guest", UUID.randomUUID().toString());
        QuickSDK sdk = QuickSDK.getInstance();
        if (switching) {
            sdk.switchAccountNotifier.onSuccess(current);
        } else {
            sdk.loginNotifier.onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        if (current == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("no user is signed in", "");
            return;
        }
        current = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean create) {
        role = roleInfo;
        Log.i(QuickSDK.TAG, "setGameRoleInfo create=" + create + " " + roleInfo);
    }
}
