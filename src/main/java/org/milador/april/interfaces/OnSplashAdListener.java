/*
 * Splash callbacks; onLoad hands over an MgSplash, which is shown into a ViewGroup the caller
 * supplies rather than onto an Activity.
 */
package org.milador.april.interfaces;

import android.view.ViewGroup;

public interface OnSplashAdListener {
    void onLoad(MgSplash mgSplash);

    void onClick();

    void onShow();

    void onError(String msg);

    void onClose();

    interface MgSplash {
        int getEcpm();

        boolean isAdReady();

        void show(ViewGroup viewGroup);
    }
}
