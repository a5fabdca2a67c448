package com.galdedex.scantranslation.entity;

import android.graphics.Bitmap;

/**
 * One list row: a title, a subtitle, a detail line and an icon; any of them may be null.
 */
public class ItemInfo {
    private String title;
    private String subtitle;
    private String detail;
    private Bitmap image;

    public ItemInfo(String title, String subtitle, String detail, Bitmap image) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public Bitmap getImage() {
        return image;
    }
}
