// Stand-in for the sign-in and billing SDK's LoginNotifier: the callback the game registers on QuickSDK.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);
    void onFailed(String message, String trace);
    void onCancel();
}
