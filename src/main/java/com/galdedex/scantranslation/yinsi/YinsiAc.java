/*
 * Screen that shows the privacy policy page in a WebView under a custom toolbar and closes through
 * a back arrow or a swipe-back gesture. onCreate sets the layout, configures the toolbar, then
 * loads the page. A WebViewClient keeps later link navigation inside the same view.
 */
package com.galdedex.scantranslation.yinsi;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.b.GlobalParams;

import com.gyf.immersionbar.ImmersionBar;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class YinsiAc extends SwipeBackActivity {

    private WebView webView;
    private void setupToolbar() {
        // Offsets the header view below the status bar and colours the navigation bar white.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.titleBar(R.id.header_register);
        bar.navigationBarColor(R.color.white);
        bar.init();
        Toolbar toolbar = findViewById(R.id.header_register);
        // Setting the toolbar as the action bar must happen before getSupportActionBar() can
        // return it below.
        setSupportActionBar(toolbar);
        // The title is cleared because it is shown in the separate header_title TextView.
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.header_title);
        titleView.setText(getString(R.string.str_privacy));
        // Hiding the built-in title and home icon leaves only the custom title and back arrow
        // visible.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_privacy);
        setupToolbar();

        webView = findViewById(R.id.webView);
        int fontMode = GlobalParams.getInstance().getFontSizeMode();
        if (fontMode != 0) {
            GlobalParams.getInstance().getFontSizeMode();
        }

        webView.loadUrl("https://app.example/privacy.html");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //写上此行，就可以让本地的WebView组件处理所有地url
                view.loadUrl(url);
                // Returning true cancels the original navigation, which the explicit loadUrl above
                // has already replaced.
                return true;
            }
        });
    }
}
