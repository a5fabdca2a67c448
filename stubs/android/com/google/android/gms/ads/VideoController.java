/** Stand-in for the Google Mobile Ads SDK's VideoController (not served by any registry). */
package com.google.android.gms.ads;

public class VideoController {

    /** hasVideoContent: test ads have no video. */
    public boolean a() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public static abstract class VideoLifecycleCallbacks {
        /** onVideoEnd */
        public void a() {
        }
    }
}
