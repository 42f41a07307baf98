/*
 * Maps three push kinds to the strings "1", "2" and "3".
 */
package com.lanlelor.android.raw;

public enum MpPushType {

    Notification("1"),
    Link("2"),
    Article("3");

    private String value;

    MpPushType(String value) {
        this.value = value;
    }


    public String getValue() {
        return value;
    }
}
