// Stand-in for the ad SDK's native ad as a network adapter hands it on: what it shows, and the
// view the host binds into its layout before render.
package com.yd.saas.common.pojo;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class YdNativePojo {
    private String title;
    private String desc;
    private String btnText;
    private int ecpm;
    private int videoOrientation;
    private VideoEventListener videoEventListener;

    public abstract void bindViewGroup(ViewGroup container);

    public abstract void bindClickViews(List<View> clickViews);

    /**
     * Registers the bound views with the network.
     */
    public abstract void render();

    public abstract View getAdView();

    public abstract CustomizeVideo getCustomVideo();

    /**
     * A video that the host plays itself.
     */
    public interface CustomizeVideo {
    }

    public interface VideoEventListener {
        void onVideoStart(YdNativePojo pojo);

        void onVideoComplete(YdNativePojo pojo);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setECPM(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getVideoOrientation() {
        return videoOrientation;
    }

    public void setVideoOrientation(int videoOrientation) {
        this.videoOrientation = videoOrientation;
    }

    public VideoEventListener getVideoEventListener() {
        return videoEventListener;
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }
}
