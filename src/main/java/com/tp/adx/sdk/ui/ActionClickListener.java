/*
 * Forwards a view tap to the splash manager's action listener with the URL fixed at construction,
 * the bid's interact type read at tap time, and the source "button"; the touch position is not
 * passed on.
 */
package com.tp.adx.sdk.ui;

import android.view.View;

import com.tp.adx.sdk.bean.TPPayloadInfo;

/**
 * A tap on the ad area: the click with the action's URL and the bid's interact type.
 */
public class ActionClickListener implements View.OnClickListener {
    public final SplashAdView.AdActionListener actionListener;
    public final String url;
    public final TPPayloadInfo.SeatBid.BidCn bidCn;

    public ActionClickListener(SplashAdView.AdActionListener actionListener, String url, TPPayloadInfo.SeatBid.BidCn bidCn) {
        this.actionListener = actionListener;
        this.url = url;
        this.bidCn = bidCn;
    }

    @Override
    public void onClick(View v) {
        actionListener.onClick(url, bidCn.getInteract_type(), "button");
    }
}
