/*
 * A plain holder with only public fields and no behavior. It groups the views and image
 * configurations used to render one article in a single object: custom-font text views, a WebView
 * for the body, an ad container, two kinds of carousel, top and bottom image views, and a scroll
 * view with its scroll listener. Callers fill and read the fields directly, so nothing here checks
 * whether a field has been set.
 */
package com.lanlelor.android.raw;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.synonix.mycarousel.MultiItemCarousel;
import com.synonix.mycarousel.MyCarousel;
import com.synonix.pulldownpullup.MYScrollView;
import com.synonix.pulldownpullup.ScrollViewIsScrolled;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;
import com.lanlelor.android.widgets.ProximaNovaLightTextView;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

public class ArticlesDetailsHolder {
    public ProximaNovaLightTextView source;
    public ProximaNovaBoldTextView title;
    public MyImageViewConfiguration topImageConfig;
    /**
     * An int field, so it reads 0 until a caller assigns it.
     */
    public int position;
    public ProximaNovaSemiBoldTextView topTextView;
    public ProximaNovaLightTextView date;
    public WebView body;
    public ViewGroup adLayout;
    public ProximaNovaSemiBoldTextView bottomTextView;
    public MyCarousel carousel;
    public MultiItemCarousel multiItemCarousel;
    public MYImageView topImage, bottomImage;
    public MYScrollView myScrollView;
    public ScrollViewIsScrolled myScrollViewelistener;
    public LinearLayout parentLayout;
    /**
     * Starts true, so a new holder reports the carousel as visible until a caller sets this to
     * false.
     */
    public boolean isCarouselVisible = true;
    public View carouselBoundary;
    public MyImageViewConfiguration articleImageConfig;
    public MyImageViewConfiguration bottomImageConfig;

}
