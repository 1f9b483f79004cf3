/*
 * Loading is the base class's; loaded then keeps the payload and bid and builds the macro map and
 * event sender that the show and click paths share. registerView announces the show start, puts
 * one click listener on every given view and hooks the template's layout. A click notifies the
 * listener, opens the target chosen by interact type, then reports the click.
 */
package com.tp.adx.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tp.ads.AdEventReporter;
import com.tp.ads.AdShowLayoutListener;
import com.tp.ads.ApkConfirmBase;
import com.tp.ads.DialogListener;
import com.tp.ads.DownloadConfirmDialog;
import com.tp.ads.NativeMgrCallback;
import com.tp.adx.open.InnerSdk;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.ui.InnerWebViewActivity;
import com.tp.adx.sdk.util.InnerLog;

import java.util.HashMap;
import java.util.List;

/**
 * Native ad manager. The mediation layer constructs it, calls loadAd, builds its own template from
 * getNativeAd and hands it to registerView: the first layout of the template counts the
 * impression, a tap on one of the given views is the ad click.
 */
public class InnerNativeMgr extends InnerBaseMgr {
    public final Context context;
    public TPPayloadInfo payload;
    public TPPayloadInfo.SeatBid.BidCn adInfo;
    public HashMap macroMap;
    public InnerSendEventMessage sendEventMessage;
    /** Set by the first layout of the shown ad, so that its impression is reported once. */
    public boolean isShowing;
    public ViewGroup adContainer;
    /** The download confirm dialog of an app ad's click. */
    public DownloadConfirmDialog dialog;

    public InnerNativeMgr(Context context, String adUnitId, String payload) {
        super(adUnitId, payload);
        this.context = context;
    }

    @Override
    public void loaded(TPPayloadInfo payload, TPPayloadInfo.SeatBid.BidCn bidCn) {
        this.payload = payload;
        this.adInfo = bidCn;
        macroMap = AdEventReporter.buildMacroParams(payload);
        sendEventMessage = new InnerSendEventMessage(context, adUnitId, payload);
    }

    public boolean isReady() {
        return adInfo != null;
    }

    @Override
    public TPPayloadInfo.SeatBid.BidCn getNativeAd() {
        return adInfo;
    }

    @Override
    public void registerView(ViewGroup template, List<View> views, TPPayloadInfo.SeatBid.BidCn bidCn) {
        // sendEventMessage is set only by loaded, so registerView must follow a successful load.
        sendEventMessage.sendShowAdStart();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads adInfo at click time, not the bidCn argument of registerView.
                int interactType = adInfo.getInteract_type();
                adListener.onAdClicked();
                handleClick(interactType, ApkConfirmBase.getUrl(adInfo, interactType));
                AdEventReporter.reportClick(adInfo, sendEventMessage, macroMap);
            }
        };
        // One shared listener replaces any click listener these views already had.
        for (View view : views) {
            view.setOnClickListener(click);
        }
        ViewTreeObserver observer = template.getViewTreeObserver();
        // An observer that is no longer alive cannot take listeners, so no layout hook is added
        // then.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new AdShowLayoutListener(this, observer, template));
        }
    }

    /**
     * 3: the download confirm dialog; 4 and 6: the deeplink; else the page, in the module's own
     * page or the browser by the setting. A link that nothing opens is only logged.
     */
    public void handleClick(int interactType, String url) {
        try {
            if (interactType == 3) {
                dialog = new DownloadConfirmDialog(context, adInfo, new DialogListener(this), new NativeMgrCallback(this));
                dialog.show();
                return;
            }
            Intent intent;
            // Deeplink types always go out as a view intent, whatever the setting; a plain page
            // does so only when the setting is on.
            if (interactType == 4 || interactType == 6 || InnerSdk.isJumpWebViewOutSide()) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else {
                // The page gets the URL and the whole payload, which can travel as an extra
                // because TPPayloadInfo is Serializable.
                intent = new Intent(context, InnerWebViewActivity.class).putExtra("inner_adx_url", url).putExtra("inner_adx_tp", payload);
            }
            // NEW_TASK is always added because context need not be an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Throwable t) {
            InnerLog.v("InnerSDK", "onJumpAction:" + t.getMessage());
        }
    }
}
