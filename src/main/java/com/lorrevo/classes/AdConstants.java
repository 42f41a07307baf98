/*
 * Holds a primary and a fallback service address in mutable statics, both null until
 * setServiceUrls replaces them together.
 */
package com.lorrevo.classes;

public class AdConstants {
    public static String serviceUrl = null;
    public static String fallBackServiceUrl = null;

    public static void setServiceUrls(String url, String fallBackUrl) {
        AdConstants.serviceUrl = url;
        AdConstants.fallBackServiceUrl = fallBackUrl;
    }
}
