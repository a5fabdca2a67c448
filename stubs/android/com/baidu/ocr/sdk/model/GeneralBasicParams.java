/** Stand-in for the Baidu OCR SDK's general recognition request (not served by any registry). */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
