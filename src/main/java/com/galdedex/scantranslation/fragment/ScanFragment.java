/*
 * Shows a list with a capture entry and a gallery entry, and turns the chosen picture into
 * recognized text shown on a result screen. A click on an entry starts the camera or crop screen
 * for a result. onActivityResult shows a progress dialog, works out the image path and passes it
 * to recognizeImage. recognizeImage sends the path to TranslateApi.recognize, and its callback
 * opens TrsResultActivity. onCreateView must build the recycler view before the adapter and the
 * decoration, and the items before the adapter.
 */
package com.galdedex.scantranslation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.activity.TrsResultActivity;
import com.galdedex.scantranslation.ads.AdHelper;
import com.galdedex.scantranslation.adapter.CommonAdapter;
import com.galdedex.scantranslation.api.TranslateApi;
import com.galdedex.scantranslation.commonview.ItemDividerDecoration;
import com.galdedex.scantranslation.entity.ItemInfo;
import com.galdedex.scantranslation.entity.PersonSection;
import com.galdedex.scantranslation.util.FileUtil;
import com.galdedex.scantranslation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends Fragment {

    private static final String TAG = "Tab1Fragment:";
    protected Activity activity;
    protected View rootView;
    /**
     * Backing list for the adapter: index 0 is a header row, index 1 is capture and index 2 is
     * gallery. The click handler depends on these positions.
     */
    private List<PersonSection> items;
    RecyclerView recyclerView;
    private CommonAdapter adapter;
    private AdHelper adHelper;
    private ArrayList<Integer> dividerPositions;
    /**
     * onActivityResult creates the dialog and recognizeImage uses it. The field holds only the
     * most recent dialog, so a second result arriving before the first finishes would replace it.
     */
    private KProgressHUD progressDialog;
    private RefreshLayout refreshLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stays empty unless a branch below sets it. recognizeImage stops at once on an empty
        // path.
        String picFilePath = "";
        // 106 is the request code the capture entry starts the camera screen with. That screen was
        // given the FileUtil.getPicFile path as outputFilePath, so the same path is read back here
        // instead of from data.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            KProgressHUD dialog = KProgressHUD.create(activity);
            dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            dialog.n(getString(R.string.label_process));
            dialog.l(true);
            dialog.k(1);
            dialog.m(0.2f);
            dialog.p();
            // Stored before recognizeImage runs, because recognizeImage dismisses this dialog on
            // its empty-path exit, its result callback and a failed call.
            progressDialog = dialog;

            picFilePath = FileUtil.getPicFile(activity.getApplicationContext()).getAbsolutePath();
        }
        else if (requestCode == 203) {
            // 203 is the request code the crop screen is started with. The result is
            // read before checking resultCode so that a failed crop can still report its error.
            CropImageView.CropResult result = new CropImageContract().parseResult(resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                KProgressHUD dialog = KProgressHUD.create(activity);
                dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                dialog.n(getString(R.string.label_process));
                dialog.l(true);
                dialog.k(1);
                dialog.m(0.2f);
                dialog.p();
                progressDialog = dialog;
                // Path of the cropped image, taken from the crop result. An empty value ends at
                // recognizeImage's early return.
                picFilePath = result.getUriFilePath(activity, false);
            }
            else {
                // Only result code 204 shows the crop error. Any other non-OK result, such as a
                // cancel, returns with no dialog and no message.
                if (resultCode == 204) {
                    Toast.makeText(activity, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
        else {
            // Any other request code is left to the superclass call above.
            return;
        }

        recognizeImage(picFilePath);
    }

    /**
     * On success the callback logs the text, then starts TrsResultActivity with the text as
     * result, an empty resultTo, refer set to camera and the original image path. An exception
     * thrown by the recognize call itself is caught here and reported with the recognition-failure
     * toast.
     */
    private void recognizeImage(final String imagePath) {
        if (StringUtil.isEmpty(imagePath)) {
            progressDialog.i();
            return;
        }

        try {
            TranslateApi.recognize(activity, imagePath, new TranslateApi.TranslateCallback() {
                @Override
                public void onResult(String result) {
                    progressDialog.i();
                    Log.d(TAG, result);
                    Intent intent = new Intent(activity, TrsResultActivity.class);
                    intent.putExtra("result", result);
                    intent.putExtra("resultTo", "");
                    intent.putExtra("refer", "camera");
                    intent.putExtra("imagePath", imagePath);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            progressDialog.i();
            Toast.makeText(activity, getString(R.string.reg_fail), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity. Any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scan, container, false);
        initRecyclerView();
        initItems();
        initAdapter();
        initDecoration();
        initRefresh();
        return rootView;
    }

    protected void initRecyclerView() {
        recyclerView = this.rootView.findViewById(R.id.lv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
    }

    /**
     * Refresh and load-more are both switched off, so the pull gesture does nothing here. The
     * listener would only end a refresh after 500 ms.
     */
    protected void initRefresh(){
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                refreshLayout1.finishRefresh(500);
            }
        });
    }

    protected void initAdapter() {
        adapter = new CommonAdapter(R.layout.item_section_content, R.layout.def_section_head, items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // No header view is added to the adapter, so position lines up with the items
                // index. Position 0 is the section head and is ignored.
                if (items.get(position).isHeader) {
                    return;
                }
                // The capture entry tells the camera screen to write its photo to the app's
                // picture file with contentType general. The result comes back as request 106.
                if (position == 1) {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    String picFilePath = FileUtil.getPicFile(activity.getApplication()).getAbsolutePath();
                    intent.putExtra("outputFilePath", picFilePath);
                    intent.putExtra("contentType", "general");
                    startActivityForResult(intent,
                            106);
                    activity.overridePendingTransition(R.anim.activity_fadein,
                            R.anim.activity_fadeout);
                }
                else if (position == 2) {
                    // The gallery entry opens the crop screen with default options and no preset
                    // image URI. The result comes back as request 203.
                    startActivityForResult(new CropImageContract().createIntent(activity,
                            new CropImageContractOptions(null, new CropImageOptions())), 203);
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);

        // The recycler view's parent is passed only for layout parameters, and attachToRoot false
        // leaves the attaching to addFooterView.
        View footerView = getLayoutInflater().inflate(R.layout.def_foot_list_view, (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(footerView,  0);

        adHelper = new AdHelper();
        adHelper.loadPrimaryAd(
                activity,rootView);
    }

    protected void initItems() {
        items = new ArrayList<>();
        // Built as a header with no content. The click handler skips it through its isHeader flag.
        items.add(new PersonSection(true, null, false));
        // Each icon is cast to BitmapDrawable, so these resources must be bitmap images. A vector
        // drawable would throw ClassCastException.
        items.add(new PersonSection(new ItemInfo(getString(R.string.capture), getString(R.string.capture_detail), null,
                ((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_capture_blue)).getBitmap())));
        items.add(new PersonSection(new ItemInfo(getString(R.string.gallery), getString(R.string.gallery_detail), null,
                ((BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_collection_logo_blue)).getBitmap())));
    }

    protected void initDecoration() {
        // A new list of the values 0, 1, 0, 2 is built on each onCreateView and handed to
        // ItemDividerDecoration, which decides how to read them.
        dividerPositions = new ArrayList<>();
        dividerPositions.add(0);
        dividerPositions.add(1);
        dividerPositions.add(0);
        dividerPositions.add(2);
        recyclerView.addItemDecoration(new ItemDividerDecoration(activity, dividerPositions));
    }
}
