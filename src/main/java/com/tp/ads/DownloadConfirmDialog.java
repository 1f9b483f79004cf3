/*
 * Wraps an ApkConfirmView bound to the bid in a plain dialog. An anonymous AdActionListener
 * forwards the view's close, touch and click events to the SplashActionListener, while the
 * download state listener goes to the view directly.
 */
package com.tp.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.ui.views.ApkConfirmView;

/**
 * Asks before an app ad's download, in a dialog: the splash's ApkConfirmView, whose close, page
 * links and download go to the given listener, and the download's outcome to the download listener.
 */
public final class DownloadConfirmDialog extends Dialog {
    public final ApkConfirmView confirmView;

    public DownloadConfirmDialog(Context context, TPPayloadInfo.SeatBid.BidCn bidCn, final SplashAdView.SplashActionListener listener,
                                 ApkDownloadManager.DownloadStateListener downloadListener) {
        super(context);
        // Must come before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmView = new ApkConfirmView(context, null);
        confirmView.bind(bidCn, new SplashAdView.AdActionListener() {
            @Override
            public void onClose() {
                listener.onClose();
            }

            @Override
            public void onTouch(int x, int y, int touchType) {
                // Touch positions and clicks pass through unchanged: onTouch maps to
                // onTouchPosition and onClick to onClickAction.
                listener.onTouchPosition(x, y, touchType);
            }

            @Override
            public void onClick(String url, int interactType, String source) {
                listener.onClickAction(url, interactType, source);
            }
        }, downloadListener);
        setContentView(confirmView);
    }
}
