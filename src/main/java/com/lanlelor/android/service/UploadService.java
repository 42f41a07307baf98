/*
 * Posts data to a URL with Apache HttpClient and returns the response body as one string.
 * SendHttpPost sends a bitmap encoded as PNG bytes, while SendFile sends a file from disk and
 * reports upload progress through a callback. Both build a new client with connect and read
 * timeouts of 60 seconds and store the HttpResponse in a shared field. Both return null on any
 * exception or when the response has no entity. checkStatusCode reads that field, so it must be
 * called after a send method on the same instance, and it reflects only the latest request that
 * got a response.
 */
package com.lanlelor.android.service;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanlelor.android.utils.ProgressHttpEntityWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UploadService {
    /**
     * Set by both send methods. If execute throws, the field keeps the earlier response, or stays
     * null when no request has succeeded.
     */
    private HttpResponse response;
    /**
     * Used as both the connect timeout and the socket read timeout, in milliseconds: 60000 ms is
     * one minute.
     */
    private static final int TIMEOUT_MILLISEC = 60000;

    public UploadService() {
    }

    public String SendHttpPost(String URL, Bitmap bitmap) {
        try {
            HttpParams tmpHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(tmpHttpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(tmpHttpParams, TIMEOUT_MILLISEC);
            HttpClient httpClient = new DefaultHttpClient(tmpHttpParams);

            HttpEntity entity;
            StringBuilder str;
            HttpPost httppost = new HttpPost(URL);

            long t = System.currentTimeMillis();

            // The whole bitmap is compressed to PNG in memory before sending, so the full byte
            // array must fit in memory.
            httppost.setEntity(new ByteArrayEntity(getBytesFromBitmap(bitmap)));
            response = httpClient.execute(httppost);
            entity = response.getEntity();

            Log.i("Post request", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");
            if (entity != null) {
                Log.i("uploader", "not Empty entity");
                InputStream instream = entity.getContent();
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(instream));
                    str = new StringBuilder();
                    String line = null;
                    // readLine strips line terminators, so a multi-line body comes back joined
                    // with no newlines; for example, "a\nb" is returned as "ab".
                    while ((line = r.readLine()) != null) {
                        str.append(line);
                    }
                    return str.toString();
                } finally {
                    // Closing in finally releases the stream even when reading throws. That
                    // exception then reaches the outer catch, and the method returns null.
                    instream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any caught exception and when the response carries no entity.
        return null;
    }

    public String SendFile(String URL, String path, final CallBackWithProgress callback) {
        try {
            HttpParams tmpHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(tmpHttpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(tmpHttpParams, TIMEOUT_MILLISEC);
            HttpClient httpClient = new DefaultHttpClient(tmpHttpParams);

            HttpEntity entity;
            StringBuilder str;
            HttpPost httppost = new HttpPost(URL);
            long t = System.currentTimeMillis();

            ProgressHttpEntityWrapper.ProgressCallback progressCallback = new ProgressHttpEntityWrapper.ProgressCallback() {
                @Override
                public void progress(float progress) {
                    callback.progress(progress);
                }
            };
            // The body is the raw file bytes sent with content type multipart/form-data. The
            // wrapper's progress values are forwarded to the caller's callback while the body is
            // written.
            httppost.setEntity(new ProgressHttpEntityWrapper(new FileEntity(new File(path), "multipart/form-data"), progressCallback));
            response = httpClient.execute(httppost);
            entity = response.getEntity();

            Log.i("Post request", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");
            if (entity != null) {
                Log.i("uploader", "not Empty entity");
                InputStream instream = entity.getContent();
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(instream));
                    str = new StringBuilder();
                    String line = null;
                    while ((line = r.readLine()) != null) {
                        str.append(line);
                    }
                    return str.toString();
                } finally {
                    instream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the HTTP status of the stored response. If no request has produced a response yet,
     * the null field throws inside the try and 0 is returned.
     */
    public int checkStatusCode() {
        try {
            return response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("connection", "no connection to the server");
            return 0;
        }
    }

    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
