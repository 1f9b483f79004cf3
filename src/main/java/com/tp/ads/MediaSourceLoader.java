/*
 * loadDownload starts fetching a bid's media and answers through LoadCallback: onSuccess lets a
 * load finish, onFailure ends it.
 */
package com.tp.ads;

import com.tp.adx.sdk.bean.TPPayloadInfo;

/**
 * Fetches a bid's media before the ad counts as ready; the callback comes on the main thread.
 */
public interface MediaSourceLoader {
    void loadDownload(TPPayloadInfo.SeatBid.BidCn bidCn, LoadCallback callback);

    interface LoadCallback {
        void onSuccess();

        void onFailure();
    }
}
