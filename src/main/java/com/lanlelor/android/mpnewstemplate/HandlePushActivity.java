/*
 * Forwards the launch of a push notification to ArticleDetailsActivity by copying every extra of
 * its own intent, then removes itself.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlelor.android.mp.responses.MpPush;

/**
 * The target of an article push notification. It hands the push extras
 * (ARTICLE_DETAILS_PUSH_OBJECT, ARTICLE_DETAILS_FROM_PUSH) on to ArticleDetailsActivity, which
 * loads the pushed article, and finishes.
 */
public class HandlePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        Bundle extras = getIntent().getExtras();
        // With no extras, ArticleDetailsActivity is still opened, just without push data.
        if (extras != null) {
            // Lets a parcelled MpPush among the extras be rebuilt with the app's classes when the
            // bundle is read.
            extras.setClassLoader(MpPush.class.getClassLoader());
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
