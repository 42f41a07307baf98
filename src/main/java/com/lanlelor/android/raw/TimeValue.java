/*
 * Durations in milliseconds, matching the System.currentTimeMillis differences that Since compares
 * against them.
 */
package com.lanlelor.android.raw;

public enum TimeValue {
    Minute(1000 * 60),
    TwoMinutes(1000 * 60 * 2),
    Hour(1000 * 60 * 60),
    TwoHours(1000 * 60 * 60 * 2),
    Day(1000 * 60 * 60 * 24);
    private int value;

    TimeValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
