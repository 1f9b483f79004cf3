/*
 * Click handler that passes the privacy agreement URL, interact type 2 and source "button" to the
 * confirm view's action listener, skipping the call when none is set.
 */
package com.tp.ads;

import android.view.View;

import com.tp.adx.sdk.ui.views.ApkConfirmView;

public final class PrivacyClickListener implements View.OnClickListener {
    public final ApkConfirmView view;

    public PrivacyClickListener(ApkConfirmView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        if (this.view.actionListener != null) {
            this.view.actionListener.onClick(this.view.apkInfo.getPrivacy_agreement(),
                    2, "button");
        }
    }
}
