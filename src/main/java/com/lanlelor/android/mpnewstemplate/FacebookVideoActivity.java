/*
 * Plays a video inside a WebView. It fills an HTML embed template with the video link and the
 * player size, writes the page to app storage and loads that file. The link comes from the
 * FileDetails extra, and the alternate path is used when the alternate flag is set. Rotation is
 * allowed, and on a configuration change the player is rebuilt. In landscape it fills the screen
 * height with the ad area and header hidden; in portrait it uses the fixed carousel height with
 * them shown.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.WebHtml;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FacebookVideoActivity extends TitleAndBackButtonActivity {

    private WebView web;
    private FileDetails videoDetails;
    private RelativeLayout webParent;
    private boolean isAlternate = false;
    private ViewGroup adLayout;
    private String title = "";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_facebook_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate, so title and videoDetails are already set while
        // the base activity is being created.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoDetails = bundle.getParcelable(Constants.ARTICLE_FILE_COLLECTION_OBJECT_ID);
            isAlternate = bundle.getBoolean(Constants.ARTICLE_FILE_COLLECTION_IS_ALTERNATE);
            title = bundle.getString(Constants.ARTICLE_ACTIVITY_TITLE);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        web = (WebView) findViewById(R.id.web);
        webParent=(RelativeLayout)findViewById(R.id.web_parent);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.setInitialScale(100);
        // Returning true marks each console message as handled, so the page's console output is
        // dropped.
        web.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                return (true);
            }
        });
        loadWebView(MyUtility.GetWindowWidth(this), (int) getResources().getDimension(R.dimen.youtube_carousel_video_height));


        // Kept so that onConfigurationChanged can hide and show the ad area.
        adLayout=(LinearLayout) findViewById(getAdLayoutId());
}


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            adLayout.setVisibility(View.GONE);
            headerParent.setVisibility(View.GONE);
            // The height is the window height plus 20 units scaled by density. With a window
            // height of 1080 and a density of 2, that is 1080 + 40 = 1120.
            loadWebView(MyUtility.GetWindowWidth(this), (int) (MyUtility.GetWindowHeight(this)+20 * MyUtility.getDensity()));

    }
    else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            adLayout.setVisibility(View.VISIBLE);
            headerParent.setVisibility(View.VISIBLE);
            loadWebView(MyUtility.GetWindowWidth(this), (int) getResources().getDimension(R.dimen.youtube_carousel_video_height));

    }



}


    private void loadWebView(final int width, final int height){
        // Only the height is applied to the container. The width reaches the player only through
        // the template.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        webParent.setLayoutParams(params);
        // Blanking the view first drops the page that was playing before the new one loads.
        web.loadUrl("about:blank");
        String url = (isAlternate)?videoDetails.AltFilePath :videoDetails.FilePath;
        String encodedUrl = url;
        try {
            encodedUrl = URLEncoder.encode(url, "utf-8");
            // The width and height fill their placeholders as numbers. ##url## gets the link
            // HTML-escaped, and ##enc_url## gets it URL-encoded.
            String html = WebHtml.getFacebookEmbed().replaceAll("##width##", String.valueOf(width)).replaceAll("##height##", String.valueOf(height)).replace("##url##", TextUtils.htmlEncode(url)).replace("##enc_url##", encodedUrl);
            Log.i("", "the url encoded: " + encodedUrl + " html " + html + "\n");
            // Points at the same files-directory path that openFileOutput writes to, so the
            // WebView loads the page that was just written.
            File file = new File(getFilesDir(), "facebook.html");
            FileOutputStream fo = null;
            try {
                // write the embed page to app storage and load it from there
                fo = openFileOutput("facebook.html", Context.MODE_PRIVATE);
                // openFileOutput in MODE_PRIVATE replaces the file, so each call overwrites the
                // previous page. The bytes use the platform's default charset.
                fo.write(html.getBytes());
                fo.close();
                web.loadUrl("file:///" + file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A failed write closes the file too; a second close does nothing.
                try {
                    if (fo != null) fo.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Only URLEncoder.encode throws this exception, and when it does nothing is loaded.
            e.printStackTrace(); }
    }


    @Override
    public String getTitleName() {
        return title;
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }
}
