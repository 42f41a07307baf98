/*
 * Public-field holder of a link id, a link string and a source name.
 */
package com.lanlelor.android.mp.responses;

public class MpLink {
    public String LinkID;
    public String Link;
    public String SourceName;
}
