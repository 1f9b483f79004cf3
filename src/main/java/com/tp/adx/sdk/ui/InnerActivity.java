/*
 * Shows a full-screen ad, either a video or a single image with a countdown, for the ad unit
 * passed in the launch intent. onCreate looks up the registered ad info, fills the action bar and
 * sets up the media or image views, then reports the show. Clicks from the action bar, slide-up
 * view and second end card all go through splashActionListener. That listener records touch
 * coordinates into trackParams and hands off to handleClickAction, which opens a landing page,
 * download dialog, deep link or mini program. Close and skip buttons, the countdown and
 * showEndCard share reward and scene-code state, and every report goes out through eventMessage.
 */
package com.tp.adx.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tp.ads.AdEventReporter;
import com.tp.ads.BlurBackgroundListener;
import com.tp.ads.ButtonClickListener;
import com.tp.ads.DownloadConfirmDialog;
import com.tp.ads.DownloadDialogCallback;
import com.tp.ads.EndCardClickListener;
import com.tp.ads.EndCardDelayRunnable;
import com.tp.ads.EventTracker;
import com.tp.ads.InnerActivityViewCallback;
import com.tp.ads.MediaPlayerListener;
import com.tp.ads.ShowContainerRunnable;
import com.tp.ads.UnclickableClickListener;
import com.tp.ads.VideoCacheManager;
import com.tp.adx.R;
import com.tp.adx.open.InnerSdk;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.InnerFullScreenMgr;
import com.tp.adx.sdk.bean.TPFullScreenInfo;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.ui.views.reward.FullScreenActionView;
import com.tp.adx.sdk.ui.views.reward.InnerSecondEndCardView;
import com.tp.adx.sdk.util.Audio;
import com.tp.adx.sdk.util.BitmapUtil;
import com.tp.adx.sdk.util.FileUtil;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.adx.sdk.util.ResourceDiskCacheManager;
import com.tp.adx.sdk.util.ResourceUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the mute, close, countdown and background views can share one
 * onClick that tells them apart by resource id.
 */
public class InnerActivity extends Activity implements View.OnClickListener {

    public static final int DEFAULT_FLAG = 0;
    /**
     * First read from the launch intent, then replaced by the id in the registered info; onDestroy
     * unregisters the info under this value.
     */
    public String adUnitId;
    /**
     * Holds the confirm dialog opened for interact type 3.
     */
    public DownloadConfirmDialog dialog;
    public ImageView closeButton;
    /**
     * Set at the start of onDestroy and checked by both halves of countdownRunnable so that no
     * late tick touches views.
     */
    public boolean destroyed;
    public TPPayloadInfo.SeatBid.BidCn bidCn;
    /**
     * Null until onCreate assigns it; methods that call it without a check rely on onCreate having
     * got past the payload and bid checks.
     */
    public InnerSendEventMessage eventMessage;
    /**
     * A value of 1 marks a rewarded ad: only then is the close layout shown and onReward delivered
     * on close or skip.
     */
    public int rewardType;
    /**
     * Set only by onVideoPlayFinished; close, skip and the end-card close read it to decide
     * whether to call onReward before onAdClosed.
     */
    public boolean rewardGranted;
    public TPInnerAdListener adListener;
    public FullScreenActionView actionView;

    public ImageView endCardView;

    public boolean skipEnabled;
    public TextView countdownView;
    /**
     * Starts at 30 and counts down once per second on the task thread; it reaches -1 when the end
     * card is triggered.
     */
    public int countdown = 30;

    /**
     * Macro map built by AdEventReporter.buildMacroParams; click coordinates and timestamps are
     * written into it before each click report.
     */
    public HashMap trackParams;

    /**
     * Skip threshold measured in elapsed ticks and compared in countdownRunnable, not in seconds
     * left.
     */
    public int skipTime;

    /**
     * Last touch position seen by dispatchTouchEvent, used as the coordinates for click-start,
     * click-end and unclickable reports.
     */
    public float touchX;
    public float touchY;

    /**
     * When true, showEndCard makes the whole second end card clickable and schedules a delayed
     * task on it.
     */
    public boolean canSecondCardFullClick;
    public String sceneCode = "play01"; // play01, endcard01 or endcard02


