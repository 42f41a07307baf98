/*
 * Starts MPService requests for the app's endpoints and acts as their pre/post listener. Each
 * endpoint method builds a relative path, mostly "Name/segment!!segment", and passes it to
 * callService with the HTTP method and a header name. callService checks connectivity first.
 * Without a network it calls the callback at once with a no-internet ResponseData instead of
 * starting a task. numberOfLoaders and enableAnotherCall are updated by the task hooks, which
 * AsyncTask runs on the UI thread.
 */
package com.lanlelor.android.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.concurrent.RejectedExecutionException;

public class ServiceManager implements AsyncTaskMethodsListener {

    /**
     * Gates callService, and is set back to true after each successful request.
     */
    public boolean enableAnotherCall = true;

    private Activity mContext;

    /**
     * Raised in taskPreExecute and lowered in taskPostExecute, only while showLoader is true and a
     * network is available.
     */
    private int numberOfLoaders;

    private boolean showLoader;

    public ServiceManager(Activity context, boolean showLoader) {
        this.mContext = context;
        this.numberOfLoaders = 0;
        this.showLoader = showLoader;
    }

    @SuppressLint("NewApi")
    public void callService(CallBack callback, RequestMethod requestType, String url,
                            String params, String headerName, Object extras) {

        // With no network the callback gets the one-argument run, so extras are not passed on.
        if(MyUtility.isNetworkAvailable(mContext)) {

            if (enableAnotherCall && MyUtility.isNetworkAvailable(mContext)) {

                Log.i("", "the parameters sent are: " + requestType + " " + url + " " + params + " " + headerName + " " + extras);
                MPService mpService = new MPService(mContext, callback, requestType, headerName, extras);
                mpService.setTaskListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // If the thread pool rejects the task, the exception is dropped and the
                    // callback is never called.
                    try {
                        mpService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params);
                    }catch (RejectedExecutionException rex){}
                } else {
                    mpService.execute(url, params);
                }
            }
        } else {
            ResponseData data = new ResponseData();
            data.responseCode = Constants.NO_INTERNET_RESPONSE_CODE;
            data.errorMessage = mContext.getString(R.string.no_internet);

            callback.run(data);
        }
    }

    public void testTheGetService(CallBack callback)
    {
        String url = "GetConfigTemp/00000000-0000-0000-0000-000000000000!!2";
        callService(callback, RequestMethod.GET, url, null, "json",null);

    }

    public void getCategories(CallBack callback) {
        callService(callback, RequestMethod.GET, "GetCategories/" + mContext.getString(R.string.app_guid) + "!!" + 0, null,"json",null);
    }

    /**
     * With categoryId 5 the path is "GetArticleData/<guid>!!5!!-1!!!!<languageId>". The -1 fills
     * the content-item slot that getLatestArticles fills with latestContentItemId.
     */
    public void getArticles(int categoryId, CallBack callback) {
        callService(callback, RequestMethod.GET, "GetArticleData/" + mContext.getString(R.string.app_guid) +
                "!!" + categoryId + "!!-1!!!!" + MyUtility.getLanguageId(), null,"json",null);
    }

    public void getArticlesNewService(String params, CallBack callback) {
        // params travel as the data string with header name "ArticleTitleRequest" instead of being
        // appended to the path.
        callService(callback, RequestMethod.GET, "GetArticleTitleLive/",  params,"ArticleTitleRequest",null);
    }

    public void getLatestArticles(int categoryId, String latestContentItemId, CallBack callback) {
        callService(callback, RequestMethod.GET, "GetArticleData/" + mContext.getString(R.string.app_guid) +
                "!!" + categoryId + "!!" + latestContentItemId + "!!!!" + MyUtility.getLanguageId(), null,"json",null);
    }

    public void getLinks(int formId,CallBack callback) {
        callService(callback, RequestMethod.GET, "GetFormLinks/" + formId + "!!" + 0, null,"json",null);
    }

    public void getAppFeedResource(CallBack callback) {
        callService(callback, RequestMethod.GET, "GetAppFeedResource/" + mContext.getString(R.string.app_guid) + "!!" + MyUtility.getLanguageId(), null,"json",null);
    }

    public void uploadDetails(String params, CallBack callback) {
        callService(callback, RequestMethod.POST, "UploadDetails", params, "json",null);
    }

    public void getShortURL(String params, CallBack callback) {
        callService(callback, RequestMethod.POST, "GetShortURL", params, "json",null);
    }

    public void getARticleDetailsLive(CallBack callback,String params, Object extras)
    {
        callService(callback, RequestMethod.GET, "GetArticleDataByContentItemLive/",  params,"ArticleItemRequest",extras);
    }

    public void getArticleDetailesCustomPush(CallBack callback,String params, Object extras)
    {
        // Here params are appended to the path, and no data string is sent.
        callService(callback, RequestMethod.GET, "GetArticleDataByContentItemCustom/"+params, null ,"json",extras);
    }

    public void validateAndroidAppProductReceipt(String params, CallBack callback) {
        callService(callback, RequestMethod.POST, "ValidateAndroidAppProductReceipt", params,"json",null);
    }

    public void sendContactUs(String params, CallBack callback) {
        callService(callback, RequestMethod.POST, "SendContactUs", params,"json",null);
    }

    public void registerInappPurchaseReceiptv2(String params, CallBack callback) {
        callService(callback, RequestMethod.POST, "RegisterProductTransactionv2", params,"json",null);
    }

    /**
     * The count only moves from 0 to 1 here, so overlapping requests still leave it at 1.
     */
    @Override
    public void taskPreExecute() {

        Log.i("","the loader called pre");

        if(showLoader == true &&
                MyUtility.isNetworkAvailable(mContext))
        {

            if(this.numberOfLoaders == 0)
            {
                this.numberOfLoaders++;
            }

        }
    }

    /**
     * MPService calls this only after an HTTP 200, so failed requests leave the count and the flag
     * unchanged.
     */
    @Override
    public void taskPostExecute() {

        enableAnotherCall = true;
        Log.i("","the loader called post");

        if(showLoader == true
                &&  MyUtility.isNetworkAvailable(mContext))
        {

            this.numberOfLoaders--;
        }

    }
}
