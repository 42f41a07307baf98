package com.lanlelor.android.service;

import com.lanlelor.android.utils.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking POST of a JSON body (UTF-8) to the WCF service, so it must be called off the UI thread.
 */
public class WCFPostHandler {

    private static final int TIMEOUT_MILLISEC = 1000 * 30;

    public WCFPostHandler() {
    }

    /**
     * Never returns null: a failed request gives responseCode 0 and the error text.
     */
    public ResponseData SendHttpPost(String data, String url) {

        ResponseData result = new ResponseData();

        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Accept", "application/json");
            StringEntity entity = new StringEntity(data, "UTF-8");
            entity.setContentType("application/json; charset=utf-8");
            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost);
            result.responseCode = response.getStatusLine().getStatusCode();

            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                result.output = EntityUtils.toString(responseEntity, "UTF-8");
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
