package com.lorrevo.classes;

/**
 * ADMOB and ADMOBINTERSTITIAL are distinct constants, and MADDICTRECT is also listed here. A
 * switch over this enum must handle each one separately.
 */
public enum InterstitialNames {
    // fill millennial media interstitial views
    MILLENIALMEDIA,

    // fill mopub interstitial views
    MOPUB,

    // fill admob interstitial views
    ADMOB,

    // fill admob interstitial views
    ADMOBINTERSTITIAL,

    // fill flymob interstitial views
    FLYMOBINTERSTITIAL,

    // fill inmobi interstitial views
    INMOBIINTERSTITIAL,

    // fill maddict interstitial views
    MADDICTINTERSTITIAL,

    // fill maddict rect views
    MADDICTRECT,

    // fill adfalcon interstitial views
    ADFALCONINTERSTITIAL,

    // fill facebook interstitial views
    FACEBOOKINTERSTITIAL,

    // fill mobfox interstitial views
    MOBFOXINTERSTITIAL,

    // fill mobfox video interstitial views
    MOBFOX_VIDEO_INTERSTITIAL,

    // fill smaato interstitial views
    SMAATOINTERSTITIAL
}
