/*
 * Hosts the tell-a-friend fragment under the back-button title header, with the title from the taf
 * string and ads turned off through showAds. When a share activity returns, onActivityResult
 * records the adjust_tell_a_friend event according to which share started it.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.os.Bundle;

import com.lanlelor.android.fragments.TellAFriendFragment;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;

public class TellAFriendIndependentActivity extends TitleAndBackButtonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment();
    }

    public void addFragment()
    {
        TellAFriendFragment tellAFriendFragment=new TellAFriendFragment();
        // The fragment goes into the tell_a_friend_parent container of
        // activity_tell_afriend_independent through the platform fragment manager.
        getFragmentManager().beginTransaction().add(R.id.tell_a_friend_parent,tellAFriendFragment).commit();
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;

    }

    @Override
    public String getTitleName() {
        return getString(R.string.taf);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tell_afriend_independent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook and email shares record the tell-a-friend event whatever the result; a Twitter
        // share records it only on RESULT_OK.
        switch (requestCode) {

            case Constants.FACEBOOK_SHARE:
                MyUtility.registerAdjust(getString(R.string.adjust_tell_a_friend));
                break;
            case Constants.TWITTER_SHARE:
                if(resultCode==RESULT_OK){
                    MyUtility.registerAdjust(getString(R.string.adjust_tell_a_friend));
                }
                break;
            case Constants.EMAIL_SHARE:
                MyUtility.registerAdjust(getString(R.string.adjust_tell_a_friend));
                break;



        }

    }

    @Override
    public boolean showAds() {
        return false;
    }
}
