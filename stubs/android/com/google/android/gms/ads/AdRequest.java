/** Stand-in for the Google Mobile Ads SDK's AdRequest (not served by any registry). */
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {

    /** Every ad here is a test ad. */
    public boolean isTestDevice(Context context) {
        return true;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
