// Stand-in for the sign-in and billing SDK's ExitNotifier: the callback the game registers on QuickSDK.
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();
    void onFailed(String message, String trace);
}
