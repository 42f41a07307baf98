/*
 * Single public field holding a URL string, with no other behavior.
 */
package com.lanlelor.android.mp.requests;

public class ShortURL {
    public String URL;
}
