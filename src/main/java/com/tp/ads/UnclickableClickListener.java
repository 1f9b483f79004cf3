/*
 * On a tap, reports an unclickable event through the activity's event message, with the activity's
 * stored touch coordinates, its scene code and the label "chose".
 */
package com.tp.ads;

import android.view.View;

import com.tp.adx.sdk.ui.InnerActivity;

public final class UnclickableClickListener implements View.OnClickListener {
    public final InnerActivity activity;
    public UnclickableClickListener(final InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.eventMessage.sendUnClickable(activity.touchX, activity.touchY, activity.sceneCode, "chose");
    }
}
