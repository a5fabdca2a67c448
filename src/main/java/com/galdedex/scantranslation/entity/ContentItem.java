/*
 * Serializable record holding a title, source and target text, raw image bytes and a file name for
 * one item.
 */
package com.galdedex.scantranslation.entity;

import java.io.Serializable;

public class ContentItem implements Serializable
{
    public String title;
    public String sourceText;
    public String targetText;
    public byte[] imageData;
    public String fileName;
}
