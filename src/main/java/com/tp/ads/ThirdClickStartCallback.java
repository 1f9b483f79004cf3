/*
 * Sends the third-click-start event with code "6250", passing 1 for success and 2 for failure.
 */
package com.tp.ads;

import com.tp.adx.sdk.event.InnerSendEventMessage;

public final class ThirdClickStartCallback implements AdEventReporter.ReportCounter.ThirdClickSender {
    @Override
    public final void send(final boolean success, final InnerSendEventMessage message) {
        message.sendThirdClickStart("6250", success ? 1 : 2);
    }
}
