// Stand-in for the ad SDK's full-screen video adapter base: a video without reward, driven and
// reported as AdViewVideoAdapter says.
package com.yd.saas.base.adapter;

public abstract class AdViewFullVideoAdapter extends AdViewVideoAdapter {
}
