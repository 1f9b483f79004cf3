/*
 * Runs one hide-then-show blink of the end card's blinkView and schedules the next cycle, so the
 * blink repeats about every 5 seconds until the view is destroyed. Work alternates between the
 * task manager's thread handler and the main thread, and each hop rechecks isDestroyed, so
 * destroying the view stops the loop at its next step.
 */
package com.tp.ads;

import android.view.View;

import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.ui.views.reward.InnerSecondEndCardView;

public final class EndCardDelayRunnable implements Runnable {
    public final InnerSecondEndCardView view;

    public EndCardDelayRunnable(InnerSecondEndCardView view) {
        this.view = view;
    }

    @Override
    public void run() {
        //隐藏视图，2秒后重新显示，再过3秒重复一次
        if (!view.isDestroyed) {
            //主线程
            InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (view.isDestroyed)
                        return;
                    view.blinkView.setVisibility(View.GONE);
                    // The 2000 ms wait runs on the thread handler, so the show step must hop back
                    // to the main thread before touching blinkView.
                    InnerTaskManager.getInstance().getThreadHandler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (view.isDestroyed)
                                        return;
                                    InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (view.isDestroyed)
                                                return;
                                            view.blinkView.setVisibility(View.VISIBLE);
                                            EndCardDelayRunnable next = new EndCardDelayRunnable(view);
                                            // The next cycle is posted and added to pendingTasks
                                            // while holding the view's monitor, so both happen
                                            // together for code that synchronizes on the view.
                                            synchronized (view) {
                                                InnerTaskManager.getInstance().getThreadHandler().postDelayed(next, 3000);
                                                view.pendingTasks.add(next);
                                            }
                                        }
                                    });

                                }
                            }, 2000);
                }
            });
        }
    }
}
