/*
 * Wraps a MediaPlayer that draws into a child TextureView and reads the video from the disk cache
 * entry the load left behind. setVideoConfig creates the player and prepares it in the background.
 * A start that comes too early is remembered and carried out in onPrepared. While playing, a
 * repeating main-thread task reports progress and quartiles. Any error, a missing cache entry
 * included, releases the player and ends in onVideoShowFailed.
 */
package com.tp.adx.open;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.ui.SplashAdView;
import com.tp.adx.sdk.util.FileUtil;
import com.tp.adx.sdk.util.ResourceDiskCacheManager;

import java.io.FileInputStream;

/**
 * Plays the bid's video from the disk cache (type 1, key FileUtil.hashKeyForDisk(url)), where the
 * loader put it, and tells its listener about start, quartiles, progress, mute and the end.
 */
public class TPInnerMediaView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnPlayerListener {
        void onVideoPlayStart();

        void onVideoMute();

        void onVideoNoMute();

        /** Position and duration in ms, about every 250 ms while playing. */
        void onVideoUpdateProgress(int progress, int duration);

        /** 25, 50 and 75 percent, once each. */
        void onVideoPlayProgress(int progress);

        void onVideoShowFailed();

        void onVideoPlayCompletion();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Surface surface;
    private OnPlayerListener listener;
    private boolean mute = true;
    /**
     * prepared gates every call that needs a ready player; startWhenPrepared holds an early start;
     * started makes onVideoPlayStart fire once across resumes; completed blocks restarting a
     * finished video.
     */
    private boolean prepared, startWhenPrepared, started, completed;
    /**
     * Last quartile reported (0, 25, 50 or 75); it is never reset, so each quartile fires once per
     * view.
     */
    private int quartile;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop when playback is paused, finished or released; start posts it again.
            if (player == null || !player.isPlaying()) {
                return;
            }
            int position = player.getCurrentPosition();
            int duration = player.getDuration();
            if (listener != null) {
                listener.onVideoUpdateProgress(position, duration);
                // Reports every quartile passed, in order, with long math so position times 100
                // cannot overflow; duration > 0 skips an unknown length. Example: duration 20000,
                // position 10100: 1010000 ≥ 25×20000 gives 25, 1010000 ≥ 50×20000 gives 50,
                // 1010000 < 75×20000 stops, so one tick fires 25 then 50. The 100 mark is left to
                // completion.
                while (duration > 0 && quartile < 75 && position * 100L >= (quartile + 25L) * duration) {
                    quartile += 25;
                    listener.onVideoPlayProgress(quartile);
                }
            }
            handler.postDelayed(this, 250);
        }
    };

    public TPInnerMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    /** The mute state to start with; no callback. */
    public void setIsMute(boolean mute) {
        this.mute = mute;
        // Takes effect at once only when prepared; otherwise onPrepared applies the stored flag.
        applyVolume();
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Same as setIsMute, then tells the listener which state was set.
     */
    public void setMute(boolean mute) {
        setIsMute(mute);
        if (listener != null) {
            if (mute) {
                listener.onVideoMute();
            } else {
                listener.onVideoNoMute();
            }
        }
    }

    /**
     * Prepares the bid's cached video; a bid without a video leaves the view idle. Touch points on
     * the view go to the action listener when there is one.
     */
    public void setVideoConfig(TPPayloadInfo.SeatBid.BidCn bidCn, final SplashAdView.SplashActionListener actionListener) {
        if (actionListener != null) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                        // Raw screen coordinates, with 0 for a press and 1 for a release.
                        actionListener.onTouchPosition((int) event.getRawX(), (int) event.getRawY(), action == MotionEvent.ACTION_UP ? 1 : 0);
                    }
                    // Returning false leaves the touch unconsumed, so clicks on the view and its
                    // parents still work.
                    return false;
                }
            });
        }
        // A missing ad or video returns silently: no player and no failure callback.
        if (bidCn == null || bidCn.getAd() == null || bidCn.getAd().getVideo() == null) {
            return;
        }
        String url = bidCn.getAd().getVideo().getUrl();
        // The stream closes when the try ends; setDataSource with a file descriptor leaves closing
        // it to the caller once it returns.
        try (FileInputStream in = ResourceDiskCacheManager.getInstance(getContext()).getFileInputStream(1, FileUtil.hashKeyForDisk(url))) {
            // Turns a missing cache entry into an exception so it takes the same failure path as a
            // broken file.
            if (in == null) {
                throw new IllegalStateException("video not cached: " + url);
            }
            player = new MediaPlayer();
            player.setDataSource(in.getFD());
            // If the texture is already available it is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later, so either order works.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    applyVolume();
                    // Carries out a start requested before preparation finished.
                    if (startWhenPrepared) {
                        start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completed = true;
                    if (listener != null) {
                        listener.onVideoPlayCompletion();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    failed();
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // From the looper, so that the listener the caller sets after this call hears it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    failed();
                }
            });
        }
    }

    /** Starts or resumes playback, once prepared; a finished video stays finished. */
    public void start() {
        if (player == null || completed) {
            return;
        }
        // Before preparation only the request is remembered; onPrepared calls start again.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        player.start();
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        }
        // Removing before posting keeps a single progress loop when start is called on a playing
        // player.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        // Cancels a start still waiting for preparation.
        startWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
        }
    }

    /** The video's length in ms; 0 until prepared. */
    public int getVideoLength() {
        return prepared ? player.getDuration() : 0;
    }

    public void seekToEnd() {
        if (prepared) {
            player.seekTo(player.getDuration());
        }
    }

    /** Frees the player; the view stays idle afterwards. */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        // With prepared false, isPlaying, getVideoLength, seekToEnd and volume changes become
        // no-ops and never touch the null player.
        prepared = false;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    private void applyVolume() {
        if (prepared) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    private void failed() {
        release();
        if (listener != null) {
            listener.onVideoShowFailed();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // Detaches the player before the surface is released, so it stops drawing into it.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
