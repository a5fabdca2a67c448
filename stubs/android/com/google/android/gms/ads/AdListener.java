/** Stand-in for the Google Mobile Ads SDK's AdListener (not served by any registry). */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** onAdClicked */
    public void C() {
    }

    /** onAdClosed */
    public void k() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** onAdLoaded */
    public void p() {
    }

    /** onAdOpened */
    public void q() {
    }
}
