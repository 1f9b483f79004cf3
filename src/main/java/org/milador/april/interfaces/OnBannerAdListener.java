/*
 * Banner callbacks: the loaded view arrives through onReceived, and onShow carries the ecpm.
 */
package org.milador.april.interfaces;

import android.view.View;

public interface OnBannerAdListener {
    void onReceived(View view);

    void onClick();

    void onShow(int ecpm);

    void onError(String msg);

    void onClose();
}
