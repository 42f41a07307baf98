/*
 * Runs an upload off the UI thread by calling UploadService.SendFile on the file at uri, with
 * "Upload" appended to the service URL.
 */
package com.lanlelor.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanlelor.android.gambianews.R;

public class UploadTaskService extends AsyncTask<Void, Void, Void>{
    private Activity mContext;
    private String uri;
    private CallBackWithProgress callback;
    public UploadTaskService(Activity activity, String uri, CallBackWithProgress callback){
        mContext=activity;
        this.uri= uri;
        this.callback = callback;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        UploadService uploadService = new UploadService();
        String response= uploadService.SendFile(mContext.getString(R.string.service_url)+"Upload",uri,callback);
        // Runs on the background thread, so the callback must move any UI work to the UI thread
        // itself; response is null if the upload failed.
        callback.run(response);
        return null;
    }
}
