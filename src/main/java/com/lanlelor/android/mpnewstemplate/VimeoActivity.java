/*
 * Shows a video page by loading the article's RSSGuid as a URL in an HTML5WebView, whose layout
 * frame is added to fill the activity's parent layout. Both the back button and the system back
 * route through onBackPressed. That method blanks the page and stops loading, and onStop also
 * stops loading.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.HTML5WebView;
import com.lanlelor.android.utils.Log;

public class VimeoActivity extends TitleAndBackButtonActivity {
    private HTML5WebView mWebView;
    private MpArticle videoDetails;
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // The class loader must be set before getParcelable, or the MpArticle parcel cannot be
            // unmarshalled from the extras.
            extras.setClassLoader(MpArticle.class.getClassLoader());
            videoDetails = extras.getParcelable(Constants.ARTICLE_DETAILS_OBJECT_ID);
            title = extras.getString(Constants.ARTICLE_ACTIVITY_TITLE);
        }
        super.onCreate(savedInstanceState);
        Log.i("","the video guid is: "+videoDetails.RSSGuid);
        mWebView = new HTML5WebView(this);
        mWebView.loadUrl(videoDetails.RSSGuid);
        // Routes the header back button through onBackPressed so the page is blanked as well.
        backButton.setOnTouchListener(new DegradeAlphaTouchListener(){
            @Override
            public void viewIsClicked(View v) {
                super.viewIsClicked(v);
                onBackPressed();
            }
        });
        RelativeLayout vimeoParentLayout = (RelativeLayout)findViewById(R.id.vimeo_parent_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frame = mWebView.getLayout();
        frame.setLayoutParams(params);
        // The web view's frame fills the parent layout through MATCH_PARENT in both directions.
        vimeoParentLayout.addView(frame);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mWebView != null) {
            // Loading about:blank replaces the page, so its media is cleared along with the
            // pending load.
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
        }
    }

    @Override
    public String getTitleName() {
        return title;
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vimeo;
    }

}
