/*
 * Twelve provider constants; reordering them changes their ordinal() values, while name() returns
 * each constant as written.
 */
package com.lorrevo.classes;

/**
 * Provider names for network adapters
 */
public enum ProviderNames {

    MADDICT,

    ADFALCON,

    ADMOB,

    ADMOB_NATIVE,

    ADMOB_NATIVE_ADVANCED,

    MPADVERTISEMENT,

    MILLENIALMEDIA,

    FACEBOOK,

    INMOBI,

    MOBFOX,

    MOBFOX_VIDEO,

    SMAATO
}
