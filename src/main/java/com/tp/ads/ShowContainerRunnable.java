/*
 * Delayed task that makes the end card's container visible, unless the view has already been
 * destroyed when it runs.
 */
package com.tp.ads;

import android.view.View;

import com.tp.adx.sdk.ui.views.reward.InnerSecondEndCardView;

public final class ShowContainerRunnable implements Runnable {
    public final InnerSecondEndCardView view;

    public ShowContainerRunnable(InnerSecondEndCardView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isDestroyed)
            return;
        view.container.setVisibility(View.VISIBLE);
    }
}
