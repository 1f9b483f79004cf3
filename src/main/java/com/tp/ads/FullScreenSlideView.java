/*
 * Builds the slide ad view from an inflated layout. bind wires a GestureDetector through a touch
 * listener, so an upward fling long enough in dp triggers the listener's click action, and a plain
 * click triggers it too. A one-shot global-layout listener schedules hiding the slide hint on the
 * worker handler and records that task in pendingTasks under the view's lock; onDetachedFromWindow
 * cancels whatever is recorded. Gestures and clicks do nothing until bind has run with a bid.
 */
package com.tp.ads;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.util.ResourceUtils;
import com.tp.adx.sdk.util.ViewUtils;

import java.util.ArrayList;

/**
 * Slide ad view: a long enough fling fires a "shake" action, a tap fires a "button" action, and
 * the slide hint hides three seconds after the first layout.
 */
public final class FullScreenSlideView extends ApkConfirmBase {
    /**
     * The hint layout that the delayed task hides; it is null if the layout lacks the id.
     */
    public LinearLayout slideLayout;
    public TextView descView;
    /**
     * Created in bind before the touch listener that uses it is installed.
     */
    public GestureDetector gestureDetector;
    /**
     * Raw screen coordinates, in pixels, of the fling's start and end; all four start at 0.
     */
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public SplashAdView.SplashActionListener clickListener;
    /**
     * Set on the first global layout, so the hint is scheduled only once per view.
     */
    public boolean laidOut;
    /**
     * Hide tasks posted to the worker handler; they are added and cleared only under the view's
     * lock.
     */
    public ArrayList<Runnable> pendingTasks;

    @Override
    public final void init() {
        pendingTasks = new ArrayList<Runnable>();
        // Inflates into this view, so the lookups below search the new children.
        View.inflate(context, ResourceUtils.getLayoutIdByName(context, "tp_inner_layout_express_slide"), this);
        slideLayout = findViewById(ResourceUtils.getViewIdByName(context, "tp_layout_slide"));
        descView = findViewById(ResourceUtils.getViewIdByName(context, "tp_tv_desc"));
    }

    /**
     * Construction only builds the views; bind supplies the bid and installs the handlers.
     */
    public FullScreenSlideView(final Context context) {
        super(context);
    }

    /**
     * With a null bidCn, only the listener is stored, and no gesture, layout or click handling is
     * installed; info must not be null otherwise.
     */
    public final void bind(final TPPayloadInfo.SeatBid.BidCn bidCn, final TPPayloadInfo info, final int slide_up_distance, SplashAdView.SplashActionListener listener) {
        clickListener = listener;
        this.bidCn = bidCn;
        if (bidCn == null) {
            return;
        }
        // interactType picks the URL that getUrlByInteractType returns for both the fling and the
        // click.
        this.interactType = bidCn.getInteract_type();
        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                try {
                    Log.i("SlideView", "action = " + event1.getAction() + " x = " + event1.getRawX() + " y = " + event1.getRawY());
                    Log.i("SlideView", "action = " + event2.getAction() + " x = " + event2.getRawX() + " y = " + event2.getRawY());
                    Log.i("SlideView", " x = " + velocityX + " y = " + velocityY);
                    // Positions update only when the fling starts with a down event and ends with
                    // an up event; otherwise the previous values are reused.
                    if (event1.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event1.getRawX();
                        downY = event1.getRawY();
                        // The touch type passed on is the event's action: ACTION_DOWN here and
                        // ACTION_UP below.
                        clickListener.onTouchPosition((int) downX, (int) downY, event1.getAction());
                    }
                    if (event2.getAction() == MotionEvent.ACTION_UP) {
                        upX = event2.getRawX();
                        upY = event2.getRawY();
                        clickListener.onTouchPosition((int) upX, (int) upY, event2.getAction());
                    }

                    // Distances are raw screen pixels; only the upward distance d, converted to
                    // dp, is compared with slide_up_distance.
                    int d = (int) (downY - upY);
                    Log.i("SlideView", "d = " + d + " slide_up_distance = " + slide_up_distance);
                    // Example: downY 1200 and upY 900 give d = 300 px; a downward fling makes d
                    // negative.
                    int slideUpDp = ViewUtils.pxToDp(context,d);
                    // 滑动距离大于设置的上滑（float）距离
                    if (slideUpDp >= slide_up_distance) {
                        // click
                        if (clickListener != null) {
                            // The URL is looked up when the fling happens, and every qualifying
                            // fling fires again.
                            clickListener.onClickAction(getUrlByInteractType(), interactType, "shake");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The fling counts as handled even when it is too short or an exception was
                // caught.
                return true;
            }
        });

        // The observer is taken at bind time and reused inside the callback to remove the
        // listener.
        final ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
        // If the observer is already dead, no listener is added and the hint is never hidden.
        if (!viewTreeObserver.isAlive()) return;
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call; laidOut also stops a second run
                // if removal did not happen.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                if (laidOut) {
                    return;
                }
                laidOut = true;
                // hides the slide hint three seconds after the first layout
                Runnable hideHint = new Runnable() {
                    @Override
                    public void run() {
                        // The delay runs on the worker handler, so the visibility change is posted
                        // back to the main thread.
                        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (slideLayout == null) {
                                    return;
                                }
                                slideLayout.setVisibility(View.GONE);
                            }
                        });

                    }
                };
                // The delayed task is recorded under the view's lock so onDetachedFromWindow can
                // cancel it.
                synchronized (FullScreenSlideView.this) {
                    // Posting and recording happen under one lock, so onDetachedFromWindow sees
                    // either both or neither.
                    InnerTaskManager.getInstance().getThreadHandler().postDelayed(hideHint, 3000);
                    pendingTasks.add(hideHint);
                }
            }
        });
        // A null ext skips the render-type check but still installs the listeners below.
        TPPayloadInfo.Ext ext = info.getExt();
        if (ext != null) {
            TPPayloadInfo.Ext.AppRenderStye appRenderStye = ext.getRender_style();
            if (appRenderStye == null) {
                // Returning here also skips installing the click and touch listeners below.
                return;
            }
            // Render types 0, 1, 2 and 5 hide the description; any other type keeps it visible.
            switch (appRenderStye.getTemplate_render_type()) {
                case 0:
                case 1:
                case 2:
                case 5: {
                    descView.setVisibility(View.GONE);
                }
                break;
                default:
                    break;

            }
        }

        // The URL is looked up at click time from the bid and interact type set above.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // click
                if (clickListener != null) {
                    clickListener.onClickAction(getUrlByInteractType(), interactType, "button");
                }
            }
        });
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Per Android's touch dispatch, when this returns true the click listener above is
                // not called for that event.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guards against pendingTasks not yet created; cancelling here keeps the hide task from
        // running after detachment.
        if (pendingTasks != null) {
            synchronized (FullScreenSlideView.this) {
                for (final Runnable runnable : pendingTasks) {
                    if (runnable != null) {
                        // removeCallbacks drops only runs still waiting on the worker handler; a
                        // hide already handed to the main thread is not affected.
                        InnerTaskManager.getInstance().getThreadHandler().removeCallbacks(runnable);
                    }
                }
                // A reattached view does not reschedule the hint, since laidOut stays true and the
                // layout listener is gone.
                pendingTasks.clear();
            }
        }
    }
}
