/*
 * Maps each language constant to its two-letter ISO 639-1 code, read through getValue.
 */
package com.lanlelor.android.raw;

/**
 * The locale code of each language of MpLanguages, under the same constant names.
 */
public enum MpLanguageLocales {
    Arabic("ar"),
    English("en"),
    French("fr"),
    Turkey("tr"),
    Persian("fa"),
    Chinese("zh");

    private String value;

    MpLanguageLocales(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
