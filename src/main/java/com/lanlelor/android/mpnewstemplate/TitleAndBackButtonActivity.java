/*
 * Base for screens with a colored header that holds a title and a back button. After the
 * superclass onCreate, initHeader inflates the article header stub, paints it with the stored
 * primary color, wires the back button and sets the title from the subclass's getTitleName.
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

public abstract class TitleAndBackButtonActivity extends GeneralActivity {
    protected LinearLayout headerParent;
    protected ImageView backButton;

    protected TheMixArabTextView headerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeader();
    }
    /**
     * Runs during onCreate, so a subclass's getTitleName is called before that subclass's own
     * onCreate body and must not rely on fields set there.
     */
    public void initHeader()
    {
        ((ViewStub)findViewById(R.id.article_view_stub)).setVisibility(View.VISIBLE);
        headerParent = (LinearLayout)findViewById(R.id.article_header_layout);
        headerParent.setBackgroundColor(MyUtility.getPrimaryColor());
        headerTitle = (TheMixArabTextView)findViewById(R.id.article_header_title);
        backButton=(ImageView)findViewById(R.id.article_header_back_button);
        setBackButtonOnClickListener();

        setTitleText();

    }

    public abstract String getTitleName();
    public void setTitleText(){
        headerTitle.setText(getTitleName());
    }
    public void setBackButtonOnClickListener()
    {
        // A touch listener rather than a click listener; the press reaches viewIsClicked, which
        // closes this screen.
        backButton.setOnTouchListener(new DegradeAlphaTouchListener(){
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                finish();
            }
        });
    }
}
