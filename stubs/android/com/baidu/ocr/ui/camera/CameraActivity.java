/**
 * Stand-in for the Baidu OCR SDK's camera screen (not served by any registry; no camera here):
 * it copies the picture named by the system property "camera.picture" to the "outputFilePath"
 * extra and returns RESULT_OK, or RESULT_CANCELED when there is no picture to copy.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty("camera.picture");
        String output = getIntent().getStringExtra("outputFilePath");
        int result = RESULT_CANCELED;
        if (picture != null && output != null) {
            try {
                Files.copy(Paths.get(picture), Paths.get(output), StandardCopyOption.REPLACE_EXISTING);
                result = RESULT_OK;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(result);
        finish();
    }
}
