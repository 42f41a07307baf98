/*
 * A mutable record pairing an UreportType with a URI, file type and file name.
 */
package com.lanlelor.android.raw;

public class UreportDetails {

    public UreportType type;
    public String uri;
    public String fileType;
    public String fileName;
}
