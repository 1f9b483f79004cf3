/*
 * Serves a splash ad from a bid payload JSON. startLoad parses it with Gson and takes the first
 * seat bid's bidCn. In needPayload mode that bid is marked ready at once; otherwise parseAdm marks
 * ad types 1 and 4 ready, or starts a download for type 2. getSplashView then inflates the ad
 * layout, binds the image, video, slide or jump controls that the splash config chooses, puts the
 * result inside a SplashView and starts its countdown. Coordinates recorded by onTouch feed the
 * click macros, and handleAdClick routes each click by interact type. setAdOption must run before
 * loadAd for mute and needPayload to count, and getSplashView relies on payload, bidCn and
 * macroParams from a finished load.
 */
package com.tp.adx.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tp.ads.AdEventReporter;
import com.tp.ads.AdNetworkLoader;
import com.tp.ads.ApkDownloadManager;
import com.tp.ads.ErrorReporter;
import com.tp.ads.EventTracker;
import com.tp.ads.SplashDownloadCallback;
import com.tp.ads.SplashLayoutListener;
import com.tp.adx.open.AdError;
import com.tp.adx.open.InnerSdk;
import com.tp.adx.open.TPAdOptions;
import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.ui.ActionClickListener;
import com.tp.adx.sdk.ui.ImageClickListener;
import com.tp.adx.sdk.ui.InnerWebViewActivity;
import com.tp.adx.sdk.ui.MuteClickListener;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.ui.SplashTouchListener;
import com.tp.adx.sdk.ui.TextClickListener;
import com.tp.adx.sdk.ui.views.ApkConfirmView;
import com.tp.adx.sdk.ui.views.CountdownListener;
import com.tp.adx.sdk.ui.views.JumpView;
import com.tp.adx.sdk.ui.views.SlideView;
import com.tp.adx.sdk.ui.views.SplashView;
import com.tp.adx.sdk.util.InnerLog;
import com.tp.adx.sdk.util.ResourceUtils;
import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Splash ad manager. loadAd parses the payload and reports readiness, getSplashView builds the
 * full-screen view with countdown and skip, and the click handlers route by click type. The load
 * (parseAdm, or startLoad in needPayload mode) fills macroParams, and the impression, click and
 * download reporting paths read it afterwards.
 */
public class InnerSplashMgr extends InnerBaseMgr {

    /**
     * Sent as the scene argument with every click start and click end event in handleAdClick.
     */
    public final String sceneCode = "splash01";

    public final Context context;

    /**
     * Set true on the success paths of startLoad and parseAdm, and reported by isReady.
     */
    public boolean adReady;
    /**
     * Starts muted until setAdOption overwrites it; the value is copied into the view holder and
     * into the first media view found by prepareView.
     */
    public boolean mute = true;
    public boolean initialized;
    /**
     * Set only by interact type 3, after the APK confirm panel is shown and the countdown is
     * stopped.
     */
    public boolean adClosed;
    /**
     * Only onDestroy writes this flag in this class.
     */
    public boolean destroyed;
    /** Set by the first layout of the shown ad, so that its impression is reported once. */
    public boolean isShowing;
    /** The pending visibility check of each shown ad, by request id. */
    public final HashMap<String, Runnable> delayTaskMap = new HashMap<>();

    /**
     * When true, startLoad marks a bid ready without running parseAdm, so the ad type is never
     * inspected.
     */
    public boolean needPayload;

    /**
     * Filled by startLoad from payloadStr; getSplashView, openWebView and the click macros all
     * read it.
     */
    public TPPayloadInfo payload;
    /**
     * Created in startLoad, or lazily in registerView when no load has run; most reporting paths
     * check it for null first.
     */
    public InnerSendEventMessage eventSender;

    /**
     * Always the bid of the first seat bid; any later seat bids in the payload are ignored.
     */
    public TPPayloadInfo.SeatBid.BidCn bidCn;

    /**
     * Holder from the latest getSplashView call; onClick reads its root view position, and
     * handleAdClick reads its APK panel and media view.
     */
    public SplashAdView viewHolder;

