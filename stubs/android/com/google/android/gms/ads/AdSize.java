/** Stand-in for the Google Mobile Ads SDK's AdSize (not served by any registry). */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }

    /** Here always 50dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp);
    }
}
