/*
 * Tests the history tab, which lists saved translations below a header row titled with
 * R.string.history. Entries are made by translating in the translate tab and are read from prefs
 * file "defaultcfg" under "historys". The list shows new entries only after a pull-to-refresh or a
 * restart, newest first. Tapping a row reopens the entry on the result screen, and a long press
 * opens a menu whose first item deletes that entry and whose second clears all. Rows are described
 * as "#header" or "source|target" strings so whole lists can be compared.
 */
package com.galdedex.scantranslation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdedex.scantranslation.MainActivity;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.activity.TrsResultActivity;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.entity.ContentItem;
import com.galdedex.scantranslation.entity.ItemCollection;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private MainActivity activity;

    private View tab(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getName());
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns "source|result" in the same form rows() gives for an entry row.
     */
    private String translate(String text) throws Exception {
        EditText input = tab(TranslateFragment.class).findViewById(R.id.input);
        TextView result = tab(TranslateFragment.class).findViewById(R.id.result);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String translating = activity.getString(R.string.translating);
        // Waits while the result is empty or still the placeholder, at most 400 × 50 ms.
        for (int i = 0; i < 400 && (result.length() == 0 || result.getText().toString().equals(translating)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(result.length() > 0 && !result.getText().toString().equals(translating));
        return text + "|" + result.getText();
    }

    private RecyclerView list() {
        RecyclerView list = tab(HistoryFragment.class).findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080 × 1920 makes the RecyclerView bind its view holders;
        // without it, findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private List<String> rows() {
        RecyclerView list = list();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView header = row.findViewById(R.id.tv_title);
            // A row holding tv_title is the header; any other row is read from subtitle and
            // detail.
            rows.add(header != null ? "#" + header.getText() : ((TextView) row.findViewById(R.id.subtitle)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.detail)).getText());
        }
        return rows;
    }

    /** Holds a finger on the row past the long-press time, then lifts it: the menu opens and no entry. */
    private void menu(int row, int item) {
        View view = list().findViewHolderForAdapterPosition(row).itemView;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One second is longer than the long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyUntilPullToRefreshShowsEntriesNewestFirst() throws Exception {
        start();
        // With nothing saved there are no rows at all, not even the header.
        assertEquals(0, rows().size());
        String hello = translate("hello");
        String morning = translate("good morning");
        ((RefreshLayout) tab(HistoryFragment.class).findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("#" + activity.getString(R.string.history), morning, hello), rows());
    }

    @Test
    public void tapReopensEntryAndMenuDeletesOneOrClearsAll() throws Exception {
        start();
        String hello = translate("hello");
        String morning = translate("good morning");
        String good = translate("good");
        // Restarting loads the saved history again without any refresh.
        start();
        String header = "#" + activity.getString(R.string.history);
        assertEquals(Arrays.asList(header, good, morning, hello), rows());

        // Row 2 is "good morning", after the header and "good"; tapping it opens the result screen
        // with the stored pair and refer historyRefer.
        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrsResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("historyRefer", opened.getStringExtra("refer"));
        assertEquals(morning, opened.getStringExtra("result") + "|" + opened.getStringExtra("resultTo"));

        // Deleting row 2 removes only that entry; clearing from row 1 leaves just the header.
        menu(2, 0);
        assertEquals(Arrays.asList(header, good, hello), rows());
        menu(1, 1);
        assertEquals(Arrays.asList(header), rows());
    }

    @Test
    public void rowTakingPlaceOfDeletedPictureEntryShowsNoPicture() {
        // Saves two entries directly, and only the first, "hello", gets an 8 × 8 PNG picture.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ItemCollection stored = new ItemCollection();
        for (String[] pair : new String[][]{{"hello", "你好"}, {"good", "好"}}) {
            ContentItem item = new ContentItem();
            item.title = pair[0];
            item.sourceText = pair[0];
            item.targetText = pair[1];
            stored.items.add(item);
        }
        stored.items.getFirst().imageData = png.toByteArray();
        SharedPrefsHelper.getInstance().putObject("defaultcfg", "historys", stored);
        start();
        ImageView shown = list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.show_picture);
        assertNotNull(shown.getDrawable());

        // Once "hello" is deleted, "good" moves into row 1 and must show no picture, so the image
        // is not carried over from the row that held it before.
        menu(1, 0);
        assertEquals(Arrays.asList("#" + activity.getString(R.string.history), "good|好"), rows());
        shown = list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.show_picture);
        assertNull(shown.getDrawable());
    }
}
