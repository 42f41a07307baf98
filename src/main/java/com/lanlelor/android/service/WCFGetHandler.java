package com.lanlelor.android.service;

import com.lanlelor.android.utils.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking GET against the WCF service, so it must be called off the UI thread. The request data
 * travels in the header named by headerName.
 */
public class WCFGetHandler {

    private static final int TIMEOUT_MILLISEC = 1000 * 30;

    public WCFGetHandler() {
    }

    /**
     * Never returns null: a failed request gives responseCode 0 and the error text.
     */
    public ResponseData SendHttpGet(String data, String url, String headerName) {

        ResponseData result = new ResponseData();

        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("Accept", "application/json");
            if (data != null && data.length() > 0) {
                httpGet.setHeader(headerName, data);
            }

            HttpResponse response = httpClient.execute(httpGet);
            result.responseCode = response.getStatusLine().getStatusCode();

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                result.output = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("connection", "no connection to the server");
            result.responseCode = 0;
            result.errorMessage = String.valueOf(e.getMessage());
        }

        return result;
    }
}
