// Stand-in for the sign-in and billing SDK's SwitchAccountNotifier: the callback the game registers on QuickSDK.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {

    void onSuccess(UserInfo userInfo);
    void onFailed(String message, String trace);
    void onCancel();
}
