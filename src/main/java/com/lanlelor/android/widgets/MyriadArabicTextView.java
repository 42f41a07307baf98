/*
 * Provides a text view that always uses the MyriadArabic regular font from the app's assets,
 * applied in every constructor path. The programmatic constructor sets its string first, and
 * layout-editor preview keeps the default typeface.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyriadArabicTextView extends TextView {
    private String text;
    public MyriadArabicTextView(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    /**
     * Each constructor path calls this once, and callers may call it again with another asset path
     * to replace the typeface.
     */
    public void setFont(String strFontPath){
        if (!isInEditMode()){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            setTypeface(typeface);
        }

    }

    public MyriadArabicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public MyriadArabicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        setFont("fonts/MyriadArabic-Regular.otf");
    }

    private void init(){
        this.setText(text);
        setFont("fonts/MyriadArabic-Regular.otf");
    }
}
