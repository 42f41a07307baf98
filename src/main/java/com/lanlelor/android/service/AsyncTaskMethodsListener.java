/*
 * Hooks MPService calls before a request and after an HTTP 200.
 */
package com.lanlelor.android.service;

public interface AsyncTaskMethodsListener {
    public void taskPreExecute();
    public void taskPostExecute();
}
