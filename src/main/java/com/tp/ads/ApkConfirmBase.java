package com.tp.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tp.adx.sdk.bean.TPPayloadInfo;

/**
 * Base of the ad's action views: the bid and interact type they act for, and the URL that this
 * type opens. init() builds the view; it runs in the constructor.
 */
public abstract class ApkConfirmBase extends FrameLayout {
    public final Context context;
    public TPPayloadInfo.SeatBid.BidCn bidCn;
    public int interactType;

    public ApkConfirmBase(Context context) {
        this(context, null);
    }

    public ApkConfirmBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public abstract void init();

    /** 3: the download URL, 4 and 6: the deeplink, else the landing page; "" without an action. */
    public String getUrlByInteractType() {
        TPPayloadInfo.SeatBid.BidCn.Action action = bidCn == null ? null : bidCn.getAction();
        if (action == null) {
            return "";
        }
        switch (interactType) {
            case 3:
                return action.getDownload_url();
            case 4:
            case 6:
                return action.getDeeplink_url();
            default:
                return action.getLandingpage_url();
        }
    }
}
