/*
 * One translated segment pairing source text with its translation; only toContent can be read
 * back, while fromContent is visible only through toString.
 */
package com.galdedex.scantranslation.entity;

public class TranslationContent {
    private String fromContent;
    private String toContent;

    public String getToContent() {
        return toContent;
    }

    public void setFromContent(String fromContent) {
        this.fromContent = fromContent;
    }

    public void setToContent(String toContent) {
        this.toContent = toContent;
    }

    /**
     * Quotes both fields, and a null field prints as null, e.g. fromContent='null'.
     */
    @Override
    public String toString() {
        return "BDFY_Content{" +
                "fromContent='" + fromContent + '\'' +
                ", toContent='" + toContent + '\'' +
                '}';
    }
}
