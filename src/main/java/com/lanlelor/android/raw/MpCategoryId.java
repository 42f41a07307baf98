/*
 * Enum mapping its single constant, Settings, to the integer -2.
 */
package com.lanlelor.android.raw;

public enum MpCategoryId {

    Settings(-2);

    private int value;

    MpCategoryId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
