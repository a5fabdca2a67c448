/** Stand-in for the Google Mobile Ads SDK's MediaContent (not served by any registry). */
package com.google.android.gms.ads;

public class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }
}
