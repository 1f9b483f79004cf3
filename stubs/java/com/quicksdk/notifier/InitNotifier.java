// Stand-in for the sign-in and billing SDK's InitNotifier: the callback the game registers on QuickSDK.
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();
    void onFailed(String message, String trace);
}
