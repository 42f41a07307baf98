/*
 * Provides a text view that uses the ProximaNova small-bold font for left-to-right languages and
 * Damascus with Typeface.BOLD for right-to-left ones. Both constructor paths check isInEditMode
 * before calling setFont, and setFont checks it again, so preview keeps the default look and
 * spacing.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlelor.android.utils.MyUtility;

public class ProximaNovaSemiBoldTextView extends TextView {
    private String text;
    public ProximaNovaSemiBoldTextView(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    /**
     * isBold adds Typeface.BOLD to the loaded font. Callers can call this later to override the
     * constructor's choice; the spacing is set to the same values each time, so repeated calls do
     * not add up.
     */
    public void setFont(String strFontPath,boolean isBold){
        if (!isInEditMode()){
            if (!MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
                // Right-to-left only, outside preview: the line height is the font's line height
                // times 1.15 plus 2 px, so a 20 px line becomes 25 px, slightly less than the 1.2
                // used by ProximaNovaLightTextView.
                this.setLineSpacing(2, 1.15f);
            }
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            if (isBold) {
                setTypeface(typeface, Typeface.BOLD);
            } else {
                setTypeface(typeface);
            }

        }

    }

    public ProximaNovaSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public ProximaNovaSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        if (!isInEditMode()){
            if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
                setFont("fonts/proximanova_small_bold.otf", false);
            } else {
                setFont("fonts/Damascus.ttc", true);
            }
        }
    }

    private void init(){
        this.setText(text);
        if (!isInEditMode()){
            if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
                setFont("fonts/proximanova_small_bold.otf", false);
            } else {
                setFont("fonts/Damascus.ttc", true);
            }
        }
    }
}
