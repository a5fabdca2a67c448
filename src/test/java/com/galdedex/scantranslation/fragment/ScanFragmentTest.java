/*
 * Drives the scan tab's list, where row 0 is a header, row 1 opens the camera screen and row 2
 * opens the crop screen. A picture from either path is read by OCR while a progress dialog shows.
 * The dialog is then dismissed and TrsResultActivity opens with the recognized lines as
 * words_result JSON, refer "camera" and the picture's path. A test picture with two bold text
 * lines is drawn on a canvas, so recognition is checked against known text. The crop path also
 * shows a toast on error and does nothing on cancel.
 */
package com.galdedex.scantranslation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.galdedex.scantranslation.MainActivity;
import com.galdedex.scantranslation.R;
import com.galdedex.scantranslation.activity.TrsResultActivity;
import com.galdedex.scantranslation.b.SharedPrefsHelper;
import com.galdedex.scantranslation.entity.ItemCollection;
import com.galdedex.scantranslation.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFragmentTest {
    private MainActivity activity;
    private RecyclerView list;
    private Dialog licenceAlert;

    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Measuring and laying out first lets the RecyclerView create the view holder for this
        // position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent click(int position) {
        row(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Draws black bold text on a white 900 × 320 bitmap, "HELLO WORLD" at y 120 and "GOOD MORNING"
     * at y 240, and saves it as a PNG in the cache folder.
     */
    private File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(900, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(60);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("HELLO WORLD", 40, 120, paint);
        canvas.drawText("GOOD MORNING", 40, 240, paint);
        File file = new File(activity.getCacheDir(), "lines.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Intent awaitResultScreen(Dialog hud) throws Exception {
        // The progress dialog must be a new dialog, not the licence alert, and must be showing
        // while recognition runs.
        assertNotSame(licenceAlert, hud);
        assertTrue(hud.isShowing());
        // Polls at most 600 × 50 ms, about 30 s, until some activity has started.
        for (int i = 0; i < 600 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrsResultActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(hud.isShowing());
        JSONArray words = new JSONObject(started.getStringExtra("result")).getJSONArray("words_result");
        // The two lines come back in drawing order, top line first.
        assertEquals(2, words.length());
        assertEquals("HELLO WORLD", words.getJSONObject(0).getString("words"));
        assertEquals("GOOD MORNING", words.getJSONObject(1).getString("words"));
        assertEquals("camera", started.getStringExtra("refer"));
        return started;
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.lv_content);
        // The latest dialog right after start-up is the licence alert. It is kept so later checks
        // can tell it from the progress dialog.
        licenceAlert = ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsRowsAndCameraPictureOpensResultScreen() throws Exception {
        start();
        // Four rows in total: row 0 holds a tv_title header, row 1 is capture and row 2 is
        // gallery.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.capture), ((TextView) row(1).findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.gallery), ((TextView) row(2).findViewById(R.id.title)).getText().toString());
        assertNotNull(row(0).findViewById(R.id.tv_title));

        Intent camera = click(1);
        String picPath = FileUtil.getPicFile(activity).getAbsolutePath();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen is told to write to FileUtil.getPicFile's path, and the same path
        // later comes back as imagePath.
        assertEquals(picPath, camera.getStringExtra("outputFilePath"));

        // The drawn picture's path is set in system property camera.picture while the camera
        // screen runs, and the property is cleared in finally.
        System.setProperty("camera.picture", picture().getPath());
        try {
            Activity cameraScreen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
            // The camera screen's own result code and intent are delivered back as the answer to
            // the camera launch.
            shadowOf(activity).receiveResult(camera, shadowOf(cameraScreen).getResultCode(), shadowOf(cameraScreen).getResultIntent());
        } finally {
            System.clearProperty("camera.picture");
        }
        Intent started = awaitResultScreen(ShadowDialog.getLatestDialog());
        assertEquals(picPath, started.getStringExtra("imagePath"));

        // Running the result screen translates the OCR lines and saves an entry whose image data
        // is not empty.
        TrsResultActivity result = Robolectric.buildActivity(TrsResultActivity.class, started).setup().get();
        TextView translated = result.findViewById(R.id.result_text);
        for (int i = 0; i < 400 && translated.getText().toString().equals(result.getString(R.string.translating)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("你好世界\n好早上\n", translated.getText().toString());
        ItemCollection history = (ItemCollection) SharedPrefsHelper.getInstance().getObject("defaultcfg", "historys");
        assertTrue(history.items.getFirst().imageData.length > 0);
    }

    @Test
    public void cropResultsOpenResultScreenToastOnErrorAndIgnoreCancel() throws Exception {
        start();
        Intent crop = click(2);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());

        // Result code 204 with an exception in the crop result shows a toast containing the
        // exception's message.
        Intent error = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(null, null, new Exception("bad crop"), new float[0], null, 0, null, 1));
        shadowOf(activity).receiveResult(crop, 204, error);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bad crop"));

        // A cancelled crop starts no activity and opens no dialog; the latest dialog is still the
        // licence alert.
        shadowOf(activity).receiveResult(click(2), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertSame(licenceAlert, ShadowDialog.getLatestDialog());

        // A successful crop points at the drawn file. After OCR, the result screen's imagePath
        // names a file that exists.
        Intent ok = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(null, Uri.fromFile(picture()), null, new float[0], null, 0, null, 1));
        shadowOf(activity).receiveResult(click(2), Activity.RESULT_OK, ok);
        assertTrue(new File(awaitResultScreen(ShadowDialog.getLatestDialog()).getStringExtra("imagePath")).isFile());
    }
}
