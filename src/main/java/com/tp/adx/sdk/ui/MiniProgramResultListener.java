/*
 * Logs every result. Only a failed launch opens a page: the bid action's landing page URL, through
 * the activity, with the stored context.
 */
package com.tp.adx.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.util.InnerLog;

/**
 * The outcome of the full-screen ad's mini program click: when the mini program could not be
 * launched, the action's landing page opens instead, as after a failed deeplink.
 */
public final class MiniProgramResultListener {
    public final Context context;
    public final InnerActivity activity;

    public MiniProgramResultListener(Context context, InnerActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void onResult(boolean success) {
        InnerLog.v("InnerSDK", "mini program launched: " + success);
        TPPayloadInfo.SeatBid.BidCn.Action action = activity.bidCn.getAction();
        // A success, a missing action or an empty URL leaves the user where they are.
        if (!success && action != null && !TextUtils.isEmpty(action.getLandingpage_url())) {
            activity.openUrl(context, action.getLandingpage_url());
        }
    }
}
