/*
 * Checks every 200 ms, on the task thread, whether the splash container is still shown, and
 * adjusts its media on the main thread. Hidden media is muted unless it was muted already. Shown
 * media hides the download view, restarts playback if stopped, and is unmuted unless
 * pauseMuteState marks an earlier mute. Each run schedules a new task and stores it in
 * delayTaskMap under the request id, so the loop goes on until splashMgr is destroyed or the id is
 * empty.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.ui.SplashAdView;

public final class SplashMediaMuteTask implements Runnable {

    public final InnerSplashMgr splashMgr;
    public final ViewGroup viewGroup;

    public SplashMediaMuteTask(InnerSplashMgr splashMgr, ViewGroup viewGroup) {
        this.splashMgr = splashMgr;
        this.viewGroup = viewGroup;
    }

    @Override
    public final void run() {
        Log.i("InnerSplashMgr", "isDestroy = " + splashMgr.destroyed + " checkViewHasVisible(viewGroup) = " + InnerSplashMgr.isViewShown(splashMgr, viewGroup));
        // A destroyed manager ends the loop here: no UI work is posted and no next check is
        // scheduled.
        if (splashMgr.destroyed) {
            return;
        }
        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // A closed ad is left untouched, though the next check is still scheduled below.
                if (!splashMgr.adClosed) {
                    TPInnerMediaView mediaView;
                    boolean mute;
                    if (!InnerSplashMgr.isViewShown(splashMgr, viewGroup)) {
                        SplashAdView viewHolder = splashMgr.viewHolder;
                        if (viewHolder == null) {
                            return;
                        }
                        TPInnerMediaView currentMediaView = viewHolder.mediaView;
                        if (currentMediaView == null) {
                            return;
                        }
                        // Remember whether the media was already muted before hiding; a 0 from an
                        // earlier check stays, as that mute is this task's own
                        viewHolder.pauseMuteState = viewHolder.pauseMuteState != 0 && currentMediaView.isMute() ? 1 : 0;
                        Log.i("setMediaViewMute", "isPauseMuteState = " + viewHolder.pauseMuteState);
                        if (viewHolder.pauseMuteState != 0) {
                            return;
                        }
                        mediaView = viewHolder.mediaView;
                        mute = true;
                    } else {
                        SplashAdView viewHolder = splashMgr.viewHolder;
                        View downloadView = viewHolder.apkView;
                        if (downloadView != null) {
                            downloadView.setVisibility(View.GONE);
                        }
                        TPInnerMediaView currentMediaView = viewHolder.mediaView;
                        if (currentMediaView == null) {
                            return;
                        }
                        // A stopped player is only restarted in this pass; unmuting waits for a
                        // later check where it reports playing.
                        if (!currentMediaView.isPlaying()) {
                            viewHolder.mediaView.start();
                            return;
                        }
                        Log.i("hideDownloadView", "isPauseMuteState = " + viewHolder.pauseMuteState);
                        // A nonzero state means the media was already muted when it was hidden, so
                        // it stays muted; at 0 it is unmuted.
                        if (viewHolder.pauseMuteState != 0) {
                            return;
                        }
                        mediaView = viewHolder.mediaView;
                        mute = false;
                    }
                    mediaView.setMute(mute);
                }
            }
        });
        // Schedule the next visibility check
        if (!splashMgr.destroyed) {
            InnerSendEventMessage sendEventMessage = splashMgr.eventSender;
            if (sendEventMessage != null && !TextUtils.isEmpty(sendEventMessage.getRequestId())) {
                String requestId = splashMgr.eventSender.getRequestId();
                // Each run makes a new task instance that replaces the previous entry in
                // delayTaskMap, so the map holds the one now pending.
                SplashMediaMuteTask task = new SplashMediaMuteTask(splashMgr, viewGroup);
                synchronized (splashMgr) {
                    InnerTaskManager.getInstance().getThreadHandler().postDelayed(task, 200L);
                    splashMgr.delayTaskMap.put(requestId, task);
                }
            }
        }
    }
}
