/*
 * Provides a text view whose typeface depends on the current language: the ProximaNova light font
 * when MyUtility.getLanguageId() equals the French entry of MpLanguages, and Damascus otherwise.
 * The XML constructors and the text constructor make the same choice, the latter after setting its
 * text.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.utils.MyUtility;

public class DamascusTextView extends TextView {
    private String text;
    public DamascusTextView(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    public void setFont(String strFontPath){
        // In layout-editor preview the default typeface stays in place.
        if (!isInEditMode()){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            setTypeface(typeface);
        }

    }

    public DamascusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public DamascusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        // The language is read once, at construction, so a later language change does not pick the
        // font again.
        if (MyUtility.getLanguageId() == MpLanguages.French.getValue()) {
            setFont("fonts/proximanova_light.otf");
        } else {
            setFont("fonts/Damascus.ttc");
        }
    }

    private void init(){
        this.setText(text);
        if (MyUtility.getLanguageId() == MpLanguages.French.getValue()) {
            setFont("fonts/proximanova_light.otf");
        } else {
            setFont("fonts/Damascus.ttc");
        }
    }
}
