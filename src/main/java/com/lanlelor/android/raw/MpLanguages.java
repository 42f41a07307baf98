/*
 * Assigns six languages the fixed integer ids 1 to 6, read through getValue.
 */
package com.lanlelor.android.raw;

public enum MpLanguages {
    Arabic(1),
    English(2),
    French(3),
    Turkey(4),
    Persian(5),
    Chinese(6);

    private int value;

    MpLanguages(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
