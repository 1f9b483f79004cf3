/*
 * Inflates its layout and makes the whole view a single click target. A tap passes the URL from
 * getUrlByInteractType, the stored interact type and the source "button"; taps do nothing until
 * actionListener is set.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tp.ads.ApkConfirmBase;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.util.ResourceUtils;

/**
 * The "go to the details" button of click type 1: a tap is the ad click.
 */
public class JumpView extends ApkConfirmBase {
    public SplashAdView.AdActionListener actionListener;

    public JumpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        inflate(context, ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_jump"), this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClick(getUrlByInteractType(), interactType, "button");
                }
            }
        });
    }
}
