/** Stand-in for the Google Mobile Ads SDK's AdRequest (not served by any registry). */
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {

    /** isTestDevice: every ad here is a test ad. */
    public boolean a(Context context) {
        return true;
    }

    public static class Builder {
        /** build */
        public AdRequest c() {
            return new AdRequest();
        }
    }
}
