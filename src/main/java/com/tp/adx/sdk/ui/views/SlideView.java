/*
 * Inflates the slide layout, but touches count only after bind, which sets the bid, interact type,
 * threshold and listener. Once bound, the view consumes every touch and reports the down and up
 * positions as SplashTouchListener does.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tp.ads.ApkConfirmBase;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.util.ResourceUtils;
import com.tp.adx.sdk.util.ViewUtils;

/**
 * The "slide up" area of the other click types: a finger moved up by at least the slide distance
 * (dp) is the ad click; the touch points go to the listener.
 */
public class SlideView extends ApkConfirmBase {
    public SplashAdView.AdActionListener actionListener;
    public int slideUpDistance;
    private float downY;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        inflate(context, ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_express_slide"), this);
    }

    public void bind(TPPayloadInfo.SeatBid.BidCn bidCn, int slideUpDistance, SplashAdView.AdActionListener actionListener) {
        this.bidCn = bidCn;
        this.interactType = bidCn.getInteract_type();
        this.slideUpDistance = slideUpDistance;
        this.actionListener = actionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While unbound it returns false, so the touch passes on to the views below.
        if (actionListener == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            actionListener.onTouch((int) event.getRawX(), (int) downY, 0);
        } else if (action == MotionEvent.ACTION_UP) {
            actionListener.onTouch((int) event.getRawX(), (int) event.getRawY(), 1);
            // The distance is down minus up in pixels, so it is positive for an upward move, then
            // converted by pxToDp. With a threshold of 100, a converted distance of 110 clicks and
            // one of 90 does not; a downward slide starts from a negative pixel distance.
            if (ViewUtils.pxToDp(context, downY - event.getRawY()) >= slideUpDistance) {
                actionListener.onClick(getUrlByInteractType(), interactType, "slide");
            }
        }
        // Returning true claims the gesture, so the up event is delivered to this view after the
        // down.
        return true;
    }
}
