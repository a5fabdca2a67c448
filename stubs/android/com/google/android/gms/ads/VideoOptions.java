/** Stand-in for the Google Mobile Ads SDK's VideoOptions (not served by any registry). */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        /** Test ads have no video. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
