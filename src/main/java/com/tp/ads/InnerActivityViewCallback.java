/*
 * Action callback for the full-screen action view that keeps a reference to the hosting
 * InnerActivity and declares no methods of its own.
 */
package com.tp.ads;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.ui.views.reward.FullScreenActionView;

public final class InnerActivityViewCallback implements FullScreenActionView.ActionCallback {
    public final InnerActivity activity;

    public InnerActivityViewCallback(final InnerActivity activity) {
        this.activity = activity;
    }

}
