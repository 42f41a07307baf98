/*
 * Opens the send-news screen with a UReportCategoryFragment and asks for storage permission when
 * it is missing. A refused or cancelled permission request closes the screen. The fragment
 * receives a fresh MpCategory whose only set field is the send-news form name, which is also the
 * title.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lanlelor.android.fragments.UReportCategoryFragment;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.PermissionUtils;

public class UreportActivity extends TitleAndBackButtonActivity {


    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        addFragment();
        // Request code 111 must match the case in onRequestPermissionsResult, or the result is
        // ignored by the default branch.
        if(!PermissionUtils.checkStoragePermissionsGranted(this)){
            PermissionUtils.requestAndStoragePermission(this, 111);
        }
    }

    public void addFragment(){
        // The category is built here rather than read from the intent, so this screen always works
        // without extras.
        MpCategory categoryDetails = new MpCategory();
        categoryDetails.setFormName(getString(R.string.drawer_send_news));

        UReportCategoryFragment fragment = new UReportCategoryFragment();
        Bundle b = new Bundle();
        b.putParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT,categoryDetails);
        fragment.setArguments(b);
        // The fragment is added immediately in onCreate, before the permission answer arrives; a
        // refusal later closes the whole activity.
        getFragmentManager().beginTransaction().add(R.id.ureport_activity_layout,fragment).commit();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.drawer_send_news);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode) {
            case 111: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Covers both an empty result array from a cancelled dialog and an explicit
                    // denial; a grant needs no action because the fragment is already in place.
                    finish();
                }
                break;
            }
            default:break;
        }
    }


    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ureport;
    }

    @Override
    public boolean showAds() {
        return false;
    }

}
