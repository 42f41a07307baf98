/*
 * Provides a text view that always uses the HelveticaNeueLight font from the app's assets. The
 * font is applied at construction, whether the view is built from XML or from code with an initial
 * string; layout-editor preview keeps the default typeface.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaNeueLightTextView extends TextView {
    private String text;
    public HelveticaNeueLightTextView(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    /**
     * Callers can call this again after construction to swap in another asset path.
     * createFromAsset throws if the path is not found in assets.
     */
    public void setFont(String strFontPath){
        if (!isInEditMode()){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            setTypeface(typeface);
        }

    }

    public HelveticaNeueLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public HelveticaNeueLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        setFont("fonts/HelveticaNeueLight.ttf");
    }

    private void init(){
        this.setText(text);
        setFont("fonts/HelveticaNeueLight.ttf");
    }
}
