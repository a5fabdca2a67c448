/*
 * Starts the main screen under Robolectric and checks its start-up state. It expects a licence
 * alert showing the authorize_error message, the channel name "googleplay", and a four-page pager
 * whose action-bar title follows the selected page. It also expects the back key to be consumed
 * without finishing the activity.
 */
package com.galdedex.scantranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galdedex.scantranslation.b.GlobalParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabsTitlesLicenceAlertAndBackToBackground() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs posted start-up work, so the alert exists before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.authorize_error),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("googleplay", GlobalParams.getInstance().getChannelName());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Titles are listed in visiting order: i = 0 selects page 1, and i = 3 wraps to page 0.
        // Starting at page 1 means every call really changes the current page.
        int[] titles = {R.string.main_tabtitle_2, R.string.title_history, R.string.ad_delete, R.string.main_tabtitle_1};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem((i + 1) % 4);
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle().toString());
        }

        // onKeyDown must return true for back, and the activity must still not be finishing
        // afterwards.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
