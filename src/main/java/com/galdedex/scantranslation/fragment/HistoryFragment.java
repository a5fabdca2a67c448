/*
 * Shows saved history entries as a pull-to-refresh list with a header row and a footer, and lets
 * the user reopen, delete or clear entries. The ItemCollection stored under the "historys" key of
 * "defaultcfg" is the source of truth: loadHistory copies it into historyItems, and each delete or
 * clear writes the collection back before the list is reloaded and redrawn. onCreateView must find
 * the RecyclerView before the adapter is attached, and must load the history before the adapter is
 * built on historyItems. An ad is requested after a delay, and onDestroyView drops that request if
 * the view goes away first.
 */
package com.galdedex.scantranslation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.ads.AdHelper;
import com.galdedex.scantranslation.activity.TrsResultActivity;
import com.galdedex.scantranslation.adapter.CommonAdapter;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.commonview.ItemDividerDecoration;
import com.galdedex.scantranslation.entity.ContentItem;
import com.galdedex.scantranslation.entity.ItemCollection;
import com.galdedex.scantranslation.entity.ItemInfo;
import com.galdedex.scantranslation.entity.PersonSection;
import com.galdedex.scantranslation.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {
    protected View rootView;
    RecyclerView recyclerView;
    private CommonAdapter adapter;
    protected Activity activity;
    private RefreshLayout refreshLayout;
    /**
     * Row model shared with the adapter and both click listeners, which index it by adapter
     * position; loadHistory refills this same list object instead of replacing it.
     */
    private List<PersonSection> historyItems = new ArrayList<>();
    private AdHelper adHelper;
    private Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is used for intents, the layout manager and the header view; a host that is
        // not an Activity makes this cast throw ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_his, container, false);
        initRecyclerView();
        loadHistory();
        initAdapter();
        recyclerView.addItemDecoration(new ItemDividerDecoration(activity, 69));
        initRefreshLayout();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    protected void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    protected void clearHistory() {
        // Does nothing when no history has been stored; otherwise the emptied collection is
        // written back under the same key, so the next loadHistory yields only the header row.
        Object collectionObject = SharedPrefsHelper.getInstance().getObject("defaultcfg", "historys");
        if (collectionObject == null)
            return;
        ItemCollection historys = (ItemCollection) collectionObject;
        historys.items.clear();
        SharedPrefsHelper.getInstance().putObject("defaultcfg", "historys", historys);
    }

    protected void deleteHistory(int id) {
        Object collectionObject = SharedPrefsHelper.getInstance().getObject("defaultcfg", "historys");
        if (collectionObject == null)
            return;
        ItemCollection historys = (ItemCollection) collectionObject;
        // Valid ids run from 0 to the stored size minus 1. For example, the header's adapter
        // position 0 maps to id -1 and is ignored, and with 3 stored items id 3 is ignored too.
        if (id < 0 || id > (historys.items.size() - 1))
            return;//禁止删除标题
        historys.items.remove(id);
        SharedPrefsHelper.getInstance().putObject("defaultcfg", "historys", historys);
    }

    protected void loadHistory() {
        Object collectionObject = SharedPrefsHelper.getInstance().getObject("defaultcfg", "historys");
        // When nothing is stored, the list is left as it was, so a first load with no history
        // shows no header row.
        if (collectionObject == null)
            return;
        ItemCollection historys = (ItemCollection) collectionObject;
        // Clearing first keeps reloads from appending duplicates; the header is always index 0, so
        // stored item i lands at position i + 1.
        historyItems.clear();
        historyItems.add(new PersonSection(true, getString(R.string.history), false));
        for (ContentItem item : historys.items)
            historyItems.add(new PersonSection(new ItemInfo(item.title, item.sourceText, item.targetText, BitmapUtil.bytesToBitmap(item.imageData))));
    }

    protected void initAdapter() {
        adapter = new CommonAdapter(R.layout.item_row_simple, R.layout.ps_section_head, historyItems);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PersonSection personSection = historyItems.get(position);
                ItemInfo item = personSection.itemInfo;
                // Header rows open nothing; other rows pass their texts to TrsResultActivity with
                // an empty image path and the "historyRefer" marker.
                if (personSection.isHeader)
                    return;
                Intent intent = new Intent(activity, TrsResultActivity.class);
                intent.putExtra("result", item.getSubtitle());
                intent.putExtra("resultTo", item.getDetail());
                intent.putExtra("imagePath", "");
                intent.putExtra("refer", "historyRefer");
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                PersonSection personSection = historyItems.get(position);
                // Returning false for the header leaves the long press unconsumed; true marks it
                // handled once the menu is shown.
                if (personSection.isHeader)
                    return false;
                showItemMenu(view, position);
                return true;
            }
        });

        recyclerView.setAdapter(adapter);
        // The footer is inflated against the RecyclerView's parent only for layout params, since
        // attachToRoot is false; addFooterView then places it at footer index 0.
        View footerView = getLayoutInflater().inflate(
                R.layout.b_footer_placeholder, (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(footerView, 0);

        // The ad is requested 10 seconds after setup, using the activity and rootView held at that
        // moment, unless the view is destroyed first.
        adHelper = new AdHelper();
        // A Handler made with no arguments is bound to the looper of the thread running
        // onCreateView, so the delayed ad request runs on that thread.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                adHelper.loadPrimaryAd(activity, rootView);
            }
        }, 10000);
    }

    /**
     * Drops the pending ad request posted in initAdapter; a new view posts its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * position is the adapter position, and the header occupies position 0, so deleteHistory gets
     * position - 1. For example, position 3 removes stored item 2. Menu index 0 deletes one entry
     * and any other index clears all. Both choices reload and redraw the whole list.
     */
    public void showItemMenu(View view, final int position) {
        e.e.b.e_2.a menuDialog = new e.e.b.e_2.a(getActivity());
        menuDialog.a(null, new String[]{getString(R.string.delete), getString(R.string.clean)}, new e.e.b.j.c_2() {
            @Override
            public void a(int index, String item) {
                if (index == 0)
                    deleteHistory(position - 1);
                else
                    clearHistory();
                loadHistory();
                adapter.notifyDataSetChanged();
            }
        }).o();
    }

    protected void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(android.R.color.white, android.R.color.white);
        com.scwang.smart.refresh.header.MaterialHeader header = new com.scwang.smart.refresh.header.MaterialHeader(activity);
        header.setShowBezierWave(true);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadMore(false);// 禁止列表上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh rereads storage into the same list and redraws it;
                // finishRefresh(500) closes the header after 500 ms.
                loadHistory();
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(500);
            }
        });
    }
}
