/*
 * Holds one eagerly created instance that every caller reaches through getInstance; it has no
 * other members.
 */
package com.tp.ads;

/**
 * The full-screen ad's video cache: the disk cache's type 1, where AdNetworkLoader puts each video
 * under FileUtil.hashKeyForDisk(url).
 */
public final class VideoCacheManager {
    private static final VideoCacheManager instance = new VideoCacheManager();

    public static VideoCacheManager getInstance() {
        return instance;
    }
}
