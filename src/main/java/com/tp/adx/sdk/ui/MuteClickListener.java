/*
 * Flips the holder's shared mute flag, applies it to the video view when there is one, and swaps
 * the button's drawable by name to match.
 */
package com.tp.adx.sdk.ui;

import android.view.View;

import com.tp.adx.sdk.util.ResourceUtils;

/**
 * The mute button: toggles the video's sound and the button's icon; the visibility check then
 * leaves the user's choice alone.
 */
public class MuteClickListener implements View.OnClickListener {
    public final SplashAdView holder;

    public MuteClickListener(SplashAdView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.mute = !holder.mute;
        // Setting 1 tells the visibility check there is no automatic mute to undo, so showing
        // again won't override the user's choice.
        holder.pauseMuteState = 1;
        if (holder.mediaView != null) {
            holder.mediaView.setMute(holder.mute);
        }
        v.setBackgroundResource(ResourceUtils.getDrawableByName(v.getContext(),
                holder.mute ? "tp_inner_video_mute" : "tp_inner_video_no_mute"));
    }
}
