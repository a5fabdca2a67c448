package com.galdedex.scantranslation.api;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * Sends a picture to text recognition. The callback gets the OCR JSON
 * ({"words_result":[{"words":line},...]}) on the main thread; after an OCR error it gets the
 * same shape with no lines.
 */
public class TranslateApi {

    public interface TranslateCallback {
        void onResult(String result);
    }

    public static void recognize(Context context, String imagePath, final TranslateCallback callback) {
        GeneralBasicParams params = new GeneralBasicParams();
        params.setImageFile(new File(imagePath));
        OCR.getInstance(context).recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                callback.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                callback.onResult("{\"words_result_num\":0,\"words_result\":[]}");
            }
        });
    }
}
