/*
 * Two mutable static strings whose values equal MpFileTypeId Image and Video.
 */
package com.lanlelor.android.raw;

public class FileTypeName {

    public static String Image = "Image";
    public static String Video = "Video";
}
