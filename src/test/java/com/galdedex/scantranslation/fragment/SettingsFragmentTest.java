/*
 * Robolectric tests that start MainActivity and check the settings list shown by its
 * SettingsFragment. The tests cover the privacy row, which opens a page that a rightward swipe
 * closes, and the version row, which opens a store listing or shows a toast depending on the
 * channel name and which intents resolve. `settingsList` must run first in each test because it
 * builds the activity that the other helpers and assertions read. The channel name lives on a
 * shared singleton, so it is put back after every test. A last test checks how the stored
 * font-size setting maps to a numeric mode.
 */
package com.galdedex.scantranslation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdedex.scantranslation.MainActivity;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.yinsi.YinsiAc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Set only by `settingsList`, so a test that reads it before calling that method gets null.
     */
    private MainActivity activity;

    /**
     * Builds a fresh activity on every call and idles the main looper so that work posted during
     * setup, such as attaching fragments, has run. The list is then measured and laid out at
     * exactly 480 by 800 pixels, because an unlaid-out RecyclerView binds no view holders and row
     * lookups would find nothing. If no SettingsFragment is attached, it fails with an
     * AssertionError instead of a NullPointerException.
     */
    private RecyclerView settingsList() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list;
            }
        }
        throw new AssertionError("no SettingsFragment");
    }

    /**
     * Only positions bound by the 800-pixel layout have a holder. For any other position the
     * lookup returns null and this line throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Assumes that the id exists in the row and names a TextView. Otherwise this throws a
     * NullPointerException or a ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * One test switches the singleton to "xiaomi", and that value would outlive the test, so every
     * test ends back on "googleplay".
     */
    @After
    public void resetChannel() {
        GlobalParams.getInstance().setChannelName("googleplay");
    }

    @Test
    public void rowsAndPrivacyPage() throws Exception {
        RecyclerView list = settingsList();
        assertNotNull(row(list, 0).findViewById(R.id.tv_title));
        assertEquals(activity.getString(R.string.webregister), text(row(list, 1), R.id.title));
        assertEquals(activity.getString(R.string.version), text(row(list, 2), R.id.title));
        // The subtitle is compared with the installed version name. The emptiness check keeps the
        // comparison from passing on two empty strings.
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertFalse(versionName.isEmpty());
        assertEquals(versionName, text(row(list, 2), R.id.subtitle));

        row(list, 1).performClick();
        // `getNextStartedActivity` returns the recorded intent and removes it from the queue. This
        // click must therefore be the only start made since setup.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YinsiAc.class.getName(), started.getComponent().getClassName());
        // The privacy activity is built from the intent that was actually started, so it receives
        // whatever extras the fragment put on it.
        YinsiAc privacy = Robolectric.buildActivity(YinsiAc.class, started).setup().get();
        WebView web = privacy.findViewById(R.id.webView);
        assertEquals("https://app.example/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.str_privacy), text(privacy.findViewById(R.id.header_register), R.id.header_title));

        // Simulates a swipe from near the left edge at a fixed height. With a 480-pixel-wide decor
        // view, the finger moves from x=2 to 122, which leaves the activity open, and then to 242,
        // which finishes it. The finish threshold therefore lies beyond a quarter of the width but
        // no further than half.
        View decor = privacy.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        int w = decor.getWidth();
        privacy.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
        privacy.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2 + w / 4f, 300, 0));
        assertFalse(privacy.isFinishing());
        privacy.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2 + w / 2f, 300, 0));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void versionRowOpensChannelStoreOrWebListingOrToast() {
        RecyclerView list = settingsList();
        String pkg = activity.getPackageName();
        // At first only the web listing resolves, so the click must fall back to it. The data URI
        // is compared because the started intent differs from the registered one.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("com.example.browser"));
        row(list, 2).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The shadow package manager keeps the earlier registration. Once the Play Store intent
        // also resolves, the click now picks the market URI and its package.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                .setPackage("com.android.vending");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, resolveInfo("com.android.vending"));
        row(list, 2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        assertEquals(market.getData(), started.getData());

        // With the "xiaomi" channel, nothing is started even though both store intents still
        // resolve. The user gets the not-registered toast instead.
        GlobalParams.getInstance().setChannelName("xiaomi");
        row(list, 2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.market_not_registered), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the smallest ResolveInfo that makes the shadow package manager treat an intent as
     * resolvable. For example, "com.example.browser" gives the activity name
     * "com.example.browser.Main".
     */
    private static ResolveInfo resolveInfo(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    @Test
    public void fontSizeModeFollowsStoredSetting() {
        // The key comes from resources and is stored in the "defaultcfg" preferences. Each
        // `getFontSizeMode` call reflects the latest write, which the assertions below rely on.
        String key = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.pref_key_font_size2);
        // With nothing stored the mode is 2. Storing "big" gives 1, and storing "cn" gives 0.
        assertEquals(2, GlobalParams.getInstance().getFontSizeMode());
        SharedPrefsHelper.getInstance().putString("defaultcfg", key, "big");
        assertEquals(1, GlobalParams.getInstance().getFontSizeMode());
        SharedPrefsHelper.getInstance().putString("defaultcfg", key, "cn");
        assertEquals(0, GlobalParams.getInstance().getFontSizeMode());
    }
}
