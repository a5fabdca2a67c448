package com.galdedex.scantranslation.entity;

/**
 * One language of the picker list, read by Gson from the language list asset.
 */
public class Person {
    private String name;

    private String langCode;

    public String getName() {
        return name;
    }

    public String getLangCode() {
        return langCode;
    }
}
