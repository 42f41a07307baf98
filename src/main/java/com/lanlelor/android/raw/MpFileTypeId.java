/*
 * Maps four file-type constants to strings identical to their own constant names.
 */
package com.lanlelor.android.raw;

public enum MpFileTypeId {

    Image("Image"),
    Audio("Audio"),
    Video("Video"), UserVideo("UserVideo");

    private String value;

    MpFileTypeId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
