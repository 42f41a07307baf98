/*
 * Provides a menu tab made of an image and a Damascus-font label, inflated from
 * widget_tabbed_menu_item into this LinearLayout. Inflation always sets the image to the
 * back-button drawable. Callers set the label through setText and keep an integer id in this view.
 */
package com.lanlelor.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.synonix.imagedownloader.MYImageView;
import com.lanlelor.android.gambianews.R;

public class TabbedMenuItem extends LinearLayout {
    private Context mContext;
    private MYImageView image;
    private DamascusTextView text;
    /**
     * setId and getId read and write only this field and never call the View versions; it starts
     * at 0.
     */
    private int id;

    public TabbedMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initFromXml();
    }

    public TabbedMenuItem(Context context) {
        super(context);
        this.mContext = context;
        initFromXml();
    }

    public void initFromXml() {
        View.inflate(mContext, R.layout.widget_tabbed_menu_item, this);
        image = (MYImageView) findViewById(R.id.tabbed_menu_item_image);
        text = (DamascusTextView) findViewById(R.id.tabbed_menu_item_text);
        image.setImageResource(R.drawable.article_header_back_button_ltr);
    }

    public void setText(String textStr) {
        text.setText(textStr);
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
    }

    public MYImageView getImage() {
        return image;
    }

    /**
     * Returns the label view itself, not its text.
     */
    public DamascusTextView getText() {
        return text;
    }

    @Override
    public int getId() {
        return id;
    }
}