    /**
     * Blurred first video frame or blurred end-card image; it is set on blurView and recycled in
     * onDestroy.
     */
    public Bitmap blurBitmap;
    public ImageView blurView;
    /**
     * URL of the first ad image when that URL is non-empty; it decides between the image and video
     * end card in showEndCard.
     */
    public String endCardImageUrl;
    public TPPayloadInfo payloadInfo;
    public InnerSecondEndCardView secondEndCardView;
    public LinearLayout closeLayout;
    public ViewGroup mainLayout;
    /**
     * Screen coordinates from SplashActionListener.onTouchPosition: down for type 0, up for type
     * 1.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public ImageView muteButton;
    public TPInnerMediaView mediaView;
    /**
     * Starts true if the info asks for mute or the device audio is silent; onClick toggles it.
     */
    public boolean muted;
    public boolean isInitialized;
    /** Set once the video's end was handled, by the player or by the 30 s cap. */
    public boolean videoCompleted;

    /**
     * Ticks on InnerTaskManager's thread handler, decrements there, then moves the text update and
     * the reposting to the main thread.
     */
    public final Runnable countdownRunnable =
            new Runnable() {
                @Override
                public final void run() {
                    // onDestroy sets this flag before removing callbacks, so a tick already
                    // dequeued stops here, or in its main-thread part, and does not touch views
                    // of a finished activity.
                    if (destroyed) {
                        return;
                    }
                    countdown--;
                    InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (destroyed) {
                                return;
                            }
                            // Elapsed ticks counted from the start value of 30, plus one. After
                            // the first tick countdown is 29 and elapsed is 2, so with skipTime
                            // 5 skipping opens once countdown reaches 26.
                            int elapsed = 30 - countdown + 1;
                            if (elapsed >= skipTime) {
                                countdownView.setText(countdown + "s | 跳过");
                                skipEnabled = true;
                            } else {
                                countdownView.setText(countdown + "s");
                            }
                            // The tick reposts while countdown is 0 or more. It ticks 31 times
                            // from 30, and on the tick that brings it to -1 it calls
                            // onVideoPlayFinished instead.
                            if (countdown + 1 > 0) {
                                InnerTaskManager.getInstance().getThreadHandler().postDelayed(countdownRunnable, 1000);
                            } else {
                                onVideoPlayFinished(InnerActivity.this);
                            }
                        }
                    });
                }
            };

    /**
     * One listener is shared by the action view, the slide-up view, the action-view button, the
     * media view and the second end card.
     */
    public final SplashAdView.SplashActionListener splashActionListener = new SplashAdView.SplashActionListener() {
        @Override
        public final void onClose() {
            if (eventMessage != null) {
                eventMessage.sendCloseAd(0, 0);
            }
            if (adListener != null) {
                if (rewardGranted && rewardType == 1) {
                    adListener.onReward();
                }
                adListener.onAdClosed();
            }
            finish();
        }

        @Override
        public final void onTouchPosition(int x, int y, int type) {
            if (type == 1) {
                upX = x;
                upY = y;
            } else if (type == 0) {
                downX = x;
                downY = y;
            }
        }

        @Override
        public final void onClickAction(String url, int interactType, String source) {
            Log.v("InnerSDK", "onClick");
            // The coordinates are copied before anything else runs, so the report below uses the
            // touch that caused this click.
            final long curDownX = downX;
            final long curDownY = downY;
            final long curUpX = upX;
            final long curUpY = upY;

            // If mainLayout is null the offset stays at (0, 0), and relative coordinates equal
            // screen coordinates.
            int[] position = new int[2];
            if (mainLayout != null) {
                mainLayout.getLocationOnScreen(position);
            }

            TPPayloadInfo.Ext ext = payloadInfo.getExt();
            if (ext != null && ext.getCn_splash_config() != null) {
                int clickType = ext.getCn_splash_config().getClick_type();
                // Coordinates are recorded only for click types 1 and 3. For example, a down at
                // screen (540, 1200) with the layout at (0, 63) gives __DOWN_X__ 540 and
                // __DOWN_Y__ 1137.
                if (clickType == 1 || clickType == 3) {
                    trackParams.put("__CLIENT_DOWN_X__", curDownX);
                    trackParams.put("__CLIENT_DOWN_Y__", curDownY);
                    trackParams.put("__CLIENT_UP_X__", curUpX);
                    trackParams.put("__CLIENT_UP_Y__", curUpY);
                    trackParams.put("__DOWN_X__", curDownX - position[0]);
                    trackParams.put("__DOWN_Y__", curDownY - position[1]);
                    trackParams.put("__UP_X__", curUpX - position[0]);
                    trackParams.put("__UP_Y__", curUpY - position[1]);
                    final long nowTs = System.currentTimeMillis();
                    // The same instant is stored both in seconds (__TIMESTAMP__) and in
                    // milliseconds (__TS__).
                    trackParams.put("__TIMESTAMP__", nowTs / 1000);
                    trackParams.put("__TS__", nowTs);
                }
            }
            // The action runs before the click report, so deep-link and mini-program reports from
            // inside it are sent first.
            handleClickAction(url, interactType, source);
            AdEventReporter.reportClick(bidCn, eventMessage, trackParams);
        }
    };

    /**
     * Called when the countdown runs out. It reports a normal show end (code 1), grants a reward
     * on rewarded ads, switches to the end card, then reports full video progress and releases the
     * player.
     */
    public static void onVideoPlayFinished(InnerActivity activity) {
        activity.eventMessage.sendShowEndAd(1);
        if (activity.rewardType == 1 && !activity.rewardGranted) {
            activity.rewardGranted = true;
        }
        activity.showEndCard();
        if (activity.adListener != null) {
            activity.adListener.onVideoEnd();
        }
        if (activity.bidCn != null) {
            // Creates the shared tracker on first use before reporting progress.
            if (EventTracker.instance == null) {
                EventTracker.instance = new EventTracker();
            }
            EventTracker.reportVideoProgress(100, activity.bidCn);
        }
        if (activity.mediaView != null) {
            activity.mediaView.release();
        }
    }

    /**
     * Reads a frame from the locally cached copy of the ad video, found under cache type 1 and the
     * disk hash of the video URL. It returns null when the ad, the video or its URL is missing,
     * and onCreate catches anything thrown here.
     */
    public final Bitmap getVideoFirstFrame() throws IOException {
        TPPayloadInfo.SeatBid.BidCn.Ad ad = bidCn.getAd();
        FileDescriptor fileDescriptor = null;
        if (ad == null) {
            return null;
        }
        TPPayloadInfo.SeatBid.BidCn.Ad.Video video = ad.getVideo();
        if (video == null) {
            return null;
        }
        String videoUrl = video.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoCacheManager.getInstance();
        String cacheKey = FileUtil.hashKeyForDisk(videoUrl);
        Context context = GlobalInner.getInstance().getContext();

        // Stays true until the file descriptor is obtained.
        boolean hasError = true;
        FileInputStream inputStream = context == null ? null : ResourceDiskCacheManager.getInstance(GlobalInner.getInstance().getContext()).getFileInputStream(1, cacheKey);
        if (inputStream != null) {
            try {
                fileDescriptor = inputStream.getFD();
                hasError = false;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // The stream is closed here when its descriptor could not be taken, else once the frame
        // was read.
        if (hasError && inputStream != null) {
            try {
                inputStream.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        try {
            mmr.setDataSource(fileDescriptor);
            return mmr.getFrameAtTime();
        } finally {
            // The retriever is released whether or not a frame was read.
            mmr.release();
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * InnerSdk.isJumpWebViewOutSide picks between a browsable VIEW intent and the in-app
     * InnerWebViewActivity, which receives the URL and the payload as extras.
     */
    public final void openUrl(Context context, String clickUrl) {
        Intent intent;
        if (InnerSdk.isJumpWebViewOutSide()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        } else {
            intent = new Intent(context, InnerWebViewActivity.class);
            intent.putExtra("inner_adx_url", clickUrl);
            intent.putExtra("inner_adx_tp", payloadInfo);
        }
        // Applied to both the external browser intent and the in-app web view.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Each failure path reports false to miniAppListener and returns: no app id, no action, an
     * empty origin id or path, or any throwable. The open is reported before the request is sent,
     * and the launch outcome comes back through MiniProgramLaunchCallback.
     */
    public final void launchMiniProgram(InnerActivity context, MiniProgramResultListener miniAppListener) {
        String wxAppId = GlobalInner.getInstance().getWxAppId();
        if (TextUtils.isEmpty(wxAppId)) {
            miniAppListener.onResult(false);
            return;
        }

        try {
            TPPayloadInfo.SeatBid.BidCn.Action action = bidCn.getAction();
            if (action == null) {
                miniAppListener.onResult(false);
                return;
            }

            String originId = action.getWxoid();
            String path = action.getWxp();

            if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(path)) {
                miniAppListener.onResult(false);
                return;
            }

            AdEventReporter.reportMiniProgramOpen(bidCn, trackParams);

            final IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originId;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req, new MiniProgramLaunchCallback(this, miniAppListener));
        } catch (Throwable t) {
            t.printStackTrace();
            miniAppListener.onResult(false);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        String touchInfo = "You click at x = " + motionEvent.getX() + " and y = " + motionEvent.getY();
        touchX = motionEvent.getX();
        touchY = motionEvent.getY();
        InnerLog.v(touchInfo);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Reports click start and onAdClicked, runs the action for interactType, then reports click
     * end with result 1, or 32 if the chosen branch failed.
     */
    public final void handleClickAction(String url, int interactType, String source) {
        int clickResult = 1;
        if (eventMessage != null) {
            eventMessage.sendClickAdStart(touchX, touchY, sceneCode, source);
        }
        if (adListener != null) {
            adListener.onAdClicked();
        }
        boolean success = true;
        switch (interactType) {
            case 2:  // landing page
                try {
                    openUrl(this, url);
                } catch (Throwable t) {
                    success = false;
                    InnerLog.v("InnerSDK", "onJumpAction:" + t.getMessage());
                }
                break;
            case 3:  // dialog
                try {
                    dialog = new DownloadConfirmDialog(this, this.bidCn, new DownloadDialogListener(this), new DownloadDialogCallback(this));
                    dialog.show();
                } catch (Throwable t) {
                    success = false;
                    InnerLog.v("InnerSDK", "onJumpAction:" + t.getMessage());
                }
                break;
            case 4: // deep link, falling back to the landing page
                try {
                    // The landing page is used only when the deep link could not be started. A
                    // missing action or an empty landing URL ends the branch with success still
                    // true.
                    if (tryOpenUrl(this, url)) {
                        success = true;
                        break;
                    }
                    TPPayloadInfo.SeatBid.BidCn.Action action = bidCn.getAction();
                    if (action == null) {
                        success = true;
                        break;
                    }
                    url = action.getLandingpage_url();
                    if (TextUtils.isEmpty(url)) {
                        success = true;
                        break;
                    } else {
                        openUrl(this, url);
                    }
                } catch (Throwable t) {
                    success = false;
                    InnerLog.v("InnerSDK", "onJumpAction:" + t.getMessage());
                }
                break;
            case 5: // wx miniapp
                try {
                    // success only covers a throw from the launch call; the launch result itself
                    // goes to MiniProgramResultListener.
                    launchMiniProgram(this, new MiniProgramResultListener(this, this));
                } catch (Throwable t) {
                    success = false;
                    InnerLog.v("InnerSDK", "onJumpAction:" + t.getMessage());
                }
                break;
            case 6: // deep link
                try {
                    try {
                        final Uri uri = Uri.parse(url);
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        // When no activity can handle the URI nothing starts, yet success stays
                        // true.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        success = false;
                        ex.printStackTrace();
                    }
                } catch (Throwable t) {
                    success = false;
                    InnerLog.v("InnerSDK", "onJumpAction:" + t.getMessage());
                }
                break;
            // An unknown interact type opens nothing but still reports result 1.
            default:
                break;
        }
        if (eventMessage != null) {
            if (!success) {
                clickResult = 32;
            }
            eventMessage.sendClickAdEnd(clickResult, touchX, touchY, sceneCode, source);
        }
    }

    /**
     * Reports deep-link start even when the URL is empty; it returns true and reports success only
     * when startActivity returned without throwing.
     */
    public final boolean tryOpenUrl(InnerActivity activity, String url) {
        boolean success = false;
        AdEventReporter.reportDeeplinkStart(bidCn, trackParams);
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                success = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (success) {
            AdEventReporter.reportDeeplinkSuccess(bidCn, trackParams);
        }
        return success;
    }

    /**
     * Shows the second end card filled from the bid. Icon, title and description each prefer the
     * download-app field and fall back to the ad field; an empty result hides that view. Returns
     * true when an image end card is also shown.
     */
    public final boolean showEndCard() {
        boolean imageEndCard;
        // The playback controls and the close buttons are hidden while the second end card is up.
        countdownView.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        // Later click reports from this point carry the second end-card scene.
        sceneCode = "endcard02";
        secondEndCardView.setVisibility(View.VISIBLE);

        secondEndCardView.bidCn = bidCn;
        String iconUrl = "";
        String title = "";
        String desc = "";
        secondEndCardView.actionListener = splashActionListener;
        TPPayloadInfo.SeatBid.BidCn.Downloadapp downloadapp = bidCn.getDownloadapp();
        TPPayloadInfo.SeatBid.BidCn.Ad ad = bidCn.getAd();
        if (downloadapp != null) {
            iconUrl = downloadapp.getApp_icon();
        }
        if (TextUtils.isEmpty(iconUrl) && ad != null) {
            TPPayloadInfo.SeatBid.BidCn.Ad.Images logo = ad.getLogo();
            if (logo != null) {
                iconUrl = logo.getUrl();
            }
        }
        if (TextUtils.isEmpty(iconUrl)) {
            secondEndCardView.iconView.setVisibility(View.GONE);
        } else {
            InnerImageLoader.getInstance().loadImage(secondEndCardView.iconView, iconUrl);
        }
        if (downloadapp != null) {
            title = downloadapp.getApp_name();
        }
        if (TextUtils.isEmpty(title)) {
            // Assumes ad is non-null; the countdown that leads here is started only after onCreate
            // has checked that.
            title = ad.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            secondEndCardView.titleView.setVisibility(View.GONE);
        } else {
            secondEndCardView.titleView.setText(title);
        }
        if (downloadapp != null) {
            desc = downloadapp.getApp_intro();
        }
        if (TextUtils.isEmpty(desc)) {
            desc = ad.getDesc();
        }
        if (TextUtils.isEmpty(desc)) {
            secondEndCardView.descView.setVisibility(View.GONE);
        } else {
            secondEndCardView.descView.setText(desc);
        }
        String ctaText;
        // Interact type 3, the download dialog, always gets the fixed download label; other types
        // use the ad's CTA or a fixed fallback label.
        if (bidCn.getInteract_type() == 3) {
            ctaText = "立即下载";
        } else {
            ctaText = ad.getCta();
            if (TextUtils.isEmpty(ctaText)) {
                ctaText = "立即查看";
            }
        }
        secondEndCardView.ctaView.setText(ctaText);
        // Nothing is shown or scheduled on a second end card that has already been destroyed.
        if (!secondEndCardView.isDestroyed) {
            InnerTaskManager.getInstance().runOnMainThread(new ShowContainerRunnable(secondEndCardView));
            if (canSecondCardFullClick) {
                secondEndCardView.fullClickLayer.setOnClickListener(new EndCardClickListener(secondEndCardView, splashActionListener));
                secondEndCardView.fullClickLayer.setVisibility(View.VISIBLE);
                EndCardDelayRunnable delayRunnable = new EndCardDelayRunnable(secondEndCardView);
                // The delayed task is posted and recorded in the view's pendingTasks while holding
                // the view's monitor.
                synchronized (secondEndCardView) {
                    InnerTaskManager.getInstance().getThreadHandler().postDelayed(delayRunnable, 3000);
                    secondEndCardView.pendingTasks.add(delayRunnable);
                }
            }
        }

        // The action bar is always hidden. The image and blurred background replace the media view
        // only when an end-card image URL exists.
        actionView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(endCardImageUrl)) {
            endCardView.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            if (blurBitmap != null) {
                blurView.setImageBitmap(blurBitmap);
            }
            imageEndCard = true;
        } else {
            imageEndCard = false;
        }

        return imageEndCard;
    }

    /**
     * Show-end code 24 marks a failed show; onVideoPlayFinished sends 1 for a normal end.
     */
    public final void reportShowFailed() {
        if (eventMessage != null) {
            eventMessage.sendShowEndAd(24);
        }
    }

    /** The exit after a failed video, whose show-end the caller reported: the close callback, finish. */
    public final void finishAfterError() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are looked up by resource name on each click.
        if (id == ResourceUtils.getViewIdByName(this, "tp_img_mute")) {
            muted = !muted;
            eventMessage.sendUnClickable(touchX, touchY, sceneCode, "mute");
            // The icon and the player are both updated from the new mute state.
            if (muted) {
                muteButton.setBackgroundResource(R.drawable.tp_inner_video_mute);
            } else {
                muteButton.setBackgroundResource(R.drawable.tp_inner_video_no_mute);
            }

            if (mediaView != null) {
                mediaView.setMute(muted);
            }

        } else if (id == ResourceUtils.getViewIdByName(this, "tp_layout_close") || id == ResourceUtils.getViewIdByName(this, "tp_img_close")) {
            eventMessage.sendUnClickable(touchX, touchY, sceneCode, "close");
            if (adListener != null) {
                if (rewardGranted && rewardType == 1) {
                    adListener.onReward();
                }
                eventMessage.sendCloseAd(touchX, touchY);
                adListener.onAdClosed();
            }
            finish();
        } else if (id == ResourceUtils.getViewIdByName(this, "tp_tv_countdown")) {
            // Before the skip threshold, a tap on the countdown is reported as "time" and the ad
            // stays open.
            if (!skipEnabled) {
                eventMessage.sendUnClickable(touchX, touchY, sceneCode, "time");
                return;
            }
            eventMessage.sendUnClickable(touchX, touchY, sceneCode, "skip");
            if (adListener != null) {
                if (rewardGranted && rewardType == 1) {
                    adListener.onReward();
                }
                eventMessage.sendCloseAd(touchX, touchY);
                adListener.onAdClosed();
            }

            finish();
        } else if (id == ResourceUtils.getViewIdByName(this, "tp_img_endcard") || id == ResourceUtils.getViewIdByName(this, "tp_inner_mediaview")) {
            eventMessage.sendUnClickable(touchX, touchY, sceneCode, "background");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName(this, "tp_activity_layout_inner_fullscreen"));
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Orientation is locked to whichever is longer at launch: sensor landscape if wider,
        // portrait otherwise.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        adUnitId = getIntent().getStringExtra("adUnitId");

        // The info is registered under the ad unit id before launch; onDestroy removes it again.
        TPFullScreenInfo fullScreenInfo = InnerFullScreenMgr.InnerFullscreenAdMessager.getInstance().getInfo(adUnitId);
        adListener = fullScreenInfo.getTpInnerAdListener();

        this.payloadInfo = fullScreenInfo.getTpPayloadInfo();
        // A missing payload or bid closes the ad at once: close callback, failed-show report,
        // finish.
        if (payloadInfo == null) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
            reportShowFailed();
            finish();
            return;
        }

        this.bidCn = fullScreenInfo.getBidInfo();
        if (this.bidCn == null) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
            reportShowFailed();
            finish();
            return;
        }


        adUnitId = fullScreenInfo.getAdUnitId();

        // Mute from the config wins; otherwise a silent device also starts the ad muted.
        muted = fullScreenInfo.isMute();
        if (!muted) {
            muted = Audio.isAudioSilent(this);
        }
        rewardType = fullScreenInfo.getRewardType();
        eventMessage = fullScreenInfo.getInnerSendEventMessage();
        skipTime = fullScreenInfo.getSkipTime();
        canSecondCardFullClick = fullScreenInfo.isCanSecondCardFullClick();

        // The event sender used by all later reports is built for this activity, ad unit and
        // payload.
        eventMessage = new InnerSendEventMessage(this, adUnitId, payloadInfo);

        muteButton = findViewById(ResourceUtils.getViewIdByName(this, "tp_img_mute"));
        muteButton.setOnClickListener(this);
        closeButton = findViewById(ResourceUtils.getViewIdByName(this, "tp_img_close"));
        closeLayout = findViewById(ResourceUtils.getViewIdByName(this, "tp_layout_close"));

        closeButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        if (rewardType != 1) {
            // The close layout is only shown for rewarded ads
            closeLayout.setVisibility(View.GONE);
        }

        // Taps on the ad label go to UnclickableClickListener instead of triggering an ad click.
        findViewById(ResourceUtils.getViewIdByName(this, "tp_tv_ad")).setOnClickListener(new UnclickableClickListener(this));
        actionView = findViewById(ResourceUtils.getViewIdByName(this, "tp_inner_action"));
        actionView.actionListener = splashActionListener;
        if (this.bidCn != null) {
            actionView.bidCn = this.bidCn;
            TPPayloadInfo.SeatBid.BidCn.Downloadapp downloadapp = this.bidCn.getDownloadapp();
            TPPayloadInfo.SeatBid.BidCn.Ad actionAd = this.bidCn.getAd();
            actionView.interactType = this.bidCn.getInteract_type();
            String appIntro = "";
            String appIcon;
            // Same fallback order as showEndCard, but each ad field is read only when the ad is
            // non-null.
            if (downloadapp != null) {
                appIcon = downloadapp.getApp_icon();
            } else {
                appIcon = "";
            }
            if (TextUtils.isEmpty(appIcon) && actionAd != null) {
                TPPayloadInfo.SeatBid.BidCn.Ad.Images logo = actionAd.getLogo();
                if (logo != null) {
                    appIcon = logo.getUrl();
                }
            }
            if (TextUtils.isEmpty(appIcon)) {
                actionView.iconView.setVisibility(View.GONE);
            } else {
                InnerImageLoader.getInstance().loadImage(actionView.iconView, appIcon);
            }
            String appName;
            if (downloadapp != null) {
                appName = downloadapp.getApp_name();
            } else {
                appName = "";
            }
            if (TextUtils.isEmpty(appName) && actionAd != null) {
                appName = actionAd.getTitle();
            }
            if (TextUtils.isEmpty(appName)) {
                actionView.titleView.setVisibility(View.GONE);
            } else {
                actionView.titleView.setText(appName);
            }
            if (downloadapp != null) {
                appIntro = downloadapp.getApp_intro();
            }
            if (TextUtils.isEmpty(appIntro) && actionAd != null) {
                appIntro = actionAd.getDesc();
            }
            if (TextUtils.isEmpty(appIntro)) {
                actionView.descView.setVisibility(View.GONE);
            } else {
                actionView.descView.setText(appIntro);
            }
            String ctaText;
            if (this.bidCn.getInteract_type() == 3) {
                ctaText = "立即下载";
            } else {
                ctaText = actionAd == null ? null : actionAd.getCta();
                if (TextUtils.isEmpty(ctaText)) {
                    ctaText = "立即查看";
                }
            }
            actionView.ctaView.setText(ctaText);
            TPPayloadInfo.Ext ext = payloadInfo.getExt();
            if (ext != null) {
                TPPayloadInfo.Ext.CnSplashConfig splashConfig = ext.getCn_splash_config();
                // Click type 3 adds the slide-up gesture with the configured distance;
                // onClickAction records coordinates for types 1 and 3.
                if (splashConfig != null && splashConfig.getClick_type() == 3) {
                    actionView.slideUpView.bind(this.bidCn, payloadInfo, splashConfig.getSlide_up_distance(), splashActionListener);
                    actionView.slideUpView.setVisibility(View.VISIBLE);
                }
                // Click area 2 makes the whole action view clickable instead of just its button.
                if (splashConfig != null && splashConfig.getClick_area() == 2) {
                    actionView.setOnClickListener(new ButtonClickListener(actionView, splashActionListener, this.bidCn));
                }
            }
        }
        actionView.setOnActionOtherClickListener(new InnerActivityViewCallback(this));
        countdownView = findViewById(ResourceUtils.getViewIdByName(this, "tp_tv_countdown"));
        countdownView.setOnClickListener(this);
        endCardView = findViewById(ResourceUtils.getViewIdByName(this, "tp_img_endcard"));
        secondEndCardView = findViewById(ResourceUtils.getViewIdByName(this, "tp_inner_second_endcard"));
        blurView = findViewById(ResourceUtils.getViewIdByName(this, "tp_img_blur"));

        mainLayout = findViewById(ResourceUtils.getViewIdByName(this, "tp_inner_activity_main"));

        // Clicks on the ad layout and blur view match no branch in onClick, so they are absorbed
        // without a report.
        endCardView.setOnClickListener(this);
        findViewById(ResourceUtils.getViewIdByName(this, "tp_layout_ad")).setOnClickListener(this);
        blurView.setOnClickListener(this);

        mediaView = findViewById(ResourceUtils.getViewIdByName(this, "tp_inner_mediaview"));
        TPPayloadInfo.SeatBid.BidCn.Ad ad = this.bidCn.getAd();
        if (ad != null) {
            List<TPPayloadInfo.SeatBid.BidCn.Ad.Images> images = ad.getImages();
            // Only the first image is used, and only if its URL is non-empty; the blur listener
            // then loads it for the background.
            if (images != null && images.size() > 0) {
                if (!TextUtils.isEmpty(images.get(0).getUrl())) {
                    endCardImageUrl = images.get(0).getUrl();
                }
            }
            if (!TextUtils.isEmpty(endCardImageUrl)) {
                InnerImageLoader.getInstance().loadImage(endCardImageUrl, new BlurBackgroundListener(this));
            }
        }

        // Show start is reported before the ad type is checked, so every later path follows a
        // start report.
        eventMessage.sendShowAdStart();

        trackParams = AdEventReporter.buildMacroParams(payloadInfo);
        // Without an ad, a failed show is reported and setup stops here.
        if (ad == null) {
            reportShowFailed();
            return;
        }

        // Ad type 2 is video: the player, the blurred first frame and the mute state are set up
        // here, and playback starts in onResume. No countdown or impression is reported on this
        // path.
        if (ad.getAdtype() == 2) {
            mediaView.setVideoConfig(bidCn, splashActionListener);
            try {
                Bitmap bitmap = getVideoFirstFrame();
                if (bitmap != null) {
                    blurBitmap = BitmapUtil.blurBitmap(this, bitmap);
                    if (blurBitmap != null) {
                        blurView.setImageBitmap(blurBitmap);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            mediaView.setIsMute(muted);
            if (muted) {
                muteButton.setBackgroundResource(R.drawable.tp_inner_video_mute);
            } else {
                muteButton.setBackgroundResource(R.drawable.tp_inner_video_no_mute);
            }

            if (mediaView != null) {
                mediaView.setMute(muted);
            }

            mediaView.setOnPlayerListener(new MediaPlayerListener(this));
            mediaView.setOnClickListener(this);
        } else {
            // A non-video ad needs an end-card image. With one, it shows the image under scene
            // endcard01, starts the countdown a second later and reports the show and impression.
            // Without one, it closes as a failed show.
            if (!TextUtils.isEmpty(endCardImageUrl)) {
                sceneCode = "endcard01";
                endCardView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.GONE);
                InnerImageLoader.getInstance().loadImage(endCardView, endCardImageUrl);

                InnerTaskManager.getInstance().getThreadHandler().postDelayed(countdownRunnable, 1000);
                AdEventReporter.reportShow(this.bidCn, eventMessage, trackParams);
                if (adListener != null) {
                    adListener.onAdImpression();
                }
                return;
            }
            if (adListener != null) {
                adListener.onAdClosed();
            }
            reportShowFailed();
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // The flag is set before callbacks are removed, so a tick already running stops itself.
        destroyed = true;
        InnerTaskManager.getInstance().getThreadHandler().removeCallbacks(countdownRunnable);
        InnerFullScreenMgr.InnerFullscreenAdMessager.getInstance().unRegister(adUnitId);

        if (mediaView != null) {
            mediaView.release();
        }
        // The bitmap is recycled and cleared so it is not reused after destroy.
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed, so the ad can only be left through close, skip or the end
        // card.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onPause() {
        // The video is paused before the activity loses the foreground.
        if (mediaView != null) {
            mediaView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Also runs right after onCreate, which is what first starts playback; a player that is
        // already playing is left alone.
        if (mediaView != null && !mediaView.isPlaying()) {
            mediaView.start();
        }
        super.onResume();
    }

    /**
     * Empty interface with no members.
     */
    public static abstract interface InnerActivityMarker {
    }
}
