// Stand-in for what the ad SDK's adapter base classes share. The SDK creates a network's adapter
// (found by @SPI), hands it the request with setUp, then calls handle(activity); the adapter's
// events go to the listener given there.
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

public abstract class AdViewAdapter<L> implements AdapterAPI {
    protected L listener;
    private Context context;
    private String posId;
    private AdSource adSource;
    private boolean cache;

    /**
     * posId is the SDK's ad position; adSource the network's app and slot for it.
     */
    public void setUp(Context context, String posId, AdSource adSource, L listener) {
        this.context = context;
        this.posId = posId;
        this.adSource = adSource;
        this.listener = listener;
    }

    /**
     * Marks an adapter that the SDK keeps after destroy for a later show.
     */
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    @Override
    public abstract void handle(Activity activity);

    @Override
    public void destroy() {
        LogcatUtil.d("YdSDK-Adapter", "destroy " + posId);
    }

    protected boolean isCache() {
        return cache;
    }

    protected Context getContext() {
        return context;
    }

    protected String getPosId() {
        return posId;
    }

    protected AdSource getAdSource() {
        return adSource;
    }

    protected String getAppId() {
        return adSource.app_id;
    }

    /**
     * A failed load: without mediation there is no other source to try, so it is the ad's failure.
     */
    protected void disposeError(YdError error) {
        onAdFailed(error);
    }

    protected abstract void onAdFailed(YdError error);
}
