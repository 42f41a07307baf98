/*
 * Provides an edit field in the Damascus font from the app's assets that also works as a search
 * box with a clear icon. Every constructor ends in setFont, and setFont also installs the touch
 * listener that clears the text when the trailing icon is tapped. The icons appear only after
 * setOnTextChangedLisitener is called. Its watcher shows a search icon on the leading side while
 * the field is empty and a clear icon on the trailing side otherwise, choosing sides with
 * MyUtility.isLeftToRight for the current language. The touch listener reads the same sides, so
 * the two must change together.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanlelor.android.gambianews.R;
import com.lanlelor.android.utils.MyUtility;

public class DamascusEditText extends EditText {
    /**
     * Initial text from the programmatic constructor, which init copies into the field; the XML
     * constructors leave it null.
     */
    private String text;
    public DamascusEditText(Context context, String text) {
        super(context);
        this.text = text;
        init();
    }

    /**
     * Loads the typeface from an asset path such as fonts/Damascus.ttc and also installs the
     * clearing touch listener. Because a View keeps a single OnTouchListener, this replaces any
     * listener set earlier. In layout-editor preview only the listener is set.
     */
    public void setFont(String strFontPath){
        setOnTouchListener();
        if (!isInEditMode()){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
            setTypeface(typeface);
        }
    }

    public DamascusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromXml();
    }

    public DamascusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromXml();
    }

    private void initFromXml() {
        // Long text is cut with an ellipsis at the end; the programmatic constructor path skips
        // this.
        this.setEllipsize(TextUtils.TruncateAt.END);
        setFont("fonts/Damascus.ttc");
    }

    private void init(){
        this.setText(text);
        setFont("fonts/Damascus.ttc");
    }

    // Tapping the compound drawable on the text's trailing side clears the input.
    private void setOnTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right drawable and index 0 the left, in the order
                    // getCompoundDrawables() returns them. The tap is measured in the field's own
                    // coordinates, against the icon and the padding beside it.
                    if(getCompoundDrawables()[2] != null) {
                        // Example: with a width of 600 and a total right padding of 80 (icon plus
                        // padding), any release at x 520 or more counts as a tap on the icon.
                        if (event.getX() >= (getWidth() - getTotalPaddingRight())) {
                            if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
                                setText("");
                            }
                            // The tap is consumed even when the language direction means this side
                            // holds the search icon, so the field itself never sees it.
                            return true;
                        }
                    }
                    if(getCompoundDrawables()[0] != null) {
                        if (event.getX() <= getTotalPaddingLeft()) {
                            if (!MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
                                setText("");
                            }
                            return true;
                        }
                    }
                }
                // Touches away from the icons fall through to EditText for cursor placement and
                // focus.
                return false;
            }
        });
    }

    /**
     * Must be called by the owner for any icon to appear, and each call adds one more watcher.
     */
    public void setOnTextChangedLisitener(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s; empty text puts the search icon on
                // the leading side, and anything else puts the clear icon on the trailing side,
                // where the touch listener looks for it.
                if (getText().toString().equals("")){
                    if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.drawer_search_icon_light, 0, 0, 0);
                    } else {
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drawer_search_icon_light, 0);
                    }
                } else {
                    if (MyUtility.isLeftToRight(MyUtility.getLanguageId())) {
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0);
                    } else {
                        setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_close_clear_cancel, 0, 0, 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
