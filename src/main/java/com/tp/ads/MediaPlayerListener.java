/*
 * Reacts to video player events on the full-screen ad screen by updating the activity's countdown,
 * reward and skip state and sending tracking. Start shows the countdown, reports progress 0 and
 * the show event, and notifies the ad listener of start and impression. Each progress tick
 * refreshes the countdown text. Completion runs once, guarded by videoCompleted, whether the
 * player reports it or the 30-second cap in onVideoUpdateProgress triggers it. A show failure is
 * reported and then the activity is finished.
 */
package com.tp.ads;

import android.util.Log;
import android.view.View;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.ui.InnerActivity;


public final class MediaPlayerListener implements TPInnerMediaView.OnPlayerListener {
    public final InnerActivity activity;

    public MediaPlayerListener(final InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoMute() {
        Log.v("InnerSDK", "onVideoMute");
    }

    @Override
    public final void onVideoNoMute() {
        Log.v("InnerSDK", "onVideoNoMute");
    }

    @Override
    public final void onVideoPlayCompletion() {
        Log.v("InnerSDK", "onVideoPlayCompletion");

        // videoCompleted makes the finish step run only once, even if the 30-second cap has
        // already triggered it.
        if (activity.videoCompleted) {
            return;
        }
        activity.videoCompleted = true;
        InnerActivity.onVideoPlayFinished(activity);
    }

    @Override
    public final void onVideoPlayProgress(final int progress) {
        TPPayloadInfo.SeatBid.BidCn bidCn = activity.bidCn;
        if (bidCn != null) {
            // EventTracker.instance is created lazily on first use.
            if (EventTracker.instance == null) {
                EventTracker.instance = new EventTracker();
            }
            EventTracker.instance.reportVideoProgress(progress, bidCn);
        }
    }

    @Override
    public final void onVideoPlayStart() {
        TPInnerAdListener listener = activity.adListener;
        if (listener != null) {
            listener.onVideoStart();
        }
        TPPayloadInfo.SeatBid.BidCn bidCn = activity.bidCn;
        if (bidCn != null) {
            if (EventTracker.instance == null) {
                EventTracker.instance = new EventTracker();
            }
            EventTracker.instance.reportVideoProgress(0, bidCn);
        }
        // The countdown is made visible only once playback actually begins.
        activity.countdownView.setVisibility(View.VISIBLE);
        AdEventReporter.reportShow(activity.bidCn, activity.eventMessage, activity.trackParams);
        listener = activity.adListener;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public final void onVideoShowFailed() {
        activity.reportShowFailed();
        activity.finishAfterError();
    }

    @Override
    public final void onVideoUpdateProgress(final int progress, final int secondProgress) {
        // the countdown never exceeds 30 seconds
        int duration =
                (activity.mediaView.getVideoLength() < 30000 ? activity.mediaView.getVideoLength() : 30000);
        // For example, a 45000 ms video caps duration at 30000; at progress 12500, remainingSeconds is
        // 17 and the text shows 18.
        int remainingSeconds = (duration - progress) / 1000;
        if (remainingSeconds >= 0) {
            // durationSeconds is the capped length in whole seconds and serves as the reward
            // threshold; for a 45000 ms video it is 30, so the reward is granted at progress
            // 30000.
            int durationSeconds = activity.mediaView.getVideoLength() / 1000 < 30 ? activity.mediaView.getVideoLength() / 1000 : 30;
            // rewardType 1 shows a "watch N seconds to earn the reward" countdown and never offers
            // skip.
            if (activity.rewardType == 1) {
                activity.countdownView.setText("观看" + (remainingSeconds + 1) + "秒即可获得奖励");
            } else {

                // Skip is offered once whole elapsed seconds reach skipTime; skipEnabled is never
                // reset here.
                if (progress / 1000 >= activity.skipTime) {
                    activity.countdownView.setText(remainingSeconds + 1 + "s | 跳过");
                    activity.skipEnabled = true;
                } else {
                    activity.countdownView.setText(remainingSeconds + 1 + "s");
                }
            }
            if (activity.rewardType == 1) {
                // rewardGranted is only ever set here, never cleared, so it stays true for the
                // rest of playback.
                if (progress >= durationSeconds * 1000 && !activity.rewardGranted) {
                    activity.rewardGranted = true;
                }
            }
        }
        // Past 30 whole seconds (progress of 31000 ms or more), playback is forced to its end and
        // treated as completed.
        if (progress / 1000 > 30) {
            if (!activity.videoCompleted) {
                activity.videoCompleted = true;
                activity.mediaView.seekToEnd();
                InnerActivity.onVideoPlayFinished(activity);
            }
        }
    }
}
