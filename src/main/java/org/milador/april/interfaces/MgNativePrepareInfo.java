/*
 * A mutable holder with plain getters and setters. Only the activity is wrapped in a
 * WeakReference, so keeping this object does not keep the activity alive. The view lists and the
 * close view are stored as passed, without copies, so later changes the caller makes to those
 * lists show through the getters.
 */
package org.milador.april.interfaces;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * What the caller hands to MgNativeInfo.prepare: the activity and the views that click or close
 * the ad.
 */
public class MgNativePrepareInfo {
    /**
     * Null until setActivity is called, so getActivityRef can return null as well as a reference
     * whose activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private List<View> imageViewList;
    private List<View> ctaViewList;
    private List<View> clickViewList;
    private View closeView;

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public void setActivity(Activity activity) {
        // Each call wraps a fresh reference; passing null gives a reference whose get() returns
        // null.
        this.activityRef = new WeakReference<>(activity);
    }

    public List<View> getImageViewList() {
        return imageViewList;
    }

    public void setImageViewList(List<View> imageViewList) {
        this.imageViewList = imageViewList;
    }

    public List<View> getCtaViewList() {
        return ctaViewList;
    }

    public void setCtaViewList(List<View> ctaViewList) {
        this.ctaViewList = ctaViewList;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }

    public View getCloseView() {
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
