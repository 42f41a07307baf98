/*
 * Wraps the data as a JSON entity on an HttpPost and reuses WCFGetHandler.execute, so both verbs
 * share the timeouts, the Accept header and the mapping of failures to code 0.
 */
package com.lanlelor.android.service;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Blocking POST of a JSON body (UTF-8) to the WCF service, so it must be called off the UI thread.
 */
public class WCFPostHandler {

    public WCFPostHandler() {
    }

    /**
     * Never returns null: a failed request gives responseCode 0 and the error text.
     */
    public ResponseData SendHttpPost(String data, String url) {
        HttpPost httpPost = new HttpPost(url);
        StringEntity entity = new StringEntity(data, "UTF-8");
        entity.setContentType("application/json; charset=utf-8");
        httpPost.setEntity(entity);
        return WCFGetHandler.execute(httpPost);
    }
}