    public SplashView splashView;

    /**
     * Raw screen coordinates written by onTouch; the down pair is also sent with the click start
     * and click end events.
     */
    public int upX, upY, downX, downY;

    /**
     * Macro name to value map that the reporting calls use. onClick writes touch and time entries
     * into it, so it has to be built by a load first.
     */
    public HashMap macroParams;
    /**
     * Forwards player events to adListener, and reports video progress only when the inherited
     * trackInfo is set, creating the shared EventTracker on first use.
     */
    public final TPInnerMediaView.OnPlayerListener playerListener = new TPInnerMediaView.OnPlayerListener() {
        @Override
        public void onVideoPlayStart() {
            if (trackInfo != null) {
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                // Playback start is reported as progress 0 and completion as 100, so the tracker
                // sees the full range.
                EventTracker.instance.reportVideoProgress(0, bidCn);
            }
            TPInnerAdListener listener = adListener;
            if (listener != null) {
                listener.onVideoStart();
            }
        }

        @Override
        public void onVideoMute() {
            Log.v(TAG, "onVideoMute");
        }

        @Override
        public void onVideoNoMute() {
            Log.v(TAG, "onVideoNoMute");
        }

        @Override
        public void onVideoUpdateProgress(int progress, int duration) {

        }

        @Override
        public void onVideoPlayProgress(int progress) {
            if (trackInfo != null) {
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker.instance.reportVideoProgress(progress, bidCn);
            }
        }

        @Override
        public void onVideoShowFailed() {
            if (eventSender != null) {
                // A playback failure ends the show with event code 24.
                eventSender.sendShowEndAd(24);
            }
        }

        @Override
        public void onVideoPlayCompletion() {
            Log.v(TAG, "onVideoPlayCompletion");

            if (trackInfo != null) {
                if (EventTracker.instance == null) {
                    EventTracker.instance = new EventTracker();
                }
                EventTracker.instance.reportVideoProgress(100, bidCn);
            }

            if (adListener != null) {
                adListener.onVideoEnd();
            }
        }
    };

    /**
     * Stores the context used for layout inflation, resources, event messages and starting
     * activities.
     */
    public InnerSplashMgr(Context context, String unitId, String payload) {

        super(unitId, payload);

        this.context = context;
    }

    @Override
    public void setAdOption(TPAdOptions tpAdOptions) {
        super.setAdOption(tpAdOptions);
        this.mute = tpAdOptions.isMute();
        this.needPayload = tpAdOptions.isNeedPayload();
    }

    @Override
    public void loadAd() {

        // Wraps the whole load, so a throw anywhere in it is reported as load failure 1005; a
        // malformed payload that Gson rejects ends up here.
        try {
            startLoad();
        } catch (Throwable throwable) {
            ErrorReporter.reportLoadFailed(1005, "payload parse error", adListener);
        }

    }

