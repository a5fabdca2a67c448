/*
 * Shows text recognized from an image (or a saved history entry) next to its translation, and lets
 * the user edit the text, pick or swap languages, copy either side and re-translate. onCreate
 * reads the launch intent, wires the views and, for a fresh scan, starts a translation right away.
 * translate() runs the lookup on a worker thread and posts the joined result back to the UI
 * thread, where saveHistory() stores it under the ID made once for this screen. The shared field
 * lastRequestKey drops repeat requests, and the language labels are kept as display names in the
 * "defaultcfg" preferences.
 */
package com.galdedex.scantranslation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.b.IdGenerator;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.entity.ContentItem;
import com.galdedex.scantranslation.entity.ItemCollection;
import com.galdedex.scantranslation.entity.TranslationContent;
import com.galdedex.scantranslation.entity.TranslationResult;
import com.galdedex.scantranslation.translate.Translator;
import com.galdedex.scantranslation.util.BitmapUtil;
import com.galdedex.scantranslation.util.ClipboardUtil;
import com.galdedex.scantranslation.util.StringUtil;

import com.gyf.immersionbar.ImmersionBar;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrsResultActivity extends SwipeBackActivity {
    private EditText sourceText;
    private ImageButton clearButton;
    private ImageButton copySourceButton;
    private EditText resultText;
    private ImageButton copyTargetButton;
    private SharedPreferences prefs;
    private Button fromLangButton;
    private Button toLangButton;
    private ImageButton swapLangButton;
    /**
     * Path of the scanned image. It is used only to build the thumbnail kept in imageBytes.
     */
    private String imagePath;
    /**
     * Bytes of a thumbnail decoded within 30x30 bounds. This stays null when no path was passed or
     * decoding fails, and it goes into the history item unchanged.
     */
    private byte[] imageBytes;
    /**
     * Generated once in onCreate and used as the history item's title. Every save from this screen
     * therefore replaces the same entry instead of adding a new one.
     */
    private String historyId;
    /**
     * The value "historyRefer" marks a screen opened from history. It shows both texts unchanged,
     * skips the first translation and never saves.
     */
    private String refer;

    /**
     * Source text, from-label and to-label joined together, for the latest request. For example
     * "hello", "English" and "Chinese" give "helloEnglishChinese", and translate() returns early
     * when the new key equals this one.
     */
    private String lastRequestKey = "";

    /**
     * Does nothing for a null token. HIDE_NOT_ALWAYS leaves the keyboard open if the user opened
     * it explicitly.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * ImmersionBar colors the status bar and pads the toolbar below it. The toolbar's own title
     * and the action bar title are hidden so that only the toolbar_title view shows the app name.
     * The back arrow closes the screen.
     */
    private void setupToolbar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.statusBarColor(R.color.primary);
        immersionBar.init();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(R.mipmap.icon_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(getString(R.string.program_name));

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Must run before initListeners, which uses the sourceText and resultText views assigned here.
     * Returns -1 when the OCR JSON can't be parsed or has no "words_result" array, leaving the
     * source pane empty, and 0 otherwise. For example,
     * {"words_result":[{"words":"Hi"},{"words":"there"}]} gives "Hi\nthere\n".
     */
    private int loadIntentData() {
        sourceText = findViewById(R.id.original_text);

        Intent intent = getIntent();
        String originalText = intent.getStringExtra("result");
        refer = intent.getStringExtra("refer");
        resultText = findViewById(R.id.result_text);
        // History entries already hold both texts, so they are shown as stored without parsing.
        if (refer.equals("historyRefer")) {
            sourceText.setText(originalText);
            resultText.setText(intent.getStringExtra("resultTo"));
        } else {
            imagePath = intent.getStringExtra("imagePath");
            if (!StringUtil.isEmpty(imagePath)) {
                Bitmap bitmap = BitmapUtil.decodeThumbnail(imagePath, 30, 30);
                if (bitmap != null) {
                    imageBytes = BitmapUtil.bitmapToBytes(bitmap);
                }
            }
            StringBuilder contentBuilder = new StringBuilder();
            try {
                JSONObject jsonObject = new JSONObject(originalText);
                JSONArray jsonArray = jsonObject.getJSONArray("words_result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    contentBuilder.append(object.getString("words"));
                    contentBuilder.append("\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
            sourceText.setText(contentBuilder);

            // The placeholder appears only when something was recognized, so an empty scan leaves
            // the result pane blank.
            if (!StringUtil.isEmpty(contentBuilder.toString())) {
                resultText.setText(getString(R.string.translating));
            }
        }

        return 0;
    }

    /**
     * Needs prefs and the views set by loadIntentData. Each touch listener below uses the same
     * feedback: ACTION_DOWN dims the button to alpha 50 and tints it red, then ACTION_UP waits 100
     * ms before restoring it and running the action. Returning false leaves the event to the
     * view's normal handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        clearButton = findViewById(R.id.clear_source);
        clearButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getBackground().setAlpha(50);
                    view.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.getBackground().setAlpha(255);
                            view.getBackground().clearColorFilter();
                            sourceText.setText("");
                        }
                    }, 100);
                }
                return false;
            }
        });
        // Hidden until the source pane gains focus.
        clearButton.setVisibility(View.GONE);

        sourceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("Listener","resultWidgetFrom 获取到焦点了。。。。。。");
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    Log.i("Listener","resultWidgetFrom 失去焦点了。。。。。。");
                    // Losing focus is the main re-translate trigger. dispatchTouchEvent clears
                    // focus when the user taps outside, so edits are translated then.
                    clearButton.setVisibility(View.GONE);
                    translate();
                }
            }
        });
        sourceText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Send or Done from the keyboard, or a hardware Enter key-down, translates and
                // closes the keyboard. Returning true consumes the action.
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    translate();
                    hideKeyboard(textView.getWindowToken());
                    return true;
                }
                return false;
            }
        });

        // The result pane only closes the keyboard here. Editing the translation never sends a
        // request.
        resultText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                    hideKeyboard(textView.getWindowToken());
                    return true;
                }
                return false;
            }
        });

        copySourceButton = findViewById(R.id.copy_source);
        copySourceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getBackground().setAlpha(50);
                    v.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.getBackground().setAlpha(255);
                            v.getBackground().clearColorFilter();
                            // Copies whatever the source pane holds at that moment, including any
                            // edits.
                            ClipboardUtil.copyToClipboard(TrsResultActivity.this,
                                    sourceText.getText().toString());
                            Toast.makeText(TrsResultActivity.this, getString(R.string.text_copied),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
                }

                return false;
            }
        });

        copyTargetButton = findViewById(R.id.copy_result);
        copyTargetButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getBackground().setAlpha(50);
                    v.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.getBackground().setAlpha(255);
                            v.getBackground().clearColorFilter();
                            ClipboardUtil.copyToClipboard(TrsResultActivity.this,
                                    resultText.getText().toString());
                            Toast.makeText(TrsResultActivity.this, getString(R.string.text_copied),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
                }
                return false;
            }
        });

        fromLangButton = findViewById(R.id.from_lang_btn);
        // Labels are stored as display names under "fromLang" and "toLang". On the first run they
        // default to the auto and Chinese strings.
        fromLangButton.setText(prefs.getString("fromLang", getString(R.string.lang_auto)));
        fromLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrsResultActivity.this, SelLangActivity.class);
                intent.putExtra("type", "from");
                // Request code 1 makes onActivityResult put the chosen name on the source button.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });

        toLangButton = findViewById(R.id.to_lang_btn);
        toLangButton.setText(prefs.getString("toLang", getString(R.string.lang_chn)));
        toLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrsResultActivity.this, SelLangActivity.class);
                intent.putExtra("type", "from");
                // Request code 2 makes onActivityResult put the chosen name on the target button.
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        });

        swapLangButton = findViewById(R.id.swap_lang_btn);
        swapLangButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getBackground().setAlpha(50);
                    v.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.getBackground().setAlpha(255);
                            v.getBackground().clearColorFilter();

                            // Swaps the two labels and saves both. No translation starts here; the
                            // new pair is used on the next trigger.
                            String temp = fromLangButton.getText().toString();
                            fromLangButton.setText(toLangButton.getText().toString());
                            toLangButton.setText(temp);
                            prefs.edit().putString("fromLang", fromLangButton.getText().toString()).commit();
                            prefs.edit().putString("toLang", toLangButton.getText().toString()).commit();
                        }
                    }, 100);
                }

                return false;
            }
        });
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds. Edges
     * count as outside because the comparisons are strict. For example, a field at top 200 with
     * height 300 puts y=600 outside, so the method returns true. A null or non-EditText view gives
     * false.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(event.getX() > left && event.getX() < right) || !(event.getY() > top && event.getY() < bottom);
        }

        return false;
    }

    private void translate() {
        // Empty source text sends no request and leaves the result pane as it is.
        if (sourceText.getText().toString().length() == 0) {
            return;
        }

        // When both labels are the same real language, the source is copied into the result with
        // no request and no history save, unless the target is the auto_detect label.
        if (fromLangButton.getText().toString().equals(toLangButton.getText().toString()) && !toLangButton.getText().toString().equals(getString(R.string.auto_detect))) {
            resultText.setText(sourceText.getText().toString());
            return;
        }

        String key = sourceText.getText().toString() + fromLangButton.getText().toString() + toLangButton.getText().toString();
        if (key.equals(lastRequestKey)) {
            return;
        }
        // The key is stored before the thread starts, so a second call that arrives while this
        // request is still running is dropped as a repeat. A request that gives no translation
        // clears it, so the same text can be sent again.
        lastRequestKey = key;
        resultText.setText(getString(R.string.translating));
        // The worker uses the text and labels read here, on the UI thread.
        final String text = sourceText.getText().toString();
        final String fromName = fromLangButton.getText().toString();
        final String toName = toLangButton.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("TrsResultActivity", " 耗时的操作, html = ");

                // Language display names are turned into the codes the translator expects.
                String fromCode = GlobalParams.getInstance().getLangCodeByName(fromName);
                String toCode = GlobalParams.getInstance().getLangCodeByName(toName);

                // 目标语言为auto时，根据检测到的源语言自动选择目标语言
                if (toCode.equals("auto")) {
                    String detectedLang = Translator.getInstance().detectLanguage(text);
                    // The detected code picks the target. "en" maps to "zh", and any other result,
                    // including an unknown one or a failed detection (null), maps to "en".
                    if ("en".equals(detectedLang)) {
                        toCode = "zh";
                    } else {
                        toCode = "en";
                    }
                    
                    // The target button is updated on the UI thread to the language picked
                    // automatically. The key is then rebuilt from the current labels, so a later
                    // call with the resolved label counts as a repeat.
                    final String langName = GlobalParams.getInstance().getNameByLangCode(toCode);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toLangButton.setText(langName);
                            lastRequestKey = sourceText.getText().toString()
                                    + fromLangButton.getText().toString()
                                    + toLangButton.getText().toString();
                        }
                    });
                }

                // Blocking call made off the UI thread. A null result means no translation was
                // produced.
                final TranslationResult translationResult = Translator.getInstance().translate(
                        TrsResultActivity.this,
                        text, fromCode, toCode);
                if (translationResult == null) {
                    TrsResultActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultText.setText("");
                            lastRequestKey = "";
                        }
                    });
                } else {
                    // Joins the segments, skipping null ones and not adding a second newline to a
                    // segment that already holds one. For example, "Hola" and "Mundo\n" give
                    // "Hola\nMundo\n".
                    final StringBuilder builder = new StringBuilder();
                    for (TranslationContent content : translationResult.getLstContent()) {
                        String s = content.getToContent();
                        if (s == null) {
                            continue;
                        }

                        builder.append(s);
                        if (s.contains("\n")) {
                            continue;
                        }
                        builder.append("\n");
                    }
                    TrsResultActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // History is saved only when at least one segment produced text.
                            // Otherwise the pane is cleared as for a null result.
                            if (builder.length() > 0) {
                                resultText.setText(builder.toString());
                                saveHistory();
                            } else {
                                resultText.setText("");
                                lastRequestKey = "";
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds an item from the current panes and thumbnail, using the save time as fileName. It
     * then loads the stored collection, or starts a new one, and puts the item at the front so the
     * newest comes first.
     */
    private void saveHistory() {
        if (refer.equals("historyRefer")) {
            return;
        }
        ContentItem item = new ContentItem();
        item.imageData = imageBytes;
        item.sourceText = sourceText.getText().toString();
        item.targetText = resultText.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        item.fileName = format.format(new Date(System.currentTimeMillis()));
        item.title = historyId;

        ItemCollection collection = (ItemCollection) SharedPrefsHelper.getInstance().getObject(
                "defaultcfg", "historys");
        if (collection == null) {
            collection = new ItemCollection();
        }

        // Removes only the first entry carrying this screen's historyId, which is the one written
        // by an earlier save from the same screen.
        for (int i = 0; i < collection.items.size(); i++) {
            ContentItem tmp = collection.items.get(i);
            if (tmp.title.equals(historyId)) {
                collection.items.remove(i);
                break;
            }
        }

        // Writing the whole collection back replaces the stored list.
        collection.items.addFirst(item);
        SharedPrefsHelper.getInstance().putObject("defaultcfg", "historys", collection);
    }

    /**
     * On touch-down outside the focused field, this hides the keyboard and clears focus from both
     * panes. Clearing the source pane's focus fires its listener and so starts a translation. The
     * event is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
                sourceText.clearFocus();
                resultText.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is set before translate() because translate() reads the button text, not
        // prefs. The choice is saved only after RESULT_OK.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String selLang = data.getStringExtra("SelLang");
                    Log.d("TrsResultActivity", selLang);
                    fromLangButton.setText(selLang);
                    translate();
                    prefs.edit().putString("fromLang", selLang).commit();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String selLang = data.getStringExtra("SelLang");
                    Log.d("TrsResultActivity", selLang);
                    toLangButton.setText(selLang);
                    translate();
                    prefs.edit().putString("toLang", selLang).commit();
                }
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trs_result);

        prefs = getSharedPreferences("defaultcfg", MODE_PRIVATE);

        // Made before any save can happen, so every save from this screen shares one ID.
        historyId = IdGenerator.nextId();

        setupToolbar();

        // The views must be found and filled before the listeners are attached and before the
        // first translate() call reads them.
        loadIntentData();

        initListeners();

        // Opened from history: both panes already hold text, so no request is sent.
        if (refer.equals("historyRefer")) {
            return;
        }

        translate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state made in setupToolbar.
        ImmersionBar.destroy(this, null);
    }
}
