/*
 * Maps Before, Normal and After to the integers 1, 2 and 3.
 */
package com.lanlelor.android.raw;

public enum NewArticlesPosition {
    Before(1), Normal(2), After(3);

    private int value;

    NewArticlesPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
