/*
 * Inflates the confirm layout in init and wires the close, privacy, permission and download taps
 * to listener classes that are each given this view. bind then stores the bid, its interact type
 * and both listeners for those classes to use, and fills in the app's name and icon from the bid's
 * download info. The icon loads asynchronously through InnerImageLoader and appears later on the
 * main thread.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.ads.ApkConfirmBase;
import com.tp.ads.ApkConfirmClickListener;
import com.tp.ads.ApkDownloadManager;
import com.tp.ads.ConfirmViewClickListener;
import com.tp.ads.PermissionClickListener;
import com.tp.ads.PrivacyClickListener;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.util.ResourceUtils;

/**
 * Asks before an app download: the app's icon and name, its privacy and permission pages, cancel
 * and download.
 */
public class ApkConfirmView extends ApkConfirmBase {
    public SplashAdView.AdActionListener actionListener;
    public ApkDownloadManager.DownloadStateListener downloadStateListener;
    public TPPayloadInfo.SeatBid.BidCn.Downloadapp apkInfo;

    public ApkConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        inflate(context, ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_apk_confirm"), this);
        find("tp_tv_close").setOnClickListener(new ConfirmViewClickListener(this));
        find("tp_tv_privacy").setOnClickListener(new PrivacyClickListener(this));
        find("tp_tv_permission").setOnClickListener(new PermissionClickListener(this));
        find("tp_btn_download").setOnClickListener(new ApkConfirmClickListener(this));
    }

    public void bind(TPPayloadInfo.SeatBid.BidCn bidCn, SplashAdView.AdActionListener actionListener,
                     ApkDownloadManager.DownloadStateListener downloadStateListener) {
        this.bidCn = bidCn;
        this.interactType = bidCn.getInteract_type();
        this.actionListener = actionListener;
        this.downloadStateListener = downloadStateListener;
        // A bid without download info hides the privacy and permission links and returns early,
        // leaving the name and icon as the layout has them. The listeners are stored before this
        // check, so the buttons still have them.
        apkInfo = bidCn.getDownloadapp();
        if (apkInfo == null) {
            find("tp_tv_privacy").setVisibility(GONE);
            find("tp_tv_permission").setVisibility(GONE);
            return;
        }
        ((TextView) find("tp_tv_app_name")).setText(apkInfo.getApp_name());
        // A null or empty icon URL skips the load, and the layout's image stays as it is.
        if (!TextUtils.isEmpty(apkInfo.getApp_icon())) {
            InnerImageLoader.getInstance().loadImage((ImageView) find("tp_img_app_icon"), apkInfo.getApp_icon());
        }
    }
}
