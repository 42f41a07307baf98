/*
 * Sends a GET whose payload travels in a request header and returns a ResponseData. The shared
 * static execute builds a fresh client with 30-second timeouts, runs any request, and turns every
 * exception into responseCode 0 instead of throwing.
 */
package com.lanlelor.android.service;

import com.lanlelor.android.utils.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking GET against the WCF service, so it must be called off the UI thread. The request data
 * travels in the header named by headerName.
 */
public class WCFGetHandler {

    /**
     * Applied to both the connect and the read timeout, so one call can block for up to about 30
     * seconds in each.
     */
    private static final int TIMEOUT_MILLISEC = 1000 * 30;

    public WCFGetHandler() {
    }

    /**
     * Never returns null: a failed request gives responseCode 0 and the error text.
     */
    public ResponseData SendHttpGet(String data, String url, String headerName) {
        HttpGet httpGet = new HttpGet(url);
        // Null or empty data sends no header at all.
        if (data != null && data.length() > 0) {
            httpGet.setHeader(headerName, data);
        }
        return execute(httpGet);
    }

    /**
     * Sends the request and keeps the status code and the raw body (UTF-8); shared with WCFPostHandler.
     */
    static ResponseData execute(HttpRequestBase request) {

        ResponseData result = new ResponseData();

        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            request.setHeader("Accept", "application/json");
            HttpResponse response = httpClient.execute(request);
            // Any status is kept as is: a 404 or 500 is not an exception, and its body is still
            // read into output.
            result.responseCode = response.getStatusLine().getStatusCode();

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                result.output = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("connection", "no connection to the server");
            result.responseCode = 0;
            // String.valueOf turns a null exception message into the text "null".
            result.errorMessage = String.valueOf(e.getMessage());
        }

        return result;
    }
}
