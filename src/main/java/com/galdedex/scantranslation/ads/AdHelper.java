/*
 * Loads a native ad from a primary ad unit and, if that load fails, makes one attempt with a
 * fallback unit. Each loaded ad is inflated into the fragment_ad layout, its assets are bound, and
 * it replaces whatever is inside the container's fl_adplaceholder frame. Both load paths share the
 * nativeAd field, and each new ad destroys the one before it. A failure on the fallback unit is
 * only logged.
 */
package com.galdedex.scantranslation.ads;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.galdedex.scantranslation.Myapplication;
import com.galdedex.scantranslation.R;

public class AdHelper {

    /**
     * Holds the latest loaded ad; it is destroyed only when a newer ad arrives through either
     * loader.
     */
    private NativeAd nativeAd;

    /**
     * Asset views are registered before setNativeAd, so the SDK links clicks and impressions to
     * them. A missing body or call to action becomes INVISIBLE and keeps its space, while a
     * missing icon becomes GONE and collapses.
     */
    private void bindAdView(NativeAd nativeAd, NativeAdView nativeAdView) {

        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));


        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));


        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAdView.setNativeAd(nativeAd);


        VideoController vc = nativeAd.getMediaContent().getVideoController();


        // Callbacks are attached only when the media holds video. The callback only calls super,
        // so video end triggers nothing here.
        if (vc.hasVideoContent()) {
            VideoController.VideoLifecycleCallbacks vcb = new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            };

           vc.setVideoLifecycleCallbacks(vcb);
        }
    }

    public void loadPrimaryAd(final Context context, final View container) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, "YOUR_PRIMARY_NATIVE_AD_UNIT_ID");


        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nadb) {
                // The previous ad goes through destroy() before it is replaced, so the old and new
                // ads are not both held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = nadb;

                // The new ad is stored before this check. If the container has no
                // fl_adplaceholder, the ad is held until the next load destroys it, but it is
                // never shown.
                FrameLayout frameLayout = container.findViewById(R.id.fl_adplaceholder);
                if (null == frameLayout)
                    return;


                // The null parent drops the root's layout_ attributes, so FrameLayout's default
                // params apply on addView. The cast requires the layout root to be a NativeAdView.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.fragment_ad, null);
                bindAdView(nadb, adView);


                // Clearing first means a later load replaces the shown ad instead of stacking
                // views.
                frameLayout.removeAllViews();

                frameLayout.addView(adView);
            }
        });


        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();


        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoaderBuilder.withNativeAdOptions(adOptions);

        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                Log.d("AdmobNativeAD", "Failed to load native ad: "
                        + adError.c() + "," + adError.a());
                // This is the only path to the fallback unit, and it reuses the same context and
                // container.
                loadFallbackAd(context,container);
            }
        });

        AdLoader adLoader = adLoaderBuilder.build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(Myapplication.getContext());
        adLoader.loadAd(adRequest);


    }


    /**
     * Uses the same binding and placement as loadPrimaryAd but a different ad unit and a plain
     * request.
     */
    public void loadFallbackAd(final Context context, final View container) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context,
                "YOUR_FALLBACK_NATIVE_AD_UNIT_ID");


        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nadb) {
                if(nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = nadb;

                FrameLayout frameLayout =
                        container.findViewById(R.id.fl_adplaceholder);
                if (null == frameLayout)
                    return;


                NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.fragment_ad, null);
                bindAdView(nadb, adView);


                frameLayout.removeAllViews();

                frameLayout.addView(adView);
            }
        });


        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();


        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoaderBuilder.withNativeAdOptions(adOptions);

        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                // Nothing is retried after this, so the placeholder keeps its previous content.
                Log.d("AdmobNativeAD", "Failed to load native ad: "
                        + adError.c() + "," + adError.a());


            }
        });

        AdLoader adLoader = adLoaderBuilder.build();

        adLoader.loadAd(new AdRequest.Builder().build());


    }


}
