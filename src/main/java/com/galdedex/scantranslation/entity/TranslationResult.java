/*
 * Translation result carrying source and target language strings and an ordered list of
 * TranslationContent segments, with setters for all three but a getter only for the list.
 */
package com.galdedex.scantranslation.entity;

import java.util.ArrayList;

public class TranslationResult {
    private String fromLang;
    private String toLang;
    private ArrayList<TranslationContent> lstContent;

    /**
     * Returns the stored list itself rather than a copy, so callers share and can change it; it is
     * null until setLstContent is called.
     */
    public ArrayList<TranslationContent> getLstContent() {
        return lstContent;
    }

    public void setFromLang(String fromLang) {
        this.fromLang = fromLang;
    }

    public void setLstContent(ArrayList<TranslationContent> lstContent) {
        this.lstContent = lstContent;
    }

    public void setToLang(String toLang) {
        this.toLang = toLang;
    }

    /**
     * Each segment in lstContent is rendered through its own toString by the ArrayList.
     */
    @Override
    public String toString() {
        return "BDFY_Result{" +
                "fromLang='" + fromLang + '\'' +
                ", toLang='" + toLang + '\'' +
                ", lstContent=" + lstContent +
                '}';
    }
}
