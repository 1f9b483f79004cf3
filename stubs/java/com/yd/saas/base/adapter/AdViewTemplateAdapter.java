// Stand-in for the ad SDK's template adapter base: its ads are views the network renders, of the
// size (in dp) the SDK asks for.
package com.yd.saas.base.adapter;

import android.view.View;

public abstract class AdViewTemplateAdapter extends AdViewListAdapter<View> {
    private int width;
    private int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected int getWidth() {
        return width;
    }

    protected int getHeight() {
        return height;
    }
}
