/*
 * Gives article screens a shared social header bar. initHeader shows the left-to-right or
 * right-to-left header stub based on the current language, colors the header with the stored
 * primary color, and stores the back, like, comment and share buttons and the title in protected
 * fields for subclasses. It finds all views with findViewById, so it must run after the content
 * view is set.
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

public abstract class ArticleSocialTemplate extends GeneralActivityIndependent {
    protected ImageView headerSocialLikeButton;
    protected ImageView headerSocialCommentButton;
    protected ImageView headerSocialBackButton;
    protected ImageView headerSocialShareButton;
    protected TheMixArabTextView headerSocialTitle;
    protected LinearLayout headerParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initHeader() {
        ViewStub viewStub;
        if(MyUtility.isLeftToRight(MyUtility.getLanguageId()))
            viewStub = (ViewStub) findViewById(R.id.article_social_view_stub);
        else
            viewStub = (ViewStub) findViewById(R.id.article_social_view_stub_rtl);
        // Once a stub is inflated it leaves the hierarchy and the lookup returns null, so this
        // check lets initHeader run again without failing.
        if (viewStub != null)
            viewStub.setVisibility(View.VISIBLE);

        headerParent = (LinearLayout) findViewById(R.id.article_social_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());

        headerSocialBackButton = (ImageView) findViewById(R.id.article_social_header_back_button);
        headerSocialLikeButton = (ImageView) findViewById(R.id.article_social_like_button);
        headerSocialCommentButton = (ImageView) findViewById(R.id.article_social_comment_button);
        headerSocialShareButton = (ImageView) findViewById(R.id.article_social_share_button);

        headerSocialTitle = (TheMixArabTextView) findViewById(R.id.article_social_header_title);

        // This default back action finishes the activity; a subclass that later sets its own touch
        // listener replaces it.
        headerSocialBackButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                finish();
            }
        });
    }


}
