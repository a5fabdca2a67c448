/*
 * Hosts four fragment pages in a ViewPager linked to a tab indicator, and retitles the toolbar
 * when a page is selected. On creation it logs display metrics and stores the density in
 * GlobalParams, styles the system bars, starts the asynchronous OCR token request, initializes
 * mobile ads and reads the channel metadata. Touch events reaching the activity go to every
 * registered TouchListener before normal dispatch. The back key sends the task to the background
 * instead of finishing the activity.
 */
package com.galdedex.scantranslation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.fragment.HistoryFragment;
import com.galdedex.scantranslation.fragment.ScanFragment;
import com.galdedex.scantranslation.fragment.SettingsFragment;
import com.galdedex.scantranslation.fragment.TranslateFragment;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Stays false until the OCR token callback reports success; it is set on whatever thread the
     * SDK uses for that callback.
     */
    private boolean ocrReady;
    /**
     * dispatchTouchEvent walks this list with a for-each loop, so a listener must not add or
     * remove listeners from inside onTouch. A listener added twice is called twice per event.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();
    private AlphaTabsIndicator tabIndicator;
    private AlertDialog.Builder alertBuilder;

    /**
     * The OCR error callback calls this, so the dialog is built through runOnUiThread. That runs
     * at once on the UI thread and is posted from any other thread. It relies on alertBuilder,
     * which onCreate sets before initOcr runs.
     */
    private void showAlert(final String title, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertBuilder.setTitle(title).setMessage(msg).setPositiveButton(getString(R.string.ok), null).show();
            }
        });
    }

    /**
     * Setting the channel name from the channel metadata is the side effect onCreate relies on.
     * Any failure, including absent metadata, falls back to "default" and leaves the channel name
     * unchanged.
     */
    private String getChannel() {
        String channelName;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.d("CHANNEL:",channelName);
            GlobalParams.getInstance().setChannelName(channelName);
            return channelName;
        } catch (Exception e) {
            return "default";
        }
    }

    /**
     * The request is asynchronous: success only flips ocrReady, and failure logs the error and
     * shows the authorize_error alert.
     */
    private void initOcr() {

        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();

                ocrReady = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                showAlert(getString(R.string.error), getString(R.string.authorize_error));
                Log.d("token error:", error.getMessage());
            }
        }, getApplicationContext());
    }

    /**
     * Besides logging, the only effect is storing density as the font scale. Example: 1080 px wide
     * at density 3.0 logs 360 dp; the int cast truncates any fraction.
     */
    public void logScreenMetrics(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //获取屏幕的宽和高
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        //获取屏幕密度
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        GlobalParams.getInstance().setFontScale(density);
        Log.d("h_bl", "屏幕宽度（像素）：" + width);
        Log.d("h_bl", "屏幕高度（像素）：" + height);
        Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        Log.d("h_bl", "屏幕宽度（dp）：" + (int) (width / density));
        Log.d("h_bl", "屏幕高度（dp）：" + (int) (height / density));
    }

    protected void initStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimaryDark).navigationBarColor(R.color.colorPrimaryDark).init();
    }

    public void addTouchListener(TouchListener touchListener) {
        touchListeners.add(touchListener);
    }

    public void removeTouchListener(TouchListener touchListener) {
        touchListeners.remove(touchListener);
    }

    /**
     * Listeners only observe events. Their return values are ignored and every event still reaches
     * super.dispatchTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (TouchListener listener : touchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logScreenMetrics();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        alertBuilder = new AlertDialog.Builder(this);


        initStatusBar();

        ViewPager viewPager = findViewById(R.id.viewPager);

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        // With four pages, a limit of 4 keeps every page fragment attached instead of tearing down
        // pages away from the current one.
        viewPager.setOffscreenPageLimit(4);

        tabIndicator = findViewById(R.id.alphaIndicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.g(0).g(0);
        tabIndicator.g(1).g(0);
        tabIndicator.g(2).g(0);
        tabIndicator.g(3).g(0);

        // Runs after alertBuilder is created, so an early token failure can still show its alert.
        initOcr();


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        // Runs after the other setup and overwrites the channel name in GlobalParams.
        getChannel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.destroy(this, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key stops the default finish(). moveTaskToBack(false) moves the task only
        // when this activity is the task root.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            moveTaskToBack(false);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The boolean result is not read by dispatchTouchEvent.
     */
    public interface TouchListener {
        boolean onTouch(MotionEvent event);
    }

    /**
     * Serves as both the page adapter and the page-change listener. The constructor builds the
     * fragments in a fixed order, and onPageSelected branches on those same indexes.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new ScanFragment());
            fragments.add(new TranslateFragment());
            fragments.add(new HistoryFragment());
            fragments.add(new SettingsFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
            // that position. After the activity is recreated, the restored fragments are used
            // rather than these instances.
            return fragments.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                tabIndicator.g(0).g(tabIndicator.g(0).getBadgeNumber() - 1);
                getSupportActionBar().setTitle(R.string.main_tabtitle_1);
            } else if(1 == position) {
                getSupportActionBar().setTitle(R.string.main_tabtitle_2);
            }else if(2 == position) {
                tabIndicator.getCurrentItemView().f();
                getSupportActionBar().setTitle(R.string.title_history);
            }else if(3 == position){
                tabIndicator.j();
                getSupportActionBar().setTitle(R.string.ad_delete);
            }
        }
    }
}
