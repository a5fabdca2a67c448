/*
 * Checks where ads appear on the main screen's tabs. The scan tab binds a native ad into its
 * placeholder, and a later load replaces it. If the primary unit returns nothing, the fallback
 * unit is used, and when both fail the view already shown stays. Settings and history load their
 * ads only after set delays. AdLoader.setNoFill marks a unit id as having no ad, and fillAgain
 * clears both marks after each test so they cannot leak into later tests.
 */
package com.galdedex.scantranslation.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdedex.scantranslation.MainActivity;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.fragment.HistoryFragment;
import com.galdedex.scantranslation.fragment.ScanFragment;
import com.galdedex.scantranslation.fragment.SettingsFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private static final String PRIMARY = "YOUR_PRIMARY_NATIVE_AD_UNIT_ID";
    private static final String FALLBACK = "YOUR_FALLBACK_NATIVE_AD_UNIT_ID";

    @After
    public void fillAgain() {
        AdLoader.setNoFill(PRIMARY, false);
        AdLoader.setNoFill(FALLBACK, false);
    }

    /**
     * Idling runs the initial ad loads posted during start-up.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View tab(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails with the fragment type's name when no such fragment is attached.
        throw new AssertionError(type.getName());
    }

    private static FrameLayout slot(MainActivity activity, Class<?> type) {
        return tab(activity, type).findViewById(R.id.fl_adplaceholder);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void scanFooterShowsBoundNativeAdAndTheNextAdReplacesIt() {
        MainActivity activity = start();
        FrameLayout slot = slot(activity, ScanFragment.class);
        assertEquals(1, slot.getChildCount());
        NativeAdView ad = (NativeAdView) slot.getChildAt(0);
        // The bound view shows a headline of "Test ad: " plus the unit id, a body containing the
        // id and an "Open" call to action, with the app-icon view gone.
        assertEquals("Test ad: " + PRIMARY, text(ad, R.id.ad_headline));
        assertTrue(text(ad, R.id.ad_body).contains(PRIMARY));
        assertEquals("Open", text(ad, R.id.ad_call_to_action));
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());

        // A second load on the same tab still leaves exactly one child, but it is a new view.
        new AdHelper().loadPrimaryAd(activity, tab(activity, ScanFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slot.getChildCount());
        assertNotSame(ad, slot.getChildAt(0));
    }

    @Test
    public void primaryNoFillTriesFallbackOnceAndItsNoFillLeavesThePlaceholder() {
        // With the primary unit empty at start-up, the slot shows the fallback unit's ad.
        AdLoader.setNoFill(PRIMARY, true);
        MainActivity activity = start();
        FrameLayout slot = slot(activity, ScanFragment.class);
        View fallback = slot.getChildAt(0);
        assertEquals("Test ad: " + FALLBACK, text(fallback, R.id.ad_headline));

        // When both units have no ad, the reload leaves the very same fallback view in place
        // rather than clearing the slot.
        AdLoader.setNoFill(FALLBACK, true);
        new AdHelper().loadPrimaryAd(activity, tab(activity, ScanFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slot.getChildCount());
        assertSame(fallback, slot.getChildAt(0));
    }

    @Test
    public void settingsBannerAfterFiveSecondsAndHistoryAdAfterTen() {
        MainActivity activity = start();
        FrameLayout history = slot(activity, HistoryFragment.class);
        FrameLayout settings = slot(activity, SettingsFragment.class);
        // The settings banner is absent at 4 s and present at 6 s; the history ad is still absent
        // at 6 s and present at 11 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, settings.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(settings.getChildAt(0) instanceof AdView);
        assertEquals(0, history.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Test ad: " + PRIMARY, text(history.getChildAt(0), R.id.ad_headline));
    }
}
