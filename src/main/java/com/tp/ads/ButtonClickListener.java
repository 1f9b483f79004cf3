/*
 * Forwards a button tap to the splash action listener, passing the target URL chosen by the action
 * view for its interaction type, the bid's interaction type and the source label "button".
 */
package com.tp.ads;

import android.view.View;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.ui.views.reward.FullScreenActionView;

public final class ButtonClickListener implements View.OnClickListener {
    public final SplashAdView.SplashActionListener clickListener;
    public final TPPayloadInfo.SeatBid.BidCn bidCn;

    public final FullScreenActionView view;


    public ButtonClickListener(FullScreenActionView view, SplashAdView.SplashActionListener clickListener, TPPayloadInfo.SeatBid.BidCn bidCn) {
        this.view = view;
        this.clickListener = clickListener;
        this.bidCn = bidCn;
    }

    @Override
    public final void onClick(final View v) {
        // With no listener the tap does nothing, and bidCn is only read when a listener exists.
        if (clickListener != null) {
            clickListener.onClickAction(view.getUrlByInteractType(), bidCn.getInteract_type(), "button");
        }
    }
}
