// Stand-in for Baidu's express ad as a load hands it out (the stand-in has no loader: its caller
// makes one from the ad data, held in the field h as the SDK's callers read it by reflection).
// Its view shows the ad's title with a "Not interested" and a "Close" control; the impression is
// reported when the view is shown and a tap on the ad is a click. Render reports success, or
// failure (code 1) once the ad has been closed; a closed ad is no longer available. A bidding
// report is answered through its listener.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yd.saas.ydsdk.api.YdSDK;

import java.util.LinkedHashMap;

public class ExpressResponse {
    private final Context context;
    private final ExpressAdData h;
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;
    private ExpressCloseListener closeListener;
    private FrameLayout view;
    private boolean closed;

    public ExpressResponse(Context context, ExpressAdData adData) {
        this.context = context;
        this.h = adData;
    }

    public ExpressAdData getAdData() {
        return h;
    }

    public String getECPMLevel() {
        return h == null ? "" : h.getPrice();
    }

    public boolean isAdAvailable() {
        return !closed;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        dislikeListener = listener;
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
        closeListener = listener;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new FrameLayout(context);
            view.addView(YdSDK.placeholder(context, h == null ? "Baidu ad" : h.getTitle(),
                    v -> interactionListener.onAdClick()));
            LinearLayout controls = new LinearLayout(context);
            controls.addView(control("Not interested", v -> {
                closed = true;
                dislikeListener.onDislikeWindowShow();
                dislikeListener.onDislikeItemClick("Not interested");
                dislikeListener.onDislikeWindowClose();
            }));
            controls.addView(control("Close", v -> {
                closed = true;
                closeListener.onAdClose(this);
            }));
            view.addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            YdSDK.onShown(view, () -> interactionListener.onAdExposed());
        }
        return view;
    }

    private View control(String text, View.OnClickListener onClick) {
        View control = YdSDK.placeholder(context, text, onClick);
        control.setBackgroundColor(Color.DKGRAY);
        return control;
    }

    public void render() {
        View adView = getExpressAdView();
        if (closed) {
            interactionListener.onAdRenderFail(adView, "the ad is closed", 1);
        } else {
            // Answers at once on the calling thread. The view is not laid out yet, so a first
            // render reports a width and height of 0, not a rendered size as the real SDK gives.
            interactionListener.onAdRenderSuccess(adView, adView.getWidth(), adView.getHeight());
        }
    }

    public void biddingSuccess(LinkedHashMap<String, Object> report, BiddingListener listener) {
        listener.onBiddingResult(true, "win reported: " + report, report);
    }

    public void biddingFail(LinkedHashMap<String, Object> report, BiddingListener listener) {
        listener.onBiddingResult(true, "loss reported: " + report, report);
    }

    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String msg, int code);

        void onAdUnionClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }
}
