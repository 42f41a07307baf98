/*
 * Provides a text view whose typeface depends on reading direction: the ProximaNova bold font
 * without synthetic bold for left-to-right languages, and Damascus with Typeface.BOLD for
 * right-to-left ones. It adds a String overload of setText that logs the measured width. It also
 * adds modifyText, which after the next layout pass puts a non-breaking space at the start of
 * every laid-out line. If no layout exists when the posted runnable runs, modifyText does nothing.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

public class ProximaNovaBoldTextView extends TextView {
    private String text;
    /**
     * Never changed, so it is false for every instance: left-to-right text gets the plain style
     * and right-to-left text gets bold.
     */
    private boolean onlyOnce = false;
    public ProximaNovaBoldTextView(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    /**
     * Overloads TextView.setText(CharSequence) rather than overriding it, so only calls with a
     * static String argument arrive here, including those from init and modifyText. The logged
     * width comes from the last measure pass and is 0 before the first one.
     */
    public void setText(String value) {
        super.setText(value);
        Log.i("", "the measured width is: " + this.getMeasuredWidth());
    }

    /**
     * Each call adds another space at every line start, because nothing checks for spaces already
     * inserted.
     */
    public void modifyText() {
        Log.i("", "the string is: " + this.getText().toString());
        // After layout, insert a non-breaking space at the start of each line.
        post(new Runnable() {
            @Override
            public void run() {
                // A view that has not been laid out has no Layout, and then nothing is inserted.
                if (getLayout() != null) {
                    int lineCount = getLayout().getLineCount();
                    if (lineCount > 0) {
                        // The text is set once after the loop, since setting it drops the layout
                        // the line starts are read from; each space put in moves later starts by one.
                        String value = getText().toString();
                        for (int i = 0; i < lineCount; i++) {
                            // An index past the end of the string throws, and that line is skipped
                            // without an insertion.
                            try {
                                // Example: "abc def" laid out as lines starting at 0 and 4. For
                                // i=0 the space goes in at 0, and for i=1 it goes in at 4+1=5,
                                // giving NBSP + "abc " + NBSP + "def".
                                int tempLineInd = getLayout().getLineStart(i) + i;
                                value = value.substring(0, tempLineInd) + "\u00a0" + value.substring(tempLineInd, value.length());
                            } catch (Exception e) {
                            }
                        }
                        setText(value);
                    }

                }
            }
        });

    }

    public void setFont(String strFontPath, boolean isBold){
        if (!isInEditMode()){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            if (isBold) {
                setTypeface(typeface, Typeface.BOLD);
            } else {
                setTypeface(typeface);
            }
        }

    }

    public ProximaNovaBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public ProximaNovaBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
            setFont("fonts/proximanova_bold.otf", onlyOnce);
        } else {
            setFont("fonts/Damascus.ttc", !onlyOnce);
        }
    }

    private void init(){
        this.setText(text);
        if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
            setFont("fonts/proximanova_bold.otf", onlyOnce);
        } else {
            setFont("fonts/Damascus.ttc", !onlyOnce);
        }
    }
}
