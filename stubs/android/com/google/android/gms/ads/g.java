/** Stand-in for the Google Mobile Ads SDK's AdSize, obfuscated as g (not served by any registry). */
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    final int widthDp;

    private g(int widthDp) {
        this.widthDp = widthDp;
    }

    /** getCurrentOrientationAnchoredAdaptiveBannerAdSize: here always 50dp high. */
    public static g a(Context context, int widthDp) {
        return new g(widthDp);
    }
}
