package com.woyaou.api;

import com.woyaou.bean.Picture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ad server, which lies outside this code: it hands out the banner pictures that
 * were put into it, and none before that.
 */
public final class AdServer {
    private static final List<Picture> banner = new ArrayList<>();

    private AdServer() {
    }

    /** Replaces the banner's pictures; with none, the server has no ads. */
    public static void put(Picture... pictures) {
        banner.clear();
        banner.addAll(Arrays.asList(pictures));
    }

    public static List<Picture> bannerPictures() {
        return new ArrayList<>(banner);
    }
}
