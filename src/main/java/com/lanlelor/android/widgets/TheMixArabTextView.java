/*
 * Provides a text view that uses the GE SS TV Bold font for every language except French, which
 * gets the ProximaNova small-bold font. The language is found by comparing
 * MyUtility.getLanguageId() with the French entry of MpLanguages. The choice is made once in each
 * constructor path, with the programmatic one setting its string first.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.utils.MyUtility;

public class TheMixArabTextView extends TextView {
    private String text;
    public TheMixArabTextView(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    public void setFont(String strFontPath){
        if (!isInEditMode()){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            setTypeface(typeface);
        }

    }

    public TheMixArabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public TheMixArabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        if (MyUtility.getLanguageId() == MpLanguages.French.getValue()) {
            setFont("fonts/proximanova_small_bold.otf");
        } else {
            // The asset name contains spaces and must match the file in assets exactly, because
            // the path is passed to createFromAsset unchanged.
            setFont("fonts/GE SS TV Bold.otf");
        }
    }

    private void init(){
        this.setText(text);
        if (MyUtility.getLanguageId() == MpLanguages.French.getValue()) {
            setFont("fonts/proximanova_small_bold.otf");
        } else {
            setFont("fonts/GE SS TV Bold.otf");
        }
    }
}
