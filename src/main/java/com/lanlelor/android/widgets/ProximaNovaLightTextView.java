/*
 * Provides a text view that uses the ProximaNova light font for left-to-right languages and
 * Damascus for right-to-left ones, never bold. For right-to-left languages setFont also widens the
 * line spacing.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlelor.android.utils.MyUtility;

public class ProximaNovaLightTextView extends TextView {
    private String text;
    public ProximaNovaLightTextView(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    /**
     * isBold adds Typeface.BOLD to the loaded font; both constructor paths pass false.
     */
    public void setFont(String strFontPath, boolean isBold){
        // Applied even in layout-editor preview, unlike the typeface. Line height becomes the
        // font's line height times 1.2 plus 2 px, so a 20 px line grows to 26 px; left-to-right
        // text keeps the TextView default.
        if (!MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
            this.setLineSpacing(2, 1.2f);
        }
        if (!isInEditMode()){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            if (isBold) {
                setTypeface(typeface, Typeface.BOLD);
            } else {
                setTypeface(typeface);
            }
        }

    }

    public ProximaNovaLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public ProximaNovaLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
            setFont("fonts/proximanova_light.otf", false);
        } else {
            setFont("fonts/Damascus.ttc", false);
        }
    }

    private void init(){
        this.setText(text);
        if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
            setFont("fonts/proximanova_light.otf", false);
        } else {
            setFont("fonts/Damascus.ttc", false);
        }
    }
}
