/*
 * Runs one HTTP request off the UI thread and hands a successful result to a CallBack. The execute
 * arguments are a relative path and an optional data string. doInBackground prefixes the selected
 * base URL and sends them through the POST or GET handler chosen by requestType. On a non-200
 * response it starts a second MPService against the fallback base URL, flagged so that copy never
 * retries. A listener must be set before execution, because onPreExecute calls it unconditionally.
 */
package com.lanlelor.android.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.utils.Log;

import java.net.HttpURLConnection;

public class MPService extends AsyncTask<Object, Integer, ResponseData> {

    private CallBack mCallBack;
    /**
     * url and params are filled in doInBackground and read in onPostExecute to replay the request
     * on the fallback service.
     */
    private String url, params, headerName;
    private Activity mContext;
    private RequestMethod requestType;
    private Object extras;



    private AsyncTaskMethodsListener loaderListener;
    private String dotComServiceBaseURL = "";
    private String dotNetServiceBaseURL = "";
    private String selectedServiceBaseUrl = "";

    /**
     * True only on the retry copy, which limits fallback to one extra attempt.
     */
    private boolean stopRedundatCalls = false;

    public MPService(Context context, CallBack callback, RequestMethod requestType, String headerName, Object extras) {

        mCallBack = callback;
        mContext = (Activity) context;
        this.requestType = requestType;

        dotComServiceBaseURL = context.getString(R.string.service_url);
        // Requests go to the primary URL unless setSelectedServiceUrl changes it before execution.
        selectedServiceBaseUrl = dotComServiceBaseURL;

        dotNetServiceBaseURL = context.getString(R.string.fallback_service_url);


        this.headerName = headerName;


        this.extras = extras;




    }

    public void setTaskListener(AsyncTaskMethodsListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    public void setSelectedServiceUrl(String urlSelected) {
        this.selectedServiceBaseUrl = urlSelected;
    }

    public void setStopRedundantCalls(boolean stopCalls) {
        this.stopRedundatCalls = stopCalls;
    }

    @Override
    public void onPreExecute() {

        loaderListener.taskPreExecute();

        Log.i("testing", "task onpreexecute");
    }

    /**
     * The listener and callback run only on HTTP 200. If the retry also fails, neither is
     * notified.
     */
    @Override
    protected void onPostExecute(ResponseData result) {

        Log.i("testing", "task onpostexecute "+result.responseCode);

        if (result.responseCode == HttpURLConnection.HTTP_OK) {
            loaderListener.taskPostExecute();
            Log.i("testing", "task onpostexecute");
            if (mCallBack != null) {
                mCallBack.run(result, extras);
            }
        } else if (stopRedundatCalls == false) {

            // Retry the same request once against the fallback service
            Log.i("","the parameters sent are: "+requestType+" "+url+" "+params+" "+headerName+" "+extras);
            // The copy shares the callback, listener and extras, so a fallback success reaches the
            // same caller a first-try success would.
            MPService mpService = new MPService(mContext, this.mCallBack, requestType, headerName, extras);
            mpService.setTaskListener(loaderListener);
            mpService.setStopRedundantCalls(true);
            mpService.setSelectedServiceUrl(dotNetServiceBaseURL);

            // From API 11 on, executeOnExecutor puts the task on the parallel thread pool. Plain
            // execute is used on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mpService.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, url, params);
            } else {
                mpService.execute(url, params);
            }

        }
    }

    @Override
    protected ResponseData doInBackground(Object... postData) {

        Log.i("testing", "task do inbackground");

        // postData[0] is a path relative to the base URL, such as an endpoint name with its
        // "!!"-separated arguments.
        String currentUrl = selectedServiceBaseUrl + (String) postData[0];

        Log.i("","the service url is: "+currentUrl);

        url = (String) postData[0];

        String data = "";
        // A null second argument leaves data as an empty string and params unchanged.
        if (postData[1] != null) {
            params = (String) postData[1];
            data = params;
        }

        ResponseData result = null;

        switch (requestType) {

            case POST: {

                WCFPostHandler postHandler = new WCFPostHandler();

                result = postHandler.SendHttpPost(data, currentUrl);
                break;
            }
            case GET: {
                WCFGetHandler wcfHandler = new WCFGetHandler();
                result = wcfHandler.SendHttpGet(data, currentUrl, headerName);
                break;
            }
        }


        Log.i("testing", "finished do in background");

        return result;
    }

}
