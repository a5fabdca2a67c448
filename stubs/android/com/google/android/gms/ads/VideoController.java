/** Stand-in for the Google Mobile Ads SDK's VideoController (not served by any registry). */
package com.google.android.gms.ads;

public class VideoController {

    /** Test ads have no video. */
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
