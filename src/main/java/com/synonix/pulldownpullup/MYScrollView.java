package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of a PullDownPullUpView. It reports every scroll change to its
 * ScrollViewIsScrolled listener.
 */
public class MYScrollView extends ScrollView {

	/**
	 * When true, pulling past the top or the bottom does not reveal the top and bottom layouts.
	 */
	public boolean disableTopAndBottomLayout = false;

	private ScrollViewIsScrolled scrollViewIsScrolled;

	public MYScrollView(Context context) {
		super(context);
	}

	public MYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewIsScrolledListener(ScrollViewIsScrolled listener) {
		this.scrollViewIsScrolled = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewIsScrolled != null)
			scrollViewIsScrolled.scrollIsScrolled(l, t, oldl, oldt);
	}
}
