/*
 * Loads a rewarded video through the SDK behind a lazily created singleton and relays its events
 * to OnRewardVideoListener. loadRewardVideo builds the video with both a reward-check listener and
 * a playback listener, stores it and requests it. Once the video is prepared, the caller gets a
 * handle bound to that video. The stored field changes with each load, so mgRewardVideoShow and
 * onMgBannerDestroy work on the latest video.
 */
package org.milador.april;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewVideoCheckListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdVideo;

import org.milador.april.interfaces.OnRewardVideoListener;

public class MgRewardVideoManager {
    /**
     * Latest video from loadRewardVideo; null before any load and after destroy.
     */
    private YdVideo ydVideo;

    private MgRewardVideoManager() {
    }

    public static MgRewardVideoManager getInstance() {
        // The holder is initialised on first access, creating the one instance lazily.
        return SInstanceHolder.sInstance;
    }

    public void loadRewardVideo(Context context,String key, OnRewardVideoListener onRewardVideoListener){
        this.ydVideo=new YdVideo.Builder(context)
                .setKey(key)
                .setAdViewVideoCheckListener(new AdViewVideoCheckListener() {
                    @Override
                    public void onVideoCheckReward(String ad) {
                        // The SDK's reward-check string is passed through unchanged.
                        onRewardVideoListener.onVideoCheckReward(ad);
                    }
                })
                .setVideoListener(new AdViewVideoListener() {
                    @Override
                    public void onSkipVideo() {
                    }

                    @Override
                    public void onAdClose() {
                        onRewardVideoListener.onClose();
                    }

                    @Override
                    public void onAdClick(String ad) {
                        onRewardVideoListener.onClick();
                    }

                    @Override
                    public void onAdShow() {
                        onRewardVideoListener.onShow();
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        // Only the message of the SDK error is forwarded.
                        onRewardVideoListener.onError(error.getMsg());
                    }

                    @Override
                    public void onVideoCompleted() {
                        // Completion of playback is reported as onPlayFinished, separately from
                        // the reward callback.
                        onRewardVideoListener.onPlayFinished();
                    }

                    @Override
                    public void onVideoPrepared() {
                        // The handle keeps the video that is prepared now, so a later load or
                        // destroy leaves it acting on that one.
                        final YdVideo video = ydVideo;
                        onRewardVideoListener.onLoad(new OnRewardVideoListener.MgRewardVideo() {
                            @Override
                            public int getEcpm() {
                                return video.getEcpm();
                            }

                            @Override
                            public boolean isAdReady() {
                                return video.isReady();
                            }

                            @Override
                            public void show(Activity activity) {
                                // Only a ready video is shown. It uses the no-argument show().
                                if (video.isReady()){
                                    video.show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoReward(double amount) {
                        // The amount is cast to int, which drops the fraction toward zero: 2.9
                        // becomes 2 and -1.5 becomes -1.
                        onRewardVideoListener.onReward((int) amount);
                    }
                })
                .build();
        this.ydVideo.requestRewardVideo();
     }
     public void mgRewardVideoShow(){
         // Shows only when a video has been loaded and reports ready; before any load or after
         // destroy this does nothing.
         if (ydVideo!=null&&ydVideo.isReady()){
             ydVideo.show();
         }
     }

    private static final class SInstanceHolder {
        static final MgRewardVideoManager sInstance = new MgRewardVideoManager();

        private SInstanceHolder() {
        }
    }
    /**
     * Destroys the current video and clears the field, so a second call or a later
     * mgRewardVideoShow does nothing.
     */
    public void  onMgBannerDestroy(){
        if (ydVideo!=null){
            ydVideo.destroy();
            this.ydVideo=null;
        }
    }
}
