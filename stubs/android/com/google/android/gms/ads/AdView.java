/**
 * Stand-in for the Google Mobile Ads SDK's banner AdView (not served by any registry): a load
 * shows a plain "Test ad" banner of the ad size's width, 50dp high, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Nothing is fetched here, and the request argument is ignored. The outcome arrives on a later
     * turn of the main looper, so tests must idle it to see the banner.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (AdLoader.noFillUnits.contains(adUnitId)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(LoadAdError.NO_FILL);
                    }
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                TextView banner = new TextView(getContext());
                banner.setText("Test ad");
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
                banner.setGravity(Gravity.CENTER);
                removeAllViews();
                addView(banner, new LayoutParams((int) (adSize.widthDp * density),
                        (int) (50 * density), Gravity.CENTER_HORIZONTAL));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
