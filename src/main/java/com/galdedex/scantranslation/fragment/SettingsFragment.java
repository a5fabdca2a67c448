/*
 * Shows a fixed settings list of a header, a row with the ic_policy icon and a version row, with
 * an adaptive banner ad in the list footer. onCreateView builds the rows with loadItems, hands
 * that list to the adapter in initAdapter, and turns pull-to-refresh off. initAdapter also finds
 * the ad container in the footer and posts loadAd five seconds later; loadAd sizes the banner
 * through getAdSize from that container's width. Tapping the version row calls openMarket, which
 * picks a store app from the channel name in GlobalParams and falls back to a web page or a toast
 * when no app can open the listing.
 */
package com.galdedex.scantranslation.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.adapter.CommonAdapter;
import com.galdedex.scantranslation.b.GlobalParams;
import com.galdedex.scantranslation.commonview.ItemDividerDecoration;
import com.galdedex.scantranslation.entity.ItemInfo;
import com.galdedex.scantranslation.entity.PersonSection;
import com.galdedex.scantranslation.util.AppInfoHelper;
import com.galdedex.scantranslation.yinsi.YinsiAc;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {
    protected View rootView;
    RecyclerView recyclerView;
    private CommonAdapter adapter;
    protected Activity activity;
    private RefreshLayout refreshLayout;
    /**
     * Rows are fixed at three: index 0 is the header, 1 the policy row and 2 the version row. The
     * click listener reads this field by adapter position, so the order here decides what each tap
     * does.
     */
    private List<PersonSection> settingItems = new ArrayList<>();
    /**
     * Frame inside the footer view, set in initAdapter. It holds the banner and supplies the width
     * used by getAdSize.
     */
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Created in initAdapter; onDestroyView uses it to drop the delayed ad load, so it must exist
     * by the time the view is destroyed.
     */
    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity feeds the layout manager, drawables, the ad view and intents; a host that
        // is not an Activity makes this cast throw ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        initRecyclerView();
        // loadItems replaces settingItems with a new list, so it must run before initAdapter,
        // which passes the current list to the adapter; the other order would hand the adapter the
        // initial empty list.
        loadItems();
        initAdapter();
        recyclerView.addItemDecoration(new ItemDividerDecoration(activity));
        initRefreshLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs the resume under the "Tab4Fragment" tag; nothing is reloaded here, so the rows
        // stay as they were built in onCreateView.
        Log.d("Tab4Fragment", "Activity onResume");
    }

    /**
     * Drops the pending ad load posted in initAdapter; a new view posts its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any previous child is removed first, so repeated calls leave a single ad view in the
     * container. adContainer is set in initAdapter, so this must not run before that. The size is
     * set before adView.loadAd is called with the request.
     */
    private void loadAd() {
        adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels;
        // Converts pixels to dp for the adaptive size. For example, a 1080 px container at density
        // 2.75 gives 392.7, truncated to 392 dp; with a width of 0, a screen 1080 px wide gives
        // the same result.
        int adWidth = (int) (adWidthPixels / density);
        // Get the ad size for the width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    protected void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    protected void loadItems() {
        settingItems = new ArrayList<>();
        // The header row at index 0 carries no title text.
        settingItems.add(new PersonSection(true, null, false));
        // Each icon is read as a BitmapDrawable, so the drawables must be bitmap resources; a
        // vector drawable would make this cast throw ClassCastException.
        settingItems.add(new PersonSection(new ItemInfo(getString(R.string.webregister),
                "",
                null,
                ((BitmapDrawable) ContextCompat.getDrawable(activity,
                        R.drawable.ic_policy)).getBitmap())));
        // The second field holds the version name from AppInfoHelper, shown on the version row at
        // position 2.
        settingItems.add(new PersonSection(new ItemInfo(getString(R.string.version),
                AppInfoHelper.getVersionName(activity),
                null,
                ((BitmapDrawable) ContextCompat.getDrawable(activity,
                        R.drawable.ic_version)).getBitmap())));
    }

    protected void initAdapter() {
        adapter = new CommonAdapter(R.layout.item_info_dia, R.layout.setting_section_head, settingItems);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PersonSection personSection = settingItems.get(position);
                if (personSection.isHeader)
                    return;
                // Positions match the fixed rows from loadItems: 1 opens the YinsiAc screen and 2
                // opens the store listing. Any other position does nothing.
                if (position == 1) {
                    Intent intent = new Intent(activity, YinsiAc.class);
                    startActivity(intent);
                } else if (position == 2)
                    openMarket(activity);
            }
        });

        recyclerView.setAdapter(adapter);

        View footerView = getLayoutInflater().inflate(
                R.layout.c_footer_placeholder, (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(footerView, 0);
        // The container is looked up in the footer, so it exists only once this footer is
        // inflated; loadAd and getAdSize depend on this assignment.
        adContainer = footerView.findViewById(R.id.fl_adplaceholder);

        // Loading waits 5 seconds, so the footer has normally been laid out by then. getAdSize can
        // then use the container's real width instead of the screen-width fallback. A view
        // destroyed before then drops the request in onDestroyView.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                loadAd();
            }

        }, 5000);
    }

    /**
     * Opens this package's store listing in the store app chosen by the channel name. An
     * unrecognised name falls back to com.android.vending. The name must not be null, because
     * equals is called on it and only ActivityNotFoundException is caught.
     */
    public void openMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            String marketName = GlobalParams.getInstance().getChannelName();
            // Only one branch can match. setPackage restricts the intent to that one store app, so
            // the resolveActivity check below succeeds only when that exact app is installed.
            if (marketName.equals("googleplay")) {
                intent.setPackage("com.android.vending");
            } else {
                if (marketName.equals("yingyongbao")) {
                    intent.setPackage("com.tencent.android.qqdownloader");
                } else {
                    if (marketName.equals("xiaomi")) {
                        intent.setPackage("com.xiaomi.market");
                    } else {
                        if (marketName.equals("huawei")) {
                            intent.setPackage("com.huawei.appmarket");
                        } else {
                            if (marketName.equals("baidu")) {
                                intent.setPackage("com.baidu.appsearch");
                            } else {
                                if (marketName.equals("wandoujia")) {
                                    intent.setPackage("com.wandoujia.phoenix2");
                                } else {
                                    if (marketName.equals("qihu")) {
                                        intent.setPackage("com.qihoo.appstore");
                                    } else {
                                        if (marketName.equals("taobao")) {
                                            // This channel tries one package first and, when no
                                            // activity resolves, switches to the
                                            // com.wandoujia.phoenix2 package; the check below
                                            // decides whether either is usable.
                                            intent.setPackage("com.pp.assistant");
                                            if (intent.resolveActivity(context.getPackageManager()) == null)
                                                intent.setPackage("com.wandoujia.phoenix2");
                                            intent.resolveActivity(context.getPackageManager());

                                        } else {
                                            if (marketName.equals("anzhuo")) {
                                                intent.setPackage("com.hiapk.marketpho");
                                            } else {
                                                if (marketName.equals("anzhi")) {
                                                    intent.setPackage("cn.goapk.market");
                                                } else {
                                                    if (marketName.equals("sanxing")) {
                                                        intent.setPackage("com.sec.android.app.samsungapps");
                                                    } else {
                                                        if (marketName.equals("lianxiang")) {
                                                            intent.setPackage("com.lenovo.leos.appstore");
                                                        } else {
                                                            if (marketName.equals("jiuyao")) {
                                                                intent.setPackage("com.dragon.android.pandaspace");
                                                            } else {
                                                                intent.setPackage("com.android.vending");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Resolving first avoids starting an intent with no handler. For example, "xiaomi" on
            // a device without that store shows the toast, while "googleplay" without the store
            // app tries the https listing and does nothing if that cannot resolve either. An
            // unrecognised name whose fallback store is missing also ends at the toast, because
            // the check compares the channel name, not the package.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                if (marketName.equals("googleplay")) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(webIntent);
                    }
                } else
                    Toast.makeText(context, R.string.market_not_registered, Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException anfe) {
            // A start that finds no activity despite the earlier check is only logged, so the
            // settings screen stays open.
            Log.e("tab4", "GoogleMarket Intent not found");
        }
    }

    protected void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);// 禁止列表上拉加载
        // With refresh disabled the pull gesture is off; the listener only closes a refresh 500 ms
        // after one starts, without reloading any rows.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(500);
            }
        });
    }
}
