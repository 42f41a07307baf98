/*
 * Builds an about screen with three tappable rows and a rights line. Taps on the rows lead to an
 * ad-publishing email, an in-app web view of the app's site, or the contact screen. onCreate runs
 * the parent setup first. initializeViews then finds the views, fills in their text and attaches
 * one shared touch listener to the three row layouts. The remaining overrides supply the title,
 * the layout, an ad container id and an ads switch that is off.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.Since;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;

public class AboutUs extends TitleAndBackButtonActivity {
    /**
     * One listener serves all three rows and tells them apart by view id. After the superclass
     * handling in viewIsClicked, any id not in the switch is ignored.
     */
    private DegradeAlphaTouchListener listener = new DegradeAlphaTouchListener() {
        @Override
        public void viewIsClicked(View v) {
            super.viewIsClicked(v);
            switch (v.getId()) {
                case R.id.publish_ad_layout:
                    MyUtility.sendPublishAdEmail(AboutUs.this);
                    break;
                case R.id.visit_us_layout:
                    // Both targets are started on top of this screen without finishing it, so back
                    // returns here.
                    Intent intent = new Intent(AboutUs.this, WebViewActivity.class);
                    intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, getString(R.string.app_website));
                    intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
                    startActivity(intent);
                    break;
                case R.id.contact_us_layout:
                    intent = new Intent(AboutUs.this, ContactUs.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    private ProximaNovaBoldTextView publishAd;
    private ProximaNovaBoldTextView visitUs;
    private ProximaNovaBoldTextView contactUs;

    private ProximaNovaLightTextView rights;

    private LinearLayout publishAdLayout;
    private LinearLayout visitUsLayout;
    private LinearLayout contactUsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeViews();
    }

    // Being called once navigated from other activity
    @Override
    protected void onResume() {
        super.onResume();
    }

    // being called once navigated to other activity
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The three labels get their text in code. The touch listener goes on the enclosing
     * LinearLayouts rather than on the text views, so a tap anywhere in a row reaches the listener
     * with the layout's id, which is what the switch compares against.
     */
    private void initializeViews() {
        publishAd = (ProximaNovaBoldTextView) findViewById(R.id.publish_ad_text_view);
        publishAd.setText(getString(R.string.about_us_publish_ad));

        visitUs = (ProximaNovaBoldTextView) findViewById(R.id.visit_us_text_view);
        visitUs.setText(getString(R.string.about_us_visit_us));

        contactUs = (ProximaNovaBoldTextView) findViewById(R.id.contact_us_text_view);
        contactUs.setText(getString(R.string.about_us_contact_us));

        rights = (ProximaNovaLightTextView) findViewById(R.id.rights_text_view);
        Log.i("", "the year is: " + MyUtility.getYear() + " " + Since.getIntNumberInLocaleFormat(MyUtility.getYear()));
        // The rights template holds two placeholders that are replaced as plain text: #version#
        // with the app's version name and #year# with the current year, each run through the
        // locale number formatter. For example, a template ending in #year# ends in that year's
        // digits as the locale writes them.
        rights.setText(getString(R.string.about_us_rights)
                .replace("#version#", Since.getNumberInLocaleFormat(MyUtility.getVersionName(this)))
                .replace("#year#", Since.getNumberInLocaleFormat(String.valueOf(MyUtility.getYear()))));

        publishAdLayout = (LinearLayout) findViewById(R.id.publish_ad_layout);
        publishAdLayout.setOnTouchListener(listener);

        visitUsLayout = (LinearLayout) findViewById(R.id.visit_us_layout);
        visitUsLayout.setOnTouchListener(listener);

        contactUsLayout = (LinearLayout) findViewById(R.id.contact_us_layout);
        contactUsLayout.setOnTouchListener(listener);
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public String getTitleName() {
        return getString(R.string.drawer_about);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_about_us;
    }

    /**
     * Ads are off on this screen even though getAdLayoutId still names an ad container.
     */
    @Override
    public boolean showAds() {
        return false;
    }
}
