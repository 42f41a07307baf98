/*
 * Shows a screen that offers two app languages, taken from the first two entries of a configured
 * string array of numeric language ids. Each row gets a localized prompt, and each button is
 * labelled with the language name and colored with the primary color. Tapping the button for a
 * language other than the current one stores that id and restarts the app. Ads are turned off for
 * this screen.
 */
package com.lanlelor.android.mpnewstemplate;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.TextManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

public class ChangeLanguageActivity extends TitleAndBackButtonActivity {


    private ProximaNovaSemiBoldTextView languageButtonOne,languageButtonTwo;
    private ProximaNovaSemiBoldTextView languageTextOne,languageTextTwo;
    private LinearLayout chooseLanguageParentLayout;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_change_language;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeLanguageViews();
    }

    public void initializeLanguageViews() {
        languageButtonOne = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_button_one);
        languageButtonTwo = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_button_two);
        languageTextOne = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_row_one_text_view);
        languageTextTwo = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_row_two_text_view);
        chooseLanguageParentLayout = (LinearLayout) findViewById(R.id.choose_language_parent_layout);

        bindViews();
    }

    public void bindViews() {
        // The array needs at least two entries, and each must parse as an integer. Otherwise the
        // index or parseInt throws while the views are bound.
        final String[] appLanguages = MyUtility.getArray(Constants.APP_LANGUAGES, this);

        languageTextOne.setText(TextManager.getChooseYourLanguage(this, Integer.parseInt(appLanguages[0])));
        languageTextTwo.setText(TextManager.getChooseYourLanguage(this, Integer.parseInt(appLanguages[1])));
        languageButtonOne.setBackgroundColor(MyUtility.getPrimaryColor());
        languageButtonTwo.setBackgroundColor(MyUtility.getPrimaryColor());
        languageButtonOne.setText(TextManager.getLanguage(this, Integer.parseInt(appLanguages[0])));
        languageButtonTwo.setText(TextManager.getLanguage(this, Integer.parseInt(appLanguages[1])));
        languageButtonOne.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                // Tapping the language already in use does nothing, so the app is not restarted
                // needlessly.
                if(Integer.parseInt(appLanguages[0])!=MyUtility.getLanguageId()) {

                    // The id is stored in its string form before the restart, so it is in place
                    // when the app comes back up.
                    MyUtility.setLanguageId(appLanguages[0], ChangeLanguageActivity.this);
                    MyUtility.restartApp(ChangeLanguageActivity.this);
                }
            }
        });
        languageButtonTwo.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked() {
                super.viewIsClicked();
                // Same check and restart as the first button, applied to the second entry.
                if(Integer.parseInt(appLanguages[1])!=MyUtility.getLanguageId()){
                    MyUtility.setLanguageId(appLanguages[1], ChangeLanguageActivity.this);
                    MyUtility.restartApp(ChangeLanguageActivity.this);

                }

            }
        });




    }

    @Override
    public String getTitleName() {
        return getString(R.string.menu_language);
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public boolean showAds() {
        return false;
    }

}
