/*
 * Builds the splash from its layout in the constructor, reads the countdown length from the
 * payload, and wires the skip view. The nested CountdownView ticks once per second through its own
 * view handler and calls its listener at zero; close stops it and tells the ad listener. The
 * closed flag is the one shared state: it keeps the close event and onAdClosed from repeating,
 * whichever of skip or countdown comes first. Nothing here starts the countdown or sets its time
 * or listener.
 */
package com.tp.adx.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.event.InnerSendEventMessage;
import com.tp.adx.sdk.util.ResourceUtils;

/**
 * What the splash manager hands out: the ad container and, over it, the skip view with its text
 * and the countdown; skipping or the countdown's end closes the splash once.
 */
public class SplashView extends FrameLayout {
    public final Context context;
    public final TPInnerAdListener adListener;
    public final InnerSendEventMessage eventSender;
    public final ViewGroup adContainer;
    public final View skipView;
    public final TextView skipText;
    public final CountdownView countdownView;
    /** Seconds to show: the payload's countdown, else 5. */
    public final int countdownTime;
    public boolean closed;

    public SplashView(Context context, TPInnerAdListener adListener, final InnerSendEventMessage eventSender, TPPayloadInfo payload) {
        super(context);
        this.context = context;
        this.adListener = adListener;
        this.eventSender = eventSender;
        inflate(context, ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_splash"), this);
        adContainer = findViewById(ResourceUtils.getViewIdByName(context, "tp_splash_container"));
        skipView = findViewById(ResourceUtils.getViewIdByName(context, "tp_layout_skip"));
        skipText = findViewById(ResourceUtils.getViewIdByName(context, "tp_tv_skip"));
        countdownView = findViewById(ResourceUtils.getViewIdByName(context, "tp_tv_countdown"));
        TPPayloadInfo.Ext ext = payload == null ? null : payload.getExt();
        // A missing payload, ext or config, or a countdown of zero or less, falls back to 5: a
        // config countdown of 3 gives 3, while 0 or -2 gives 5.
        int countdown = ext != null && ext.getCn_splash_config() != null ? ext.getCn_splash_config().getCountdown() : 0;
        countdownTime = countdown > 0 ? countdown : 5;
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is sent only for the first skip, before close sets the flag;
                // later taps still call close, which then returns at once.
                if (eventSender != null && !closed) {
                    eventSender.sendCloseAd(0, 0);
                }
                close();
            }
        });
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        // Removing the pending tick first means onFinish can't fire after the ad has been reported
        // closed.
        countdownView.stop();
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    /** Counts whole seconds down once shown, showing "Ns", and tells its listener at 0. */
    public static class CountdownView extends TextView {
        public interface CountDownListener {
            void onFinish();
        }

        private int secondsLeft;
        private CountDownListener listener;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Each tick lowers the count and redraws it. Set to 5 and started, the ticks at 1
                // to 5 seconds show 4 down to 0, and the fifth tick calls onFinish instead of
                // posting again.
                setCountdownTime(secondsLeft - 1);
                if (secondsLeft > 0) {
                    postDelayed(this, 1000);
                } else if (listener != null) {
                    listener.onFinish();
                }
            }
        };

        public CountdownView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setCountdownTime(int seconds) {
            secondsLeft = seconds;
            setText(seconds + "s");
        }

        public void setAddCountDownListener(CountDownListener listener) {
            this.listener = listener;
        }

        public void start() {
            // Removing first keeps repeated starts from running two ticks at once; the first
            // change comes one second after start.
            removeCallbacks(tick);
            postDelayed(tick, 1000);
        }

        public void stop() {
            removeCallbacks(tick);
        }
    }
}
