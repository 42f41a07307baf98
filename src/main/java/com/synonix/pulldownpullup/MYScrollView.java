/*
 * A ScrollView that takes vertical drags away from its children once they pass the touch slop, and
 * passes each scroll position change on to one optional listener. The public
 * disableTopAndBottomLayout flag is read by the pull touch listener, which returns early when it
 * is set.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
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
	private float downY;

	public MYScrollView(Context context) {
		super(context);
	}

	public MYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewIsScrolledListener(ScrollViewIsScrolled listener) {
		this.scrollViewIsScrolled = listener;
	}

	/**
	 * A vertical drag is taken from the children (web view, carousel) even when the content is too
	 * short to scroll, so that the pull control's touch listener sees it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Kept because later moves are measured from this point to tell a drag from a tap.
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			// Returning true sends the rest of the gesture to this view and its touch listener,
			// and the child receives a cancel.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Called after super, so the listener sees the offsets already applied; with no listener
		// set, changes go unreported.
		if (scrollViewIsScrolled != null)
			scrollViewIsScrolled.scrollIsScrolled(l, t, oldl, oldt);
	}
}
