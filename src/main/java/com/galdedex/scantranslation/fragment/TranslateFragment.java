/*
 * Lets the user type text, pick source and target languages and read the translation, and saves
 * each non-empty result as a history entry. translate() runs when the source box loses focus, on
 * the keyboard's send, done or enter action, and after a language is picked. It skips empty text
 * and repeated queries, and does the network work on a worker thread. Language names live on the
 * two buttons and are persisted in the defaultcfg preferences. A touch listener registered with
 * MainActivity hides the keyboard and clears focus on outside touches, which leads back to
 * translate through the focus listener.
 */
package com.galdedex.scantranslation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdedex.scantranslation.MainActivity;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.activity.SelLangActivity;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.b.IdGenerator;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.entity.ContentItem;
import com.galdedex.scantranslation.entity.ItemCollection;
import com.galdedex.scantranslation.entity.TranslationContent;
import com.galdedex.scantranslation.entity.TranslationResult;
import com.galdedex.scantranslation.translate.Translator;
import com.galdedex.scantranslation.util.ClipboardUtil;
import com.galdedex.scantranslation.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TranslateFragment extends Fragment {

    /**
     * Registered with the host in onCreateView and removed in onDestroyView. The same instance
     * must be kept so that it can be removed.
     */
    MainActivity.TouchListener touchListener;
    protected View rootView;
    protected Activity activity;
    private EditText sourceEdit;
    private EditText resultEdit;
    private ImageButton copySourceButton;
    private ImageButton copyResultButton;
    private ImageButton clearSourceButton;
    private Button fromLangButton;
    private Button toLangButton;
    private ImageButton swapButton;
    private SharedPreferences preferences;
    /**
     * Bytes of the translate_pre drawable, computed once in initViews. saveHistory stores them as
     * the image of every history entry.
     */
    private byte[] imageBytes;
    /**
     * Source text, source language name and target language name joined with no separator.
     * translate returns early when a new query equals this value.
     */
    private String lastQuery="";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_translate, container, false);
        // Must be loaded before initListeners, which reads the saved language names into the
        // buttons.
        preferences = activity.getSharedPreferences("defaultcfg", Context.MODE_PRIVATE);
        initViews();
        initListeners();

        // The return value goes to MainActivity. It is false after the keyboard is hidden, and
        // true when the touch is inside the focused box or no EditText has focus.
        touchListener = new MainActivity.TouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                // 获得当前得到焦点的View
                View view = TranslateFragment.this.activity.getCurrentFocus();
                // isTouchOutside is false for a null or non-EditText focus, so view is only used
                // here when it is an EditText. Clearing sourceEdit's focus fires its focus
                // listener, which calls translate.
                if (isTouchOutside(view, event)) {
                    hideKeyboard(view.getWindowToken());
                    sourceEdit.clearFocus();
                    resultEdit.clearFocus();
                    return false;
                }
                else
                    return true;
            }
        };
        ((MainActivity)getActivity()).addTouchListener(touchListener);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity)getActivity()).removeTouchListener(touchListener);
    }

    /**
     * A null token is ignored. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
     * SHOW_FORCED.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private int initViews() {
        sourceEdit = rootView.findViewById(R.id.input);
        resultEdit = rootView.findViewById(R.id.result);

        // The cast requires translate_pre to be a bitmap resource. Its bytes are kept for
        // saveHistory.
        Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.translate_pre)).getBitmap();
        if (bitmap != null) {
            imageBytes = BitmapUtil.bitmapToBytes(bitmap);
        }

        sourceEdit.setText("");
        resultEdit.setText("");

        // Two threads each probe one endpoint and set a Translator availability field when they
        // finish. Nothing in this fragment waits for them, so the fields may still be unset when
        // the first translation starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Translator.getInstance().isGoogleCnReachable()) {
                    Log.i("Tab2Fragment", "checkGoogleLangCN is true");
                    Translator.getInstance().cnAvailable = Boolean.TRUE;
                } else {
                    Log.i("Tab2Fragment", "checkGoogleLangCN is false");
                    Translator.getInstance().cnAvailable = Boolean.FALSE;
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Translator.getInstance().isGoogleComReachable()) {
                    Log.i("Tab2Fragment", "checkGoogleLangEN is true");
                    Translator.getInstance().comAvailable = Boolean.TRUE;
                } else {
                    Log.i("Tab2Fragment", "checkGoogleLangEN is false");
                    Translator.getInstance().comAvailable = Boolean.FALSE;
                }
            }
        }).start();

        return 0;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initListeners() {

        clearSourceButton = this.rootView.findViewById(R.id.edit_clear);
        // On press the clear button's background drops to alpha 50 and gets a red tint. 100 ms
        // after release the background is restored and the source box is emptied. Returning false
        // lets the view's normal touch handling continue.
        clearSourceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getBackground().setAlpha(50);
                    view.getBackground().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.getBackground().setAlpha(255);
                            view.getBackground().clearColorFilter();
                            sourceEdit.setText("");
                        }
                    }, 100);
                }
                return false;
            }
        });
        // Hidden until the source box gains focus.
        clearSourceButton.setVisibility(View.GONE);
        sourceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Log.i("Tab2Fragment", "resultWidgetFrom 获取到焦点了。。。。。。");
                    clearSourceButton.setVisibility(View.VISIBLE);
                } else {
                    Log.i("Tab2Fragment", "resultWidgetFrom 失去焦点了。。。。。。");
                    clearSourceButton.setVisibility(View.GONE);

                    // Losing focus starts a translation. This is also the path the outside-touch
                    // listener reaches after it clears focus.
                    translate();

                }
            }
        });

        sourceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Send, done or an enter key-down all translate and then hide the keyboard.
                // Returning true marks the action as handled; any other action returns false and
                // is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                    translate();

                    hideKeyboard(view.getWindowToken());
                    return true;
                }
                return false;
            }
        });

        resultEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The result box only hides the keyboard on these actions. Editing it never starts
                // a translation.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                    hideKeyboard(view.getWindowToken());
                    return true;
                }
                return false;
            }
        });

        copySourceButton = this.rootView.findViewById(R.id.copy_source);
        // Same press effect as the clear button. After 100 ms it copies the current source text,
        // read at that moment, and shows a toast.
        copySourceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getBackground().setAlpha(50);
                    view.getBackground().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.getBackground().setAlpha(255);
                            view.getBackground().clearColorFilter();
                            ClipboardUtil.copyToClipboard(activity, sourceEdit.getText().toString());
                            Toast.makeText(activity, getString(R.string.message_copied), Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
                }
                return false;
            }
        });
        copyResultButton = this.rootView.findViewById(R.id.copy_result);
        // Same press effect. It copies whatever the result box holds at that moment, which can be
        // the translating placeholder while a request is running.
        copyResultButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getBackground().setAlpha(50);
                    view.getBackground().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.getBackground().setAlpha(255);
                            view.getBackground().clearColorFilter();
                            ClipboardUtil.copyToClipboard(activity, resultEdit.getText().toString());
                            Toast.makeText(activity, getString(R.string.message_copied), Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
                }
                return false;
            }
        });

        fromLangButton = this.rootView.findViewById(R.id.fromLang);
        // Shows the saved source language name, or the auto label when nothing is saved.
        fromLangButton.setText(preferences.getString("fromLang", getString(R.string.auto)));
        fromLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SelLangActivity.class);
                intent.putExtra("type", "from");
                // Request code 1 marks a source-language pick in onActivityResult.
                startActivityForResult(intent,
                        1);
                activity.overridePendingTransition(R.anim.activity_fadein,
                        R.anim.activity_popup_from_bottom);
            }
        });
        toLangButton = this.rootView.findViewById(R.id.toLang);
        // The target falls back to the zh label when nothing is saved.
        toLangButton.setText(preferences.getString("toLang", getString(R.string.zh)));
        toLangButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SelLangActivity.class);
                intent.putExtra("type", "from");
                // Request code 2 marks a target-language pick in onActivityResult.
                startActivityForResult(intent,
                        2);
                activity.overridePendingTransition(R.anim.activity_fadein,
                        R.anim.activity_popup_from_bottom);
            }
        });

        swapButton = this.rootView.findViewById(R.id.swap);
        // Same press effect. After 100 ms it swaps the two button names and saves both with
        // commit, which writes synchronously on the UI thread. No translation is started.
        swapButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getBackground().setAlpha(50);
                    view.getBackground().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.getBackground().setAlpha(255);
                            view.getBackground().clearColorFilter();
                            String curLang = TranslateFragment.this.fromLangButton.getText().toString();
                            TranslateFragment.this.fromLangButton.setText(TranslateFragment.this.toLangButton.getText().toString());
                            TranslateFragment.this.toLangButton.setText(curLang);

                            preferences.edit().putString("fromLang", fromLangButton.getText().toString()).commit();
                            preferences.edit().putString("toLang", toLangButton.getText().toString()).commit();

                        }
                    }, 100);
                }
                return false;
            }
        });
    }

    /*判断是否点击到输入框外部*/
    private boolean isTouchOutside(View view, MotionEvent event) {
        // Only a focused EditText counts. The box's position in the window plus its width and
        // height give its bounds, and the test uses strict inequalities. Example: left 20 and
        // width 300 give right 320, so a touch at x 320 counts as outside.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            //点击的是输入框区域，保留点击EditText的事件
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String curLang;
        switch(requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The button is updated before translate so that the new name enters the
                    // query. The name is saved after the request starts, because translate reads
                    // only the buttons.
                    curLang = data.getStringExtra("SelLang");
                    Log.d("TrsResultActivity", curLang);

                    fromLangButton.setText(curLang);
                    translate();

                    preferences.edit().putString("fromLang", curLang).commit();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    curLang = data.getStringExtra("SelLang");
                    Log.d("TrsResultActivity", curLang);

                    toLangButton.setText(curLang);
                    translate();

                    preferences.edit().putString("toLang", curLang).commit();
                }
                break;
        }
    }

    private void translate() {
        // Empty text returns without touching the result box or lastQuery.
        if (sourceEdit.getText().toString().length() == 0)
            return;

        // When source and target names match, the text is copied straight to the result box. The
        // exception is the auto-detect target, which goes on to a real request.
        if (this.fromLangButton.getText().toString().equals(this.toLangButton.getText().toString()) &&
                !this.toLangButton.getText().toString().equals(getString(R.string.GlobalParams_auto_str))) {
            resultEdit.setText(sourceEdit.getText().toString());
            return;
        }

        // Example: text hi with language names A and B gives hiAB. A second call with the same
        // three values returns at the next check.
        String curQuery = sourceEdit.getText().toString() + this.fromLangButton.getText().toString()
                + this.toLangButton.getText().toString();

        if (curQuery.equals(lastQuery))
            return;
        // Set before the request finishes, so calls made while it is running are skipped. A request
        // that gives no translation clears it, so the same text can be sent again.
        lastQuery = curQuery;

        // Placeholder shown until the worker posts a result or clears the box.
        resultEdit.setText(getString(R.string.translating));
        // The language lookup and the translation run on a worker thread with the text and names
        // read here; every view update goes back through runOnUiThread.
        final String text = sourceEdit.getText().toString();
        final String fromName = this.fromLangButton.getText().toString();
        final String toName = this.toLangButton.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("Tab2Fragment", " 耗时的操作, html = ");
                // Names are turned into codes on the worker thread. The auto-target branch below
                // compares the target code with the literal auto.
                String fromLang = GlobalParams.getInstance().getLangCodeByName(fromName);
                String toLang = GlobalParams.getInstance().getLangCodeByName(toName);

                // Auto target: detected "en" becomes "zh", and anything else, including failed
                // detection, becomes "en". The button is then set to that name, and lastQuery is
                // rebuilt from the new text so the next identical call is skipped.
                if (toLang.equals("auto")) {
                    String detectedLang = Translator.getInstance().detectLanguage(text);
                    if (detectedLang==null)
                        detectedLang = "auto";

                    if (detectedLang.equals("en"))
                        toLang = "zh";
                    else
                        toLang = "en";

                    // The name lookup runs off the UI thread and only the button update is posted.
                    // lastQuery is read from the views when the post runs, so it includes any
                    // edits made in between.
                    final String langName = GlobalParams.getInstance().getNameByLangCode(toLang);
                    TranslateFragment.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toLangButton.setText(langName);
                            lastQuery = sourceEdit.getText().toString() + fromLangButton.getText().toString()
                                    + toLangButton.getText().toString();
                        }
                    });
                }

                // Receives the codes, including the resolved target when auto was chosen. A null
                // return counts as failure.
                final TranslationResult translationResult = Translator.getInstance().translate(TranslateFragment.this.activity,
                        text, fromLang, toLang);

                // The failure path replaces the translating placeholder with an empty box.
                if (translationResult == null) {
                    TranslateFragment.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resultEdit.setText("");
                            lastQuery = "";
                        }
                    });
                    return ;
                }

                // Joins each part's target text. Null parts are skipped, and a newline is added
                // after any part that lacks one. Example: parts A, null and B plus a newline give
                // A, newline, B, newline.
                final StringBuilder builder = new StringBuilder();
                for (TranslationContent content : translationResult.getLstContent()) {
                    String strContent = content.getToContent();
                    if (strContent == null)
                        continue;
                    builder.append(strContent);
                    if (strContent.contains("\n"))
                        continue;
                    builder.append("\n");
                }

                // saveHistory reads both boxes, so it runs here on the UI thread only after the
                // result text has been set.
                TranslateFragment.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty join clears the box as for a null result and saves no history.
                        if (builder.length() > 0) {
                            resultEdit.setText(builder.toString());
                            saveHistory();
                        } else {
                            resultEdit.setText("");
                            lastQuery = "";
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds an entry from the boxes' current text, the stored drawable bytes, a new IdGenerator
     * id as its title and the local time as its fileName. It then puts the entry at the front of
     * the collection stored under historys in defaultcfg.
     */
    private void saveHistory() {
        ContentItem item = new ContentItem();
        item.imageData = imageBytes;
        item.sourceText = sourceEdit.getText().toString();
        item.targetText = resultEdit.getText().toString();

        String title = IdGenerator.nextId();

        // fileName takes the current time in yyyy-MM-dd HH:mm:ss form, using the default locale
        // and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        item.fileName = formatter.format(date);
        item.title = title;

        // When nothing is stored a new collection is started; otherwise the stored object is cast
        // to ItemCollection.
        Object obj = SharedPrefsHelper.getInstance().getObject("defaultcfg", "historys");
        ItemCollection itemCollection = null;
        if (obj == null)
            itemCollection = new ItemCollection();
        else
            itemCollection = (ItemCollection) obj;

        //如果重复，则删除旧的
        for (int i=0; i<itemCollection.items.size(); i++) {
            if (itemCollection.items.get(i).title.equals(title)) {
                itemCollection.items.remove(i);
                break;
            }
        }
        itemCollection.items.addFirst(item);
        // The whole collection is written back on every save.
        SharedPrefsHelper.getInstance().putObject("defaultcfg", "historys", itemCollection);
    }
}
