/*
 * Tests the translation result screen, which is opened with the extras result, resultTo, refer and
 * imagePath. With refer "camera", result holds OCR JSON whose words_result lines become the source
 * text; that text is translated off the main thread and saved as one history entry. With
 * "historyRefer", the stored pair is shown as given and nothing is saved. Helpers poll the main
 * looper until the result leaves the translating placeholder. The last test sends all HTTP through
 * an unreachable proxy so requests fail, then retries once the default selector is back.
 */
package com.galdedex.scantranslation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.entity.ContentItem;
import com.galdedex.scantranslation.entity.ItemCollection;
import com.galdedex.scantranslation.translate.Translator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrsResultActivityTest {
    private TrsResultActivity activity;

    private void open(String result, String resultTo, String refer) {
        // Sets both flags on the shared Translator instance before each launch, so every test
        // starts from the same state.
        Translator.getInstance().comAvailable = true;
        Translator.getInstance().cnAvailable = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrsResultActivity.class)
                .putExtra("result", result).putExtra("resultTo", resultTo)
                .putExtra("refer", refer).putExtra("imagePath", "");
        activity = Robolectric.buildActivity(TrsResultActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void awaitResult() throws InterruptedException {
        // Done means the placeholder is gone, which is also true for an empty result after a
        // failed request. The loop allows at most 400 × 50 ms, about 20 s.
        BooleanSupplier done = () -> !text(R.id.result_text).equals(activity.getString(R.string.translating));
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private ItemCollection history() {
        // History is an ItemCollection stored in prefs file "defaultcfg" under key "historys"; it
        // is null when nothing has been saved.
        return (ItemCollection) SharedPrefsHelper.getInstance().getObject("defaultcfg", "historys");
    }

    private void tap(int id) {
        View v = activity.findViewById(id);
        // The view gets real down and up touch events instead of performClick. Idling 150 ms then
        // runs anything posted with a short delay.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void ocrLinesAreTranslatedAndOneHistoryEntryKeptAcrossRetranslation() throws Exception {
        open("{\"words_result\":[{\"words\":\"hello world\"},{\"words\":\"good morning\"}]}", "", "camera");
        // Each OCR line gets its own trailing newline, the last one included.
        assertEquals("hello world\ngood morning\n", text(R.id.original_text));
        awaitResult();
        assertEquals("你好世界\n好早上\n", text(R.id.result_text));
        assertEquals(1, history().items.size());

        // Request code 2 with a new target name relabels the target button and translates again.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SelLang", "French"));
        assertEquals("French", ((Button) activity.findViewById(R.id.to_lang_btn)).getText().toString());
        awaitResult();
        assertEquals("bonjour monde\nbon matin\n", text(R.id.result_text));
        // Retranslation updates the one entry already saved instead of adding a second.
        assertEquals(1, history().items.size());
        ContentItem item = history().items.getFirst();
        assertEquals("hello world\ngood morning\n", item.sourceText);
        assertEquals("bonjour monde\nbon matin\n", item.targetText);
    }

    @Test
    public void historyEntryShowsStoredPairAndButtonsCopySwapAndGoBack() throws Exception {
        // historyRefer shows both texts straight from the extras and, unlike the camera path,
        // writes no history.
        open("hello world", "你好世界", "historyRefer");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello world", text(R.id.original_text));
        assertEquals("你好世界", text(R.id.result_text));
        assertNull(history());

        tap(R.id.copy_source);
        assertEquals("hello world", clip());
        // Each copy shows one toast, so two copies give a count of 2.
        assertEquals(activity.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());
        tap(R.id.copy_result);
        assertEquals("你好世界", clip());
        assertEquals(2, ShadowToast.shownToastCount());

        // Before the swap, source was Auto Detect and target was Chinese. The swap exchanges them
        // and writes both into "defaultcfg" under fromLang and toLang.
        tap(R.id.swap_lang_btn);
        assertEquals("Chinese", ((Button) activity.findViewById(R.id.from_lang_btn)).getText().toString());
        assertEquals("Auto Detect", ((Button) activity.findViewById(R.id.to_lang_btn)).getText().toString());
        SharedPreferences prefs = activity.getSharedPreferences("defaultcfg", Context.MODE_PRIVATE);
        assertEquals("Chinese", prefs.getString("fromLang", null));
        assertEquals("Auto Detect", prefs.getString("toLang", null));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation control is an ImageButton child; clicking it finishes the
        // screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unparsableOcrJsonLeavesSourceEmpty() {
        // Text that is not JSON leaves both fields empty, so nothing is translated or saved.
        open("no json", "", "camera");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.original_text));
        assertEquals("", text(R.id.result_text));
        assertNull(history());
    }

    @Test
    public void requestsThatFailedOfflineAreSentAgainOnRetry() throws Exception {
        ProxySelector online = ProxySelector.getDefault();
        // Every URI is routed to port 1 on localhost, so each connection fails, and connection
        // failures are ignored.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            open("{\"words_result\":[{\"words\":\"hello world\"}]}", "", "camera");
            awaitResult();
            // A failed request leaves the result empty rather than stuck on the placeholder.
            assertEquals("", text(R.id.result_text));
            // Choosing Auto Detect as the target shows English on the button. The retry still
            // fails while offline.
            activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SelLang", "Auto Detect"));
            awaitResult();
            assertEquals("English", ((Button) activity.findViewById(R.id.to_lang_btn)).getText().toString());
            assertEquals("", text(R.id.result_text));
        } finally {
            // The original selector is restored in finally, so the dead proxy cannot affect other
            // tests even when an assertion fails.
            ProxySelector.setDefault(online);
        }
        ((EditText) activity.findViewById(R.id.original_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitResult();
        assertEquals("hello world\n", text(R.id.result_text));
        assertEquals(1, history().items.size());
    }
}
