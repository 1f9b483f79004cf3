/*
 * Click handler for the permissions link that sends the permissions URL, interact type 2 and
 * source "button" to the action listener, using the privacy agreement URL when the permissions URL
 * is null or empty.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.view.View;

import com.tp.adx.sdk.ui.views.ApkConfirmView;

public final class PermissionClickListener implements View.OnClickListener {

    public final ApkConfirmView view;

    public PermissionClickListener(ApkConfirmView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        if (this.view.actionListener != null) {
            String permissionUrl = this.view.apkInfo.getPermissions_url();
            if (TextUtils.isEmpty(permissionUrl))
                permissionUrl = this.view.apkInfo.getPrivacy_agreement();
            this.view.actionListener.onClick(permissionUrl,
                    2, "button");
        }
    }
}
