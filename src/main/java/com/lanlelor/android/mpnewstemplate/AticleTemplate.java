/*
 * Sets up an article screen's header when the activity is created. It inflates a view stub, colors
 * the header with the app's primary color and looks up the back button and title. It then attaches
 * a DegradeAlphaTouchListener to the back button, whose click handler only runs the base
 * behaviour.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TheMixArabTextView;

public class AticleTemplate extends GeneralActivity {

    protected LinearLayout headerParent;
    protected ImageView articleHeaderBackButton;
    protected TheMixArabTextView articleTitle;

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();

    }


    public void initHeader(){
        ((ViewStub) findViewById(R.id.article_view_stub)).setVisibility(View.VISIBLE);
        headerParent =(LinearLayout) findViewById(R.id.article_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());

        articleHeaderBackButton = (ImageView) findViewById(R.id.article_header_back_button);
        articleTitle = (TheMixArabTextView) findViewById(R.id.article_header_title);



        articleHeaderBackButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
            }
        });

    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }
}
