/*
 * Inflates the end card in init and keeps its views for the activity to fill. The call to action
 * and the close button are wired here to the activity's listener, and taps are ignored while it is
 * null. Unlike the other action views, it reads the interact type from the bid at tap time, for
 * both the URL and the click. pendingTasks, guarded by this object's lock, holds runnables that
 * detaching removes from the worker handler.
 */
package com.tp.adx.sdk.ui.views.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.ads.ApkConfirmBase;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The card shown when the full-screen ad's video has ended: the app's icon, title, description and
 * call to action, a close button, and the layer that makes the whole card a click area with its
 * blinking hint. Once detached it is destroyed: its pending tasks are cancelled.
 */
public class InnerSecondEndCardView extends ApkConfirmBase {
    public SplashAdView.SplashActionListener actionListener;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView ctaView;
    public View fullClickLayer;
    public View blinkView;
    public View container;
    public final List<Runnable> pendingTasks = new ArrayList<>();
    public boolean isDestroyed;

    public InnerSecondEndCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        inflate(context, ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_second_endcard"), this);
        iconView = (ImageView) find("tp_img_icon");
        titleView = (TextView) find("tp_tv_title");
        descView = (TextView) find("tp_tv_desc");
        ctaView = (TextView) find("tp_tv_cta");
        fullClickLayer = find("tp_view_full_click");
        blinkView = find("tp_tv_blink");
        container = find("tp_layout_endcard");
        ctaView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClickAction(getUrlByInteractType(), bidCn.getInteract_type(), "button");
                }
            }
        });
        find("tp_tv_endcard_close").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClose();
                }
            }
        });
    }

    /** The card acts for its bid's interact type. */
    @Override
    public String getUrlByInteractType() {
        // Overriding this makes the URL follow the bid's interact type rather than the stored
        // interactType field.
        return getUrl(bidCn, bidCn.getInteract_type());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set before the cancel loop, and nothing here resets it if the view is attached again.
        isDestroyed = true;
        synchronized (this) {
            for (Runnable task : pendingTasks) {
                InnerTaskManager.getInstance().getThreadHandler().removeCallbacks(task);
            }
            // Cleared so the view no longer holds the removed runnables; removeCallbacks has no
            // effect on a task that is already running.
            pendingTasks.clear();
        }
    }
}
