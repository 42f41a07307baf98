/*
 * Hosts a LinkCategoryFragment and passes it the MpCategory received in the launching intent. The
 * category's form name becomes the screen title, and ads are turned off.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;

import com.lanlelor.android.fragments.LinkCategoryFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;

public class UploadSourceActivity extends TitleAndBackButtonActivity {
    private MpCategory categoryDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getTitleName reads the form name from this object with no null check, so the intent
            // must supply it.
            categoryDetails = extras.getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT);
        }
        super.onCreate(savedInstanceState);
        addFragment();
    }

    public void addFragment() {
        LinkCategoryFragment fragment = new LinkCategoryFragment();
        Bundle b = new Bundle();
        b.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT, categoryDetails);
        fragment.setArguments(b);
        // The fragment gets the same category under the same key it arrived with, so
        // LinkCategoryFragment reads it exactly as this activity did.
        getFragmentManager().beginTransaction().add(R.id.tell_a_friend_activity, fragment).commit();
    }

    @Override
    public String getTitleName() {
        return categoryDetails.getFormName();
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_upload_source;
    }

    @Override
    public boolean showAds() {
        return false;
    }

}
