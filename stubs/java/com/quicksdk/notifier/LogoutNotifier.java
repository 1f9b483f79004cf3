// Stand-in for the sign-in and billing SDK's LogoutNotifier: the callback the game registers on QuickSDK.
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();
    void onFailed(String message, String trace);
}
