/*
 * Click handler for the end card's button that sends the URL chosen for the end card's interact
 * type, that type and the source "button" to the splash action listener.
 */
package com.tp.ads;

import android.view.View;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.ui.views.reward.InnerSecondEndCardView;

public final class EndCardClickListener implements View.OnClickListener {

    public final InnerSecondEndCardView view;
    public final com.tp.adx.sdk.ui.SplashAdView.SplashActionListener listener;

    public EndCardClickListener(InnerSecondEndCardView view, com.tp.adx.sdk.ui.SplashAdView.SplashActionListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // With a null listener the click is a no-op.
        if (listener != null) {
            listener.onClickAction(this.view.getUrlByInteractType(),
                    this.view.bidCn.getInteract_type(), "button");
        }
    }
}
