/*
 * A plain ArticleSocialTemplate screen that only supplies the activity_main layout and returns 0
 * as its ad layout id.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;

public class MainActivity extends ArticleSocialTemplate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getAdLayoutId() {
        return 0;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }
}
