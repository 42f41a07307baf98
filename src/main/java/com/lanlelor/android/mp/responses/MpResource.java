/*
 * Public-field holder of an id, source name, feed URL and icon URL.
 */
package com.lanlelor.android.mp.responses;

public class MpResource {

    public String ID;
    public String SourceName;

    public String FeedURL;
    public String IconURL;
}
