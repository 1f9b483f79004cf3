/*
 * Turns download state changes into ad reports: success reports download finish and failure
 * reports download fail, both with the manager's ad info and macro map, while start is ignored.
 */
package com.tp.ads;

import com.tp.adx.sdk.InnerNativeMgr;

public final class NativeMgrCallback implements ApkDownloadManager.DownloadStateListener {
    public final InnerNativeMgr nativeMgr;

    public NativeMgrCallback(InnerNativeMgr nativeMgr) {
        this.nativeMgr = nativeMgr;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess() {
        AdEventReporter.reportDownloadFinish(nativeMgr.adInfo, this.nativeMgr.macroMap);
    }

    @Override
    public final void onFail() {
        AdEventReporter.reportDownloadFail(nativeMgr.adInfo, this.nativeMgr.macroMap);
    }
}
