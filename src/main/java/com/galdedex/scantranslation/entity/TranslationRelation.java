/*
 * Top-level translation payload holding a TranslationResult plus keyword and lijus lists; only
 * dataResult has accessors, and the two lists appear only in toString.
 */
package com.galdedex.scantranslation.entity;

import java.util.ArrayList;

public class TranslationRelation {
    private TranslationResult dataResult;
    private ArrayList<Object> keywords;
    private ArrayList<Object> lijus;

    public TranslationResult getDataResult() {
        return dataResult;
    }

    public void setDataResult(TranslationResult dataResult) {
        this.dataResult = dataResult;
    }

    /**
     * Nests dataResult's own toString, so the whole tree of result and segments prints in one
     * line.
     */
    @Override
    public String toString() {
        return "BDFY_Relation{" +
                "dataResult=" + dataResult +
                ", Keywords=" + keywords +
                ", lijus=" + lijus +
                '}';
    }
}
