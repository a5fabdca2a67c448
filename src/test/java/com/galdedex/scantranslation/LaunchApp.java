/*
 * Runs the app's launcher activity inside Robolectric with native graphics and lets its
 * main-looper work settle. It then writes the visible texts to stdout and a PNG of the screen to
 * target/start/screen.png. The latest dialog, if it is still showing, is listed and drawn centred
 * on top of the screen image. printTexts walks the view tree recursively.
 */
package com.galdedex.scantranslation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (tools/start.sh): starts the manifest's launcher activity as a phone's launcher
 * does, prints the screen's visible texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher entry the same way a home screen does, so no activity
        // class is hard-coded.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views are measured and laid out.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Advances the simulated clock by 2 seconds and runs every main-thread task posted for
        // that span, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        // Returns null when no dialog has been created.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Started " + launcher.getName() + "; visible texts:");
        printTexts(screen);
        // Requires a non-zero decor size, because Bitmap.createBitmap rejects a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            View dialogView = dialog.getWindow().getDecorView();
            printTexts(dialogView);
            // Centres the dialog: a 1080x1920 screen with an 800x400 dialog translates by (140,
            // 760).
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            // drawColor fills the whole clip, so the dim shade covers the full screen image under
            // the dialog.
            canvas.drawColor(0x66000000);
            dialogView.draw(canvas);
        }
        // Resolved against the working directory the test runs in.
        File png = new File("target/start/screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    private static void printTexts(View view) {
        // Returns early for a view that is hidden or entirely off-screen, which also skips all of
        // its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // TextView subclasses such as buttons are printed too; views with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
