/** Stand-in for the Google Mobile Ads SDK's VideoOptions (not served by any registry). */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        /** setStartMuted: test ads have no video. */
        public Builder b(boolean startMuted) {
            return this;
        }

        /** build */
        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