    /**
     * Gives the first TPInnerMediaView found by collectViews the mute flag, the video config from
     * bidCn and playerListener, then waits for layout. Because collectViews lists a group's
     * descendants before the group, a nested media view is reached before its parents.
     */
    public void prepareView(ViewGroup container) {

        try {
            ArrayList<View> views = new ArrayList<>();
            collectViews(container, views);
            for (View view : views) {
                if (view instanceof TPInnerMediaView) {
                    ((TPInnerMediaView) view).setIsMute(mute);
                    ((TPInnerMediaView) view).setVideoConfig(bidCn, null);
                    ((TPInnerMediaView) view).setOnPlayerListener(playerListener);
                    break;
                }
            }

        } catch (Exception e) {
            Log.v(TAG, "register view click exception:" + e);
        }

        // The listener is added only while the observer is alive, since adding to a dead observer
        // throws. SplashLayoutListener receives this manager, the observer and the container.
        ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new SplashLayoutListener(this, viewTreeObserver, container));
        }

    }

    /**
     * Every call also sends a readiness event with the current value, not just the first one.
     */
    public boolean isReady() {
        if (eventSender != null) {
            eventSender.sendAdNetworkIsReady(1, adReady);
        }
        return adReady;
    }

    @Override
    public TPPayloadInfo.SeatBid.BidCn getNativeAd() {
        return bidCn;
    }

    public void onDestroy() {
        destroyed = true;
    }

    private static final String TAG = "InnerSDK";

    /**
     * Checks the unit id, then the payload string, then the parsed bid, and reports the first
     * failure. For example, an empty adUnitId gives 1000 and an empty payloadStr gives 1001; in
     * both cases no event sender is created.
     */
    public final void startLoad() {
        // A default listener is created so that the later unguarded calls to onAdLoaded have a
        // target.
        if (adListener == null) {
            adListener = new TPInnerAdListener();
        }
        if (adUnitId != null && adUnitId.length() > 0) {
            if (payloadStr != null && payloadStr.length() > 0) {
                Log.v(TAG, "loadStart");

                InnerLog.v(TAG, "payload:" + payloadStr + " adUnitId:" + adUnitId);

                // Gson returns null when the JSON text is the literal null, which leads to the
                // 1100 branch below. Malformed JSON throws instead and is caught in loadAd.
                payload = new Gson().fromJson(payloadStr, TPPayloadInfo.class);
                // Created before the payload is checked, so the start events are sent even when
                // parsing gives null.
                eventSender = new InnerSendEventMessage(context, adUnitId, payload);
                eventSender.sendOpenAPIStart();
                eventSender.sendLoadAdNetworkStart();

                boolean needParse = false;

                if (payload != null) {

                    if (eventSender != null) {
                        try {
                            List<TPPayloadInfo.SeatBid> seatBid = payload.getSeatBid();
                            // An absent or empty seat bid list fails with 1001 and ends the load
                            // with event code 12.
                            if (seatBid == null || seatBid.size() == 0) {

                                if (adListener != null) {
                                    AdError adError = new AdError(1001, "payload is null");
                                    adListener.onAdLoadFailed(adError);
                                }
                                eventSender.sendLoadAdNetworkEnd(12);

                            } else {

                                // Only the first seat bid's bid is read; a null bid falls through
                                // to the same 1001 failure path.
                                bidCn = seatBid.get(0).getBidcn();

                                // In needPayload mode an ad with a bid is marked ready here and
                                // parseAdm is not run, so macroParams is built on this path.
                                if (needPayload && bidCn != null) {
                                    macroParams = AdEventReporter.buildMacroParams(payload);
                                    eventSender.sendLoadAdNetworkEnd(1);
                                    adReady = true;
                                    AdEventReporter.reportAdLoaded(bidCn);
                                    adListener.onAdLoaded();
                                    setBidCn(bidCn);
                                } else if (bidCn != null) {
                                    needParse = true;
                                } else {
                                    if (adListener != null) {
                                        AdError adError = new AdError(1001, "payload is null");
                                        adListener.onAdLoadFailed(adError);
                                    }
                                    eventSender.sendLoadAdNetworkEnd(12);
                                }
                            }
                        } catch (Throwable throwable) {
                            if (this.adListener != null) {
                                ErrorReporter.reportLoadFailed(1001, "Exception,payload is null", this.adListener);
                            }
                            eventSender.sendLoadAdNetworkEnd(12);
                        }
                    }

                } else {
                    ErrorReporter.reportLoadFailed(1100, "no fill, payload is null", adListener);
                    eventSender.sendLoadAdNetworkEnd(12);
                }

                // needParse is true only when a bid exists outside needPayload mode; every failure
                // path above has already reported, so it simply returns.
                if (!needParse) {
                    return;
                }

                parseAdm();
            } else {
                ErrorReporter.reportLoadFailed(1001, "payload is null", adListener);
            }
        } else {
            ErrorReporter.reportLoadFailed(1000, "adUnitId is null", adListener);
        }

    }

    /**
     * Inspects the ad type of bidCn, which startLoad has already checked for null. Any type other
     * than 1, 2 or 4 leaves adReady false and sends neither a callback nor an end event.
     */
    public void parseAdm() {
        if (eventSender != null) {

            try {

                // The end event is sent once the ad is inspected: 17 for a missing ad or an
                // exception, 1 for a ready type, and the download's result for type 2.
                TPPayloadInfo.SeatBid.BidCn.Ad ad = bidCn.getAd();
                if (ad == null) {
                    adListener.onAdLoadFailed(new AdError(1100, "no fill，ad is null"));
                    eventSender.sendLoadAdNetworkEnd(17);
                } else {
                    int adType = ad.getAdtype();
                    switch (adType) {
                        case 1:
                        case 4:
                            adReady = true;
                            AdEventReporter.reportAdLoaded(bidCn);
                            adListener.onAdLoaded();
                            eventSender.sendLoadAdNetworkEnd(1);
                            break;
                        case 2:
                            // The start time goes with the callback, which receives the download's
                            // result for type 2.
                            long downloadStartTime = System.currentTimeMillis();
                            if (eventSender != null) {
                                eventSender.sendDownloadAdStart("5830");
                            }
                            // Readiness and the end event for type 2 are left to
                            // SplashDownloadCallback, which gets this manager and the start time.
                            AdNetworkLoader.getInstance().loadDownload(bidCn, new SplashDownloadCallback(this, downloadStartTime));
                            break;
                    }
                }

            } catch (Throwable throwable) {
                ErrorReporter.reportLoadFailed(1100, "no fill，Exception,adm parse error", adListener);
                eventSender.sendLoadAdNetworkEnd(17);
            }
        }
        // Built after the try block on every path, including a missing ad, an exception, a null
        // eventSender and a pending download.
        macroParams = AdEventReporter.buildMacroParams(payload);
    }

    /**
     * Appends every descendant of rootViewGroup, each child's own subtree first and then the
     * child. For a container holding group B, which holds view C, the list becomes [C, B].
     */
    public final void collectViews(ViewGroup rootViewGroup, ArrayList<View> views) {
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rootViewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                collectViews(((ViewGroup) child), views);
            }
            views.add(child);
        }
    }

    @Override
    public void registerView(ViewGroup template, List<View> views, TPPayloadInfo.SeatBid.BidCn bidCn) {

        if (eventSender == null) {
            eventSender = new InnerSendEventMessage(context, adUnitId, "", payload);
        }

        eventSender.sendShowAdStart();

        if (template == null) {
            Log.v(TAG, "registerView adLayout is null");
            eventSender.sendShowEndAd(14);
            return;
        }

        prepareView(template);
    }

    public View getSplashView() {

        // Each call builds a new SplashView and holder and replaces the previous ones, which later
        // clicks then use.
        splashView = new SplashView(this.context, adListener, eventSender, this.payload);

        SplashAdView holder = new SplashAdView();
        viewHolder = holder;
        Context context = this.context;
        TPPayloadInfo payload = this.payload;
        boolean mute = this.mute;

        // Shared by the APK panel, slide view, jump view and root click listeners: onTouch stores
        // coordinates, onClick fills macros and reports, and onClose closes the ad.
        SplashAdView.AdActionListener actionListener = new SplashAdView.AdActionListener() {
            @Override
            public void onClose() {
                TPInnerAdListener listener = adListener;
                if (listener != null) {
                    listener.onAdClosed();
                }
                SplashView view = splashView;
                if (view != null) {
                    // Marking the view closed lets SplashView tell a user close apart from an open
                    // ad.
                    view.closed = true;
                }
            }

            @Override
            public void onTouch(int x, int y, int touchType) {
                // 1: finger up, 0: finger down
                if (touchType == 1) {
                    upX = x;
                    upY = y;
                } else if (touchType == 0) {
                    downX = x;
                    downY = y;
                }
            }

            @Override
            public void onClick(String url, int interactType, String source) {
                int[] location = new int[2];
                viewHolder.rootView.getLocationOnScreen(location);
                long clientDownX = downX;
                long clientDownY = downY;
                long clientUpX = upX;
                long clientUpY = upY;
                TPPayloadInfo.Ext ext = InnerSplashMgr.this.payload.getExt();
                if (ext != null && ext.getCn_splash_config() != null) {
                    int configClickType = ext.getCn_splash_config().getClick_type();
                    if (configClickType == 1 || configClickType == 3) {
                        macroParams.put("__CLIENT_DOWN_X__", clientDownX);
                        macroParams.put("__CLIENT_DOWN_Y__", clientDownY);
                        macroParams.put("__CLIENT_UP_X__", clientUpX);
                        macroParams.put("__CLIENT_UP_Y__", clientUpY);
                        macroParams.put("__DOWN_X__", clientDownX - location[0]);
                        macroParams.put("__DOWN_Y__", clientDownY - location[1]);
                        macroParams.put("__UP_X__", clientUpX - location[0]);
                        macroParams.put("__UP_Y__", clientUpY - location[1]);
                        long currentTimeMillis = System.currentTimeMillis();
                        macroParams.put("__TIMESTAMP__", currentTimeMillis / 1000L);
                        macroParams.put("__TS__", currentTimeMillis);
                    }
                }
                TPPayloadInfo.Ext shakeExt = InnerSplashMgr.this.payload.getExt();
                // For click_type 2 the three acceleration macros are fixed at 0 and the timestamps
                // are refreshed.
                if (shakeExt != null && shakeExt.getCn_splash_config() != null && shakeExt.getCn_splash_config().getClick_type() == 2) {
                    macroParams.put("__X_MAX_ACC__", 0L);
                    macroParams.put("__Y_MAX_ACC__", 0L);
                    macroParams.put("__Z_MAX_ACC__", 0L);
                    long currentTimeMillis = System.currentTimeMillis();
                    macroParams.put("__TIMESTAMP__", currentTimeMillis / 1000L);
                    macroParams.put("__TS__", currentTimeMillis);
                }
                // The click is reported before it is handled, so the report carries the macros set
                // just above.
                AdEventReporter.reportClick(bidCn, eventSender, macroParams);
                handleAdClick(url, interactType, source);
            }
        };

        // onStart and onSuccess report the download with the current macroParams, while onFail
        // reports nothing.
        ApkDownloadManager.DownloadStateListener downloadListener = new ApkDownloadManager.DownloadStateListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onStart() {
                AdEventReporter.reportDownloadStart(bidCn, macroParams);
            }

            @Override
            public void onSuccess() {
                AdEventReporter.reportDownloadFinish(bidCn, macroParams);
            }
        };

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder.mute = mute;
        ViewGroup adView;
        // The layout is inflated with a null parent; the ad view is built only when the root, the
        // payload, a seat bid and its ad all exist, and otherwise adView becomes null.
        holder.rootView = (ViewGroup) inflater.inflate(ResourceUtils.getLayoutIdByName(context,
                "tp_innerlayout_native_splash_ad"), null);
        if (holder.rootView != null && payload != null) {
            List<TPPayloadInfo.SeatBid> seatBid = payload.getSeatBid();
            if (seatBid != null && seatBid.size() != 0) {
                TPPayloadInfo.SeatBid.BidCn adBidCn = seatBid.get(0).getBidcn();
                TPPayloadInfo.SeatBid.BidCn.Ad ad = adBidCn == null ? null : adBidCn.getAd();
                if (ad != null) {
                    if (holder.rootView.getParent() != null) {
                        ((ViewGroup) holder.rootView.getParent()).removeView(holder.rootView);
                    }
                    Resources resources = context.getResources();
                    String packageName = context.getPackageName();

                    // getIdentifier returns 0 for a missing id, so the optional controls are
                    // looked up only when the layout defines them.
                    int mainImageId = resources.getIdentifier("tp_innernative_main_image", "id", packageName);
                    ImageView mainImage;
                    if (mainImageId > 0) {
                        mainImage = holder.rootView.findViewById(mainImageId);
                        List<TPPayloadInfo.SeatBid.BidCn.Ad.Images> images = ad.getImages();
                        // The first image is loaded only when it has a non-empty URL, but the
                        // click listener is attached either way.
                        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getUrl())) {
                            InnerImageLoader.getInstance().loadImage(mainImage, images.get(0).getUrl());
                        }
                        mainImage.setOnClickListener(new ImageClickListener(holder));
                    } else {
                        mainImage = null;
                    }

                    int apkConfirmId = resources.getIdentifier("tp_view_apk_confirm", "id", packageName);
                    if (apkConfirmId > 0) {
                        ApkConfirmView apkConfirmView = holder.rootView.findViewById(apkConfirmId);
                        holder.apkView = apkConfirmView;
                        if (apkConfirmView != null) {
                            // The APK panel shares the action listener, so its clicks and touches
                            // fill the same macros, and its download state is reported through
                            // downloadListener.
                            apkConfirmView.bind(adBidCn, actionListener, downloadListener);
                        }
                    }

                    int slideId = resources.getIdentifier("tp_layout_action_slide", "id", packageName);
                    SlideView slideView;
                    if (slideId > 0) {
                        slideView = holder.rootView.findViewById(slideId);
                    } else {
                        slideView = null;
                    }

                    int jumpId = resources.getIdentifier("tp_layout_action_jump", "id", packageName);
                    JumpView jumpView;
                    if (jumpId > 0) {
                        jumpView = holder.rootView.findViewById(jumpId);
                    } else {
                        jumpView = null;
                    }

                    int mediaViewId = resources.getIdentifier("tp_inner_mediaview", "id", packageName);
                    holder.mediaView = holder.rootView.findViewById(mediaViewId);

                    int adTextId = resources.getIdentifier("tp_tv_ad", "id", packageName);
                    ((TextView) holder.rootView.findViewById(adTextId)).setOnClickListener(new TextClickListener(holder));

                    int muteId = resources.getIdentifier("tp_img_mute", "id", packageName);
                    holder.muteButton = holder.rootView.findViewById(muteId);
                    holder.muteButton.setOnClickListener(new MuteClickListener(holder));

                    TPPayloadInfo.SeatBid.BidCn.Ad.Video video = ad.getVideo();
                    // With a video URL, the mute button is shown with the icon that matches mute.
                    // Otherwise the main image is shown and the media view is hidden.
                    if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                        holder.muteButton.setVisibility(View.VISIBLE);
                        Context buttonContext = holder.muteButton.getContext();
                        holder.mute = mute;
                        String drawableName;
                        if (mute) {
                            drawableName = "tp_inner_video_mute";
                        } else {
                            drawableName = "tp_inner_video_no_mute";
                        }
                        holder.muteButton.setBackgroundResource(ResourceUtils.getDrawableByName(buttonContext, drawableName));
                    } else {
                        mainImage.setVisibility(View.VISIBLE);
                        holder.mediaView.setVisibility(View.GONE);
                    }

                    TPPayloadInfo.Ext ext = payload.getExt();
                    if (ext != null) {
                        TPPayloadInfo.Ext.CnSplashConfig splashConfig = ext.getCn_splash_config();
                        if (splashConfig != null) {
                            String actionUrl;
                            // Any click_type other than 1 uses the slide view with the configured
                            // slide distance; click_type 1 uses the jump view with a touch
                            // listener. actionUrl stays empty when the chosen control is missing
                            // from the layout.
                            if (splashConfig.getClick_type() != 1) {
                                if (slideView != null) {
                                    slideView.setVisibility(View.VISIBLE);
                                    slideView.bind(adBidCn, splashConfig.getSlide_up_distance(), actionListener);
                                    actionUrl = slideView.getUrlByInteractType();
                                } else {
                                    actionUrl = "";
                                }
                            } else if (jumpView != null) {
                                jumpView.setVisibility(View.VISIBLE);
                                jumpView.actionListener = actionListener;
                                jumpView.setOnTouchListener(new SplashTouchListener(actionListener));
                                jumpView.bidCn = adBidCn;
                                jumpView.interactType = adBidCn.getInteract_type();
                                actionUrl = jumpView.getUrlByInteractType();
                            } else {
                                actionUrl = "";
                            }
                            // the whole ad area is clickable
                            if (splashConfig.getClick_area() == 2) {
                                holder.rootView.setOnClickListener(new ActionClickListener(actionListener, actionUrl, adBidCn));
                                holder.rootView.setOnTouchListener(new SplashTouchListener(actionListener));
                            }
                        }
                    }
                    adView = holder.rootView;
                } else {
                    adView = null;
                }
            } else {
                adView = null;
            }
        } else {
            adView = null;
        }

        SplashAdView currentHolder = this.viewHolder;
        currentHolder.stateListener = new SplashAdView.StateListener() {};

        // A null adView makes registerView send the show end event with 14, and no view is given.
        registerView(adView, currentHolder.views, bidCn);
        if (adView == null) {
            return null;
        }

        SplashView currentSplashView = this.splashView;
        // A view can have only one parent, so it is detached before being added to adContainer;
        // addView would throw otherwise.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        currentSplashView.adContainer.addView(adView);
        Context viewContext = currentSplashView.context;
        // The first label is used when the privacy device params contain a "language" key or the
        // locale language ends with "zh"; otherwise the label is "Skip".
        boolean chinese = PrivacyDataInfo.getInstance().getPrivacyDeviceParam().containsKey("language")
                || viewContext.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
        currentSplashView.skipText.setText(chinese ? "\u8df3\u8fc7" : "Skip");
        // The countdown length comes from the SplashView, and CountdownListener receives that view
        // so it can act when time runs out.
        currentSplashView.countdownView.setCountdownTime(currentSplashView.countdownTime);
        currentSplashView.countdownView.setAddCountDownListener(new CountdownListener(currentSplashView));
        currentSplashView.countdownView.start();
        currentSplashView.adContainer.setVisibility(View.VISIBLE);
        currentSplashView.skipView.setVisibility(View.VISIBLE);

        return currentSplashView;
    }

    /**
     * Sends the click start, notifies onAdClicked, then acts on interactType. success turns true
     * once the switch completes without throwing, which includes unknown types, and the click end
     * event reports 1 on success or 32 after a throw.
     */
    public final void handleAdClick(String url, int interactType, String source) {

        boolean success = false;

        // A null context returns before any event, so a click end is never sent without a click
        // start.
        if (context == null) {
            return;
        }

        if (eventSender != null) {
            eventSender.sendClickAdStart(downX, downY, sceneCode, source);
        }

        if (adListener != null) {
            adListener.onAdClicked();
        }

        try {

            switch (interactType) {
                // Type 2 opens the landing page and closes the ad.
                case 2:
                    openWebView(context, url);
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    break;
                // Type 3 keeps the splash on screen: it stops the countdown, shows the APK confirm
                // panel and pauses any playing video. It does not call onAdClosed.
                case 3:
                    splashView.countdownView.stop();
                    SplashAdView holder = viewHolder;
                    View apkView = holder.apkView;
                    if (apkView != null) {
                        apkView.setVisibility(View.VISIBLE);
                    }
                    TPInnerMediaView mediaView = holder.mediaView;
                    if (mediaView != null && mediaView.isPlaying()) {
                        holder.mediaView.pause();
                    }
                    adClosed = true;
                    break;
                // Type 4 tries the deeplink first. Only if that fails does it fall back to the
                // action's landing page, and the ad closes in both cases.
                case 4:
                    if (!tryOpenUrl(context, url)) {
                        TPPayloadInfo.SeatBid.BidCn.Action action = bidCn.getAction();
                        if (action != null) {
                            String landingUrl = action.getLandingpage_url();
                            if (!TextUtils.isEmpty(landingUrl)) {
                                openWebView(context, landingUrl);
                            }
                        }
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    break;
                // Type 5 reports its result asynchronously through WxLaunchCallback and does not
                // call onAdClosed here.
                case 5:
                    launchWxMiniProgram(context, new WxLaunchCallback(this));
                    break;
                // Type 6 starts a VIEW intent only when some activity resolves it; its own catch
                // lets the close below still run.
                case 6:
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                    break;
                default:
            }

            // Set after every type, including 3 and unknown ones.
            if (splashView != null) {
                splashView.closed = true;
            }
            success = true;

        } catch (Throwable throwable) {
            InnerLog.v(TAG, "onJumpAction:" + throwable.getMessage());
        }

        if (eventSender != null) {
            eventSender.sendClickAdEnd(success ? 1 : 32, downX, downY, sceneCode, source);
        }

    }

    /**
     * Opens the URL in an external browser when InnerSdk asks for it, and otherwise in
     * InnerWebViewActivity with the URL and payload as extras. NEW_TASK is needed because context
     * need not be an activity.
     */
    public final void openWebView(Context context, String url) {
        Intent intent = null;
        if (InnerSdk.isJumpWebViewOutSide()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);//为Intent设置Category属性
        } else {
            intent = new Intent(context, InnerWebViewActivity.class);
            intent.putExtra("inner_adx_url", url);
            intent.putExtra("inner_adx_tp", payload);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The deeplink start is always reported, and success is reported only when startActivity
     * returns normally. An empty URL or a thrown exception, such as no matching activity, returns
     * false, which triggers handleAdClick's landing page fallback.
     */
    public final boolean tryOpenUrl(Context context, String url) {
        boolean success = false;
        AdEventReporter.reportDeeplinkStart(bidCn, macroParams);

        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                success = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (success) {
            AdEventReporter.reportDeeplinkSuccess(bidCn, macroParams);
        }

        return success;
    }

    /**
     * Each early exit reports false to the callback: a missing app id, a missing action, an empty
     * origin id or path, or any throw. Otherwise the result arrives later through WxSendCallback,
     * which wraps the given callback.
     */
    public final void launchWxMiniProgram(final Context context, final WxLaunchCallback callback) {
        String wxAppId = GlobalInner.getInstance().getWxAppId();

        if (TextUtils.isEmpty(wxAppId)) {
            callback.onSendFinish(false);
            return;
        }

        try {
            TPPayloadInfo.SeatBid.BidCn.Action action = bidCn.getAction();
            if (action != null) {
                String wxOriginId = action.getWxoid();
                String wxPath = action.getWxp();
                if (TextUtils.isEmpty(wxOriginId) || TextUtils.isEmpty(wxPath)) {
                    callback.onSendFinish(false);
                    return;
                }

                // The mini program open is reported before the request is sent, so it counts
                // attempts rather than confirmed launches.
                AdEventReporter.reportMiniProgramOpen(bidCn, macroParams);

                IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, wxAppId);
                WXLaunchMiniProgram.Req launchRequest = new WXLaunchMiniProgram.Req();
                launchRequest.userName = wxOriginId;
                launchRequest.path = wxPath;
                launchRequest.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                iwxapi.sendReq(launchRequest, new WxSendCallback(this, callback));
            } else {
                callback.onSendFinish(false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onSendFinish(false);
        }
    }

    /**
     * Receives whether the mini program jump succeeded.
     */
    public interface OnWxMiniprogramJumpStatus {

        void onSendFinish(boolean isJumpSuccess);
    }

    /**
     * True only when the view is VISIBLE, isShown, more than 100 px in both width and height, and
     * has some part on screen according to getGlobalVisibleRect. A 100 by 500 view therefore
     * returns false.
     */
    public static boolean isViewShown(InnerSplashMgr splashMgr, ViewGroup view) {
        if ((view.getVisibility() == View.VISIBLE) && (view.isShown())) {

            if ((view.getWidth() > 100) && (view.getHeight() > 100)) {
                Rect rect = new Rect();
                if (view.getGlobalVisibleRect(rect)) {
                    return true;
                }
            }

        } else {
            InnerLog.v(TAG, "view is not visible");
        }

        return false;
    }

}
