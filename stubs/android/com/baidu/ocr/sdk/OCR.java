/**
 * Stand-in for the Baidu OCR SDK's entry point (not served by any registry). The licence check
 * always refuses; recognition runs Debian's tesseract instead of the cloud service.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class OCR {
    private static final OCR instance = new OCR();

    public static OCR getInstance(Context context) {
        return instance;
    }

    /** No licence server is reachable here, so the check is always refused (on the calling thread). */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("no licence can be verified: no licence server is available"));
    }

    /** Runs tesseract on a background thread and answers on the main looper. */
    public void recognizeGeneralBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final GeneralResult result = new GeneralResult(recognize(params.getImageFile().getPath()));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new OCRError("recognition failed: " + e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String recognize(String imagePath) throws Exception {
        // Recognition is fixed to English and ignores any language setting in `params`, while the
        // cloud service's default type reads mixed Chinese and English. Each non-blank output line
        // becomes one "words" entry.
        Process process = new ProcessBuilder("tesseract", imagePath, "stdout", "-l", "eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        JSONArray words = new JSONArray();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                words.put(new JSONObject().put("words", line));
            }
        }
        int code = process.waitFor();
        if (code != 0) {
            throw new Exception("tesseract exited with code " + code);
        }
        return new JSONObject().put("log_id", System.currentTimeMillis())
                .put("words_result_num", words.length()).put("words_result", words).toString();
    }
}
