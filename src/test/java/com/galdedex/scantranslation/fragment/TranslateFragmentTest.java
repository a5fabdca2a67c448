/*
 * Robolectric tests that drive MainActivity's TranslateFragment through its input and result
 * boxes, language pickers, swap button and copy buttons. The tests check the translated text, the
 * history saved in the "defaultcfg" preferences, the clipboard and toasts. `start` clears the
 * Translator singleton's two availability flags, builds the activity, and waits until both flags
 * have been set again. It can then force both flags to false to exercise the path taken without
 * them. Translation finishes off the main thread, so tests poll the result box with `await` and
 * `awaitResult` until it stops reading "translating".
 */
package com.galdedex.scantranslation.fragment;

import static org.junit.Assert.assertEquals;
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

import androidx.fragment.app.Fragment;

import com.galdedex.scantranslation.MainActivity;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.entity.ItemCollection;
import com.galdedex.scantranslation.entity.Person;
import com.galdedex.scantranslation.translate.Translator;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest {
    /**
     * All four fields are filled by `start`, which each test calls first.
     */
    private MainActivity activity;
    private TranslateFragment fragment;
    private EditText input;
    private EditText result;

    /**
     * The flags are reset to null so that the wait below can tell when this activity's checks have
     * reported. Values left over from an earlier test would otherwise satisfy it at once. When
     * `google` is false, both flags are overwritten only after they have been set.
     */
    private void start(boolean google) throws InterruptedException {
        Translator t = Translator.getInstance();
        t.comAvailable = null;
        t.cnAvailable = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If no TranslateFragment is attached, `fragment` stays null and the next line throws.
            if (f instanceof TranslateFragment) fragment = (TranslateFragment) f;
        }
        input = fragment.getView().findViewById(R.id.input);
        result = fragment.getView().findViewById(R.id.result);
        await(() -> t.comAvailable != null && t.cnAvailable != null);
        if (!google) {
            t.comAvailable = false;
            t.cnAvailable = false;
        }
    }

    /**
     * Polls up to 400 times, idling the main looper so that posted results run and sleeping 50 ms
     * between checks, which allows about 20 seconds. The final assertion fails the test if the
     * condition never held.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * While a request runs, the result box holds the "translating" string. If that string was
     * never set, this returns at once.
     */
    private void awaitResult() throws InterruptedException {
        await(() -> !result.getText().toString().equals(activity.getString(R.string.translating)));
    }

    /**
     * Sends a down and an up at (1,1). It then advances the main looper by 150 ms so that the
     * click posted on ACTION_UP, and any short delayed work, actually runs.
     */
    private void tap(int id) {
        View v = fragment.getView().findViewById(id);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /**
     * Feeds the language picker's result straight into the fragment. In these tests, request 1
     * sets the source language and request 2 sets the target language.
     */
    private void pick(int request, String lang) {
        fragment.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("SelLang", lang));
    }

    /**
     * With no stored history, the count is 0 rather than a null dereference.
     */
    private int historySize() {
        Object o = SharedPrefsHelper.getInstance().getObject("defaultcfg", "historys");
        return o == null ? 0 : ((ItemCollection) o).items.size();
    }

    /**
     * Reads the first item of the primary clip, so this throws if nothing has been copied yet.
     */
    private String clip() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void typedTextIsTranslatedSavedAndCopied() throws Exception {
        start(true);
        input.setText("hello world");
        // The editor's done action is what starts a translation. No button is pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitResult();
        assertEquals("你好世界\n", result.getText().toString());
        assertEquals(1, historySize());
        assertEquals("hello world", ((ItemCollection) SharedPrefsHelper.getInstance()
                .getObject("defaultcfg", "historys")).items.getFirst().sourceText);

        tap(R.id.copy_result);
        // The copy keeps the trailing newline that appears in the result box.
        assertEquals("你好世界\n", clip());
        assertEquals(activity.getString(R.string.message_copied), ShadowToast.getTextOfLatestToast());
        tap(R.id.copy_source);
        assertEquals("hello world", clip());
    }

    @Test
    public void emptySourceDoesNothingAndSameLanguagesCopyAcross() throws Exception {
        start(true);
        result.setText("keep");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("keep", result.getText().toString());

        // With Chinese as the source and Chinese as the default target, the text is copied across
        // at once, with no wait. The following idle confirms that no history entry is written for
        // it.
        pick(1, "Chinese");
        input.setText("hello world");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("hello world", result.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, historySize());
    }

    @Test
    public void swapSavesLabelsAndAutoTargetFollowsDetection() throws Exception {
        start(true);
        tap(R.id.swap);
        Button from = fragment.getView().findViewById(R.id.fromLang);
        Button to = fragment.getView().findViewById(R.id.toLang);
        assertEquals("Chinese", from.getText().toString());
        assertEquals("Auto Detect", to.getText().toString());
        SharedPreferences prefs = activity.getSharedPreferences("defaultcfg", Context.MODE_PRIVATE);
        assertEquals("Chinese", prefs.getString("fromLang", null));
        assertEquals("Auto Detect", prefs.getString("toLang", null));

        // With the target on Auto Detect, Chinese input switches the target label to English.
        input.setText("你好世界");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitResult();
        assertEquals("English", to.getText().toString());
        assertEquals("hello world\n", result.getText().toString());

        // Picking a language translates again without an editor action. Setting the source to Auto
        // Detect retranslates the current input. Then, with English input and Auto Detect as the
        // target, detection picks Chinese.
        pick(1, "Auto Detect");
        awaitResult();
        input.setText("hello world");
        pick(2, "Auto Detect");
        awaitResult();
        assertEquals("Chinese", to.getText().toString());
        assertEquals("你好世界\n", result.getText().toString());
    }

    @Test
    public void withoutGoogleBaiduTranslatesAndItsErrorClearsTheBox() throws Exception {
        // With both availability flags forced to false, the first translation still succeeds on
        // the other path.
        start(false);
        input.setText("hello world");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitResult();
        assertEquals("你好世界\n", result.getText().toString());

        // A list entry whose code the service rejects with an error_code.
        Person unknown = new Gson().fromJson("{\"name\":\"Klingon\",\"langCode\":\"tlh\"}", Person.class);
        // The shared persons list outlives the test, so the entry added here is removed in
        // `finally` even if an assertion fails.
        GlobalParams.getInstance().getPersons().add(unknown);
        try {
            pick(2, "Klingon");
            awaitResult();
            assertEquals("", result.getText().toString());
            // The same text and languages are sent again on retry.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // A retry shows the "translating" text synchronously, before any reply arrives.
            assertEquals(activity.getString(R.string.translating), result.getText().toString());
            awaitResult();
        } finally {
            GlobalParams.getInstance().getPersons().remove(unknown);
        }
        assertEquals("", result.getText().toString());
        // The error leaves the box empty. Only the first, successful translation was saved to
        // history.
        assertEquals(1, historySize());
    }
}
