/*
 * Two report kinds, Image and Video, stored in UreportDetails.type.
 */
package com.lanlelor.android.raw;

public enum UreportType {
    Image, Video
}
