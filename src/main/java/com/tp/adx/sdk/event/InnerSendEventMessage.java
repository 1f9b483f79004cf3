/*
 * Tags every event of one ad with a request id and an ad unit id, both fixed in the constructor.
 * The private send helper writes each event as one info log line: the event name, both ids, then
 * optional key=value details. Callers pick the method that matches each step of the ad's life: API
 * start, load, readiness, download, show, click, non-click taps and close.
 */
package com.tp.adx.sdk.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tp.adx.sdk.bean.TPPayloadInfo;

/**
 * The module's events of one ad, each written as one log line (tag "InnerEvent") with the ad's
 * request id and unit id; the event server is not part of this project.
 */
public class InnerSendEventMessage {
    public static final String TAG = "InnerEvent";
    private final String adUnitId;
    private final String requestId;

    public InnerSendEventMessage(Context context, String adUnitId, TPPayloadInfo payload) {
        this(context, adUnitId, "", payload);
    }

    /** An empty request id is taken from the payload. */
    public InnerSendEventMessage(Context context, String adUnitId, String requestId, TPPayloadInfo payload) {
        this.adUnitId = adUnitId;
        // The payload's id is used only when the given request id is null or empty and a payload
        // exists. The three-argument constructor passes an empty string, so it takes
        // payload.getId() whenever payload is non-null; with no payload the value stays as given.
        this.requestId = TextUtils.isEmpty(requestId) && payload != null ? payload.getId() : requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    private void send(String event, String details) {
        // An empty details string adds nothing, so a detail-free event ends right after the unit
        // id with no trailing space.
        Log.i(TAG, event + " request_id=" + requestId + " unit=" + adUnitId + (details.isEmpty() ? "" : " " + details));
    }

    public void sendOpenAPIStart() {
        send("open_api_start", "");
    }

    public void sendLoadAdNetworkStart() {
        send("load_start", "");
    }

    public void sendLoadAdNetworkEnd(int status) {
        send("load_end", "status=" + status);
    }

    public void sendAdNetworkIsReady(int status, boolean ready) {
        send("is_ready", "status=" + status + " ready=" + ready);
    }

    public void sendDownloadAdStart(String code) {
        send("download_start", "code=" + code);
    }

    public void sendDownloadAdEnd(String code, int status, long startTime) {
        // Cost is the current time minus the caller's start time in milliseconds: a start of 1000
        // and a current time of 1350 logs cost_ms=350.
        send("download_end", "code=" + code + " status=" + status + " cost_ms=" + (System.currentTimeMillis() - startTime));
    }

    public void sendShowAdStart() {
        send("show_start", "");
    }

    public void sendShowEndAd(int status) {
        send("show_end", "status=" + status);
    }

    public void sendClickAdStart(float x, float y, String scene, String source) {
        send("click_start", "x=" + x + " y=" + y + " scene=" + scene + " source=" + source);
    }

    public void sendClickAdEnd(int status, float x, float y, String scene, String source) {
        send("click_end", "status=" + status + " x=" + x + " y=" + y + " scene=" + scene + " source=" + source);
    }

    /** A tap on a part of the ad that is no click: mute, close, time, skip, background, chose. */
    public void sendUnClickable(float x, float y, String scene, String part) {
        send("unclickable", "x=" + x + " y=" + y + " scene=" + scene + " part=" + part);
    }

    public void sendCloseAd(float x, float y) {
        send("close", "x=" + x + " y=" + y);
    }

    public void sendThirdClickStart(String code, int status) {
        send("third_click", "code=" + code + " status=" + status);
    }
}
