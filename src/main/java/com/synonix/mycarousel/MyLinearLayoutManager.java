/*
 * A LinearLayoutManager that adds no behaviour; its constructor only passes the orientation and
 * reverse-layout flag on.
 */
package com.synonix.mycarousel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of a MultiItemCarousel.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

	public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
