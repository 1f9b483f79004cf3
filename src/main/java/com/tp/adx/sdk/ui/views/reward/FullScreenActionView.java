/*
 * Inflates the action bar in init and keeps its icon, title, description and call-to-action views
 * for the activity to fill. It adds a FullScreenSlideView to the slide-up slot, hidden until
 * something shows it. Only the call-to-action tap is wired here: it passes getUrlByInteractType,
 * the stored interact type and the source "button" to the activity's listener, and does nothing
 * while that listener is null. The other-click callback is only stored.
 */
package com.tp.adx.sdk.ui.views.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.ads.ApkConfirmBase;
import com.tp.ads.FullScreenSlideView;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.util.ResourceUtils;

/**
 * The full-screen ad's action bar: the app's icon, title and description, and the call to action,
 * whose tap is the ad click; above it the slide-up area of click type 3.
 */
public class FullScreenActionView extends ApkConfirmBase {
    public SplashAdView.SplashActionListener actionListener;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView ctaView;
    public FullScreenSlideView slideUpView;
    public ActionCallback otherClickListener;

    /** What the activity hears of the view besides the ad click. */
    public interface ActionCallback {
    }

    public FullScreenActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        inflate(context, ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_fullscreen_action"), this);
        iconView = (ImageView) find("tp_img_icon");
        titleView = (TextView) find("tp_tv_title");
        descView = (TextView) find("tp_tv_desc");
        ctaView = (TextView) find("tp_tv_cta");
        slideUpView = new FullScreenSlideView(context);
        // Starts gone, so the slot takes no space until the slide area is made visible.
        slideUpView.setVisibility(GONE);
        ((ViewGroup) find("tp_layout_slide_up")).addView(slideUpView);
        ctaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClickAction(getUrlByInteractType(), interactType, "button");
                }
            }
        });
    }

    public void setOnActionOtherClickListener(ActionCallback listener) {
        otherClickListener = listener;
    }
}
