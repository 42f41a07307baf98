/*
 * Plain mutable result holder filled by the WCF handlers; output stays null when there was no
 * body.
 */
package com.lanlelor.android.service;

/**
 * Outcome of one service call: the HTTP status (124 when offline, 0 when the connection failed),
 * the raw response body and an error text.
 */
public class ResponseData {
    public int responseCode;
    public String output;
    public String errorMessage;
}
