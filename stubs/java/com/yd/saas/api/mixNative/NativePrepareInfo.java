// Stand-in for the ad SDK's native prepare info: the activity and the views that click or close
// the ad.
package com.yd.saas.api.mixNative;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class NativePrepareInfo {
    private Activity activity;
    private List<View> imageView;
    private List<View> ctaView;
    private List<View> clickView;
    private View closeView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<View> getImageView() {
        return imageView;
    }

    public void setImageView(List<View> imageView) {
        this.imageView = imageView;
    }

    public List<View> getCtaView() {
        return ctaView;
    }

    public void setCtaView(List<View> ctaView) {
        this.ctaView = ctaView;
    }

    public List<View> getClickView() {
        return clickView;
    }

    public void setClickView(List<View> clickView) {
        this.clickView = clickView;
    }

    public View getCloseView() {
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }
}
