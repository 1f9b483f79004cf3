/*
 * Gives the ad's action views a common base. The constructor stores the context and then calls the
 * subclass's init. Subclasses set bidCn and interactType before asking which URL a click should
 * open.
 */
package com.tp.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.util.ResourceUtils;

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
        // Set before init() so that subclasses can use context while building their views.
        this.context = context;
        init();
    }

    public abstract void init();

    /** The child view of the given id name. */
    public View find(String name) {
        // Looks the id up by name through ResourceUtils, then searches this view's children.
        return findViewById(ResourceUtils.getViewIdByName(context, name));
    }

    /** 3: the download URL, 4 and 6: the deeplink, else the landing page; "" without an action. */
    public String getUrlByInteractType() {
        return getUrl(bidCn, interactType);
    }

    public static String getUrl(TPPayloadInfo.SeatBid.BidCn bidCn, int interactType) {
        TPPayloadInfo.SeatBid.BidCn.Action action = bidCn == null ? null : bidCn.getAction();
        if (action == null) {
            return "";
        }
        // Example: interactType 4 or 6 returns the deeplink, while 1 or any other unlisted type
        // falls through to the landing page.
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
