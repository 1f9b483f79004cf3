/*
 * Click handler that forwards a tap to the confirm view's action listener as a close request, and
 * does nothing when no listener is set.
 */
package com.tp.ads;

import android.view.View;

import com.tp.adx.sdk.ui.views.ApkConfirmView;

public final class ConfirmViewClickListener implements View.OnClickListener {

    public final ApkConfirmView view;

    public ConfirmViewClickListener(ApkConfirmView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        if (this.view.actionListener != null) {
            this.view.actionListener.onClose();
        }
    }
}
