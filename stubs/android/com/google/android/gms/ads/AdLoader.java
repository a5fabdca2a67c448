/**
 * Stand-in for the Google Mobile Ads SDK's AdLoader (not served by any registry): each load is
 * answered on the main looper with a plain test ad, or with "No fill." for units set by setNoFill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.HashSet;
import java.util.Set;

public class AdLoader {
    static final Set<String> noFillUnits = new HashSet<String>();

    /** Test hook: makes the given ad unit (native or banner) answer no fill, or fill again. */
    public static void setNoFill(String adUnitId, boolean noFill) {
        if (noFill) {
            noFillUnits.add(adUnitId);
        } else {
            noFillUnits.remove(adUnitId);
        }
    }

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (noFillUnits.contains(builder.adUnitId)) {
                    if (builder.adListener != null) {
                        builder.adListener.onAdFailedToLoad(LoadAdError.NO_FILL);
                    }
                } else if (builder.nativeListener != null) {
                    builder.nativeListener.onNativeAdLoaded(new NativeAd("Test ad: " + builder.adUnitId,
                            "A plain test ad for the ad unit " + builder.adUnitId + ".", "Open"));
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
