/*
 * Shows a full-screen modal with a title and two text buttons, inflated from widget_popup into
 * this LinearLayout. Callers set the title and button texts and attach click handlers through
 * getPositiveButton and getNegativeButton. They then call show, which adds the popup over the
 * Activity's content frame, and later hide, which removes it. The dimmed layout consumes every
 * touch, so the screen underneath cannot be used while the popup is shown. Both show and hide
 * require the constructing Context to be an Activity.
 */
package com.lanlelor.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlelor.android.gambianews.R;

public class Popup extends LinearLayout {
    /**
     * Kept for show and hide, which cast it to Activity to reach the content frame.
     */
    private Context mContext;
    private ProximaNovaSemiBoldTextView title;
    private ProximaNovaSemiBoldTextView positiveButton;
    private ProximaNovaSemiBoldTextView negativeButton;
    private RelativeLayout dimmedLayout;

    public Popup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initFromXml();
    }

    public Popup(Context context) {
        super(context);
        this.mContext = context;
        initFromXml();
    }

    public void initFromXml() {
        // Inflates the layout as children of this view, so the lookups below search only the
        // popup's own tree.
        View.inflate(mContext, R.layout.widget_popup, this);
        title = (ProximaNovaSemiBoldTextView) findViewById(R.id.popup_title);
        positiveButton = (ProximaNovaSemiBoldTextView) findViewById(R.id.popup_positive_button);
        negativeButton = (ProximaNovaSemiBoldTextView) findViewById(R.id.popup_negative_button);
        dimmedLayout = (RelativeLayout) findViewById(R.id.popup_dimmed_layout);
        // Swallow touches so views behind the dimmed overlay stay inactive.
        dimmedLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setPopupTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setPositiveButtonText(String positiveButtonTxt) {
        positiveButton.setText(positiveButtonTxt);
    }

    public void setNegativeButtonText(String negativeButtonTxt) {
        negativeButton.setText(negativeButtonTxt);
    }

    public ProximaNovaSemiBoldTextView getPositiveButton() {
        return positiveButton;
    }

    public ProximaNovaSemiBoldTextView getNegativeButton() {
        return negativeButton;
    }

    public void show() {
        // Match-parent FrameLayout params make the popup cover the whole content frame. Calling
        // show twice without hide throws, because a view can have only one parent.
        this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        ((FrameLayout) ((Activity) mContext).findViewById(android.R.id.content)).addView(this);

    }

    /**
     * Removing a popup that is not shown leaves the content frame unchanged.
     */
    public void hide() {
        ((FrameLayout) ((Activity) mContext).findViewById(android.R.id.content)).removeView(this);
    }
}
