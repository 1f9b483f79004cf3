/*
 * A plain holder shared by the splash's listeners, which read and write its public fields
 * directly. mute and pauseMuteState are changed by the mute button and read by the visibility
 * check, and no method keeps them consistent.
 */
package com.tp.adx.sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tp.adx.open.TPInnerMediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of one shown splash ad and their state.
 */
public class SplashAdView {
    public ViewGroup rootView;
    public TPInnerMediaView mediaView;
    public ImageView muteButton;
    /** The download confirm view, when the layout has one. */
    public View apkView;
    /**
     * False at start; only the mute button flips it and pushes it to mediaView.
     */
    public boolean mute;
    public final List<View> views = new ArrayList<>();
    public StateListener stateListener;
    /**
     * The visibility check's memory: 0 when it muted the video on hiding and unmutes it on showing
     * again, 1 when there is nothing to restore (the start, or the user chose with the button).
     */
    public int pauseMuteState = 1;

    public interface StateListener {
    }

    /** The splash manager's actions; touch type 1 is finger up, 0 finger down. */
    public interface AdActionListener {
        void onClose();

        /**
         * x and y arrive as raw screen coordinates truncated to int by the touch listeners.
         */
        void onTouch(int x, int y, int touchType);

        void onClick(String url, int interactType, String source);
    }

    /** The full-screen activity's actions. */
    public interface SplashActionListener {
        /**
         * Same three actions as AdActionListener, but a separate type, so a listener written for
         * one can't be passed where the other is expected.
         */
        void onClose();

        void onTouchPosition(int x, int y, int touchType);

        void onClickAction(String url, int interactType, String source);
    }
}
