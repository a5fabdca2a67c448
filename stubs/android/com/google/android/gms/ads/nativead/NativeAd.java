/** Stand-in for the Google Mobile Ads SDK's NativeAd (not served by any registry): a plain test ad. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final MediaContent mediaContent = new MediaContent();

    public NativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    /** destroy */
    public void a() {
    }

    /** getBody */
    public String b() {
        return body;
    }

    /** getCallToAction */
    public String c() {
        return callToAction;
    }

    /** getHeadline */
    public String d() {
        return headline;
    }

    /** getIcon: test ads have none. */
    public Image e() {
        return null;
    }

    /** getMediaContent */
    public MediaContent f() {
        return mediaContent;
    }

    public static abstract class Image {
        /** getDrawable */
        public abstract Drawable a();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
