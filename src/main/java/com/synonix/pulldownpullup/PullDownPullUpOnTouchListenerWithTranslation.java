/*
 * A small state machine over NONE, TOP and BOTTOM, fed by touch events. A down resets it. A move
 * picks a direction only where the scroll view cannot scroll further, then adds half the drag to
 * pulledHeight. An up or cancel either reports the release through an abstract hook or animates
 * back. A consumed move (true) keeps the scroll view from scrolling during a pull, while false
 * leaves normal scrolling alone.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Touch listener of the scroll view of a PullDownPullUpView. When the scroll view is at its top
 * (bottom) and the finger keeps dragging down (up), the top (bottom) layout grows with the drag
 * and the scroll view is translated by as much, which reveals it. Released past the threshold,
 * the layout is reported through topLayoutIsReleased (bottomLayoutIsReleased) and keeps its size
 * and the translation until PullDownPullUpView and PullDownPullUpViewParent reset them; released
 * before, it slides back.
 */
public abstract class PullDownPullUpOnTouchListenerWithTranslation implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int TOP = 1;
	private static final int BOTTOM = 2;

	/** The layouts grow by half the distance the finger moves. */
	private static final float DRAG_FACTOR = 0.5f;

	private PullDownPullUpView pullView;

	/** The height in pixels from which a pulled layout counts as released. */
	private float releaseThreshold;

	private int pulling = NONE;
	private float pulledHeight = 0;
	/**
	 * NaN means no starting point is known, as after an up or cancel, or before the first event.
	 */
	private float lastY = Float.NaN;

	public PullDownPullUpOnTouchListenerWithTranslation(Context context, PullDownPullUpView pullView) {
		this.pullView = pullView;
		// 80 density-independent pixels: 80 px at density 1, 240 px at density 3.
		this.releaseThreshold = 80 * context.getResources().getDisplayMetrics().density;
	}

	public abstract void topLayoutIsReleased(View layout);

	public abstract void bottomLayoutIsReleased(View layout);

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		MYScrollView scrollView = pullView.getScrollView();
		// While disabled, every event goes to the scroll view as to a plain ScrollView, and no
		// pull state changes.
		if (scrollView.disableTopAndBottomLayout)
			return false;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			pulling = NONE;
			pulledHeight = 0;
			return false;

		case MotionEvent.ACTION_MOVE:
			// Raw coordinates, because the scroll view itself moves under the finger.
			float y = event.getRawY();
			// The down went to a child, so the first move only sets the starting point.
			if (Float.isNaN(lastY)) {
				lastY = y;
				return false;
			}
			float dy = y - lastY;
			lastY = y;

			if (pulling == NONE) {
				// canScrollVertically(-1) is false when the content is at its top, so only a
				// downward drag (dy > 0) starts a top pull there.
				if (dy > 0 && !scrollView.canScrollVertically(-1))
					pulling = TOP;
				else if (dy < 0 && !scrollView.canScrollVertically(1))
					pulling = BOTTOM;
				else
					return false;
			}

			// Moving 100 px down while pulling TOP adds 50; while pulling BOTTOM the sign is
			// flipped, so moving up grows the height.
			pulledHeight += (pulling == TOP ? dy : -dy) * DRAG_FACTOR;
			if (pulledHeight <= 0) {
				// Dragged back past the edge: the scroll view scrolls again.
				showPulledLayout(pulledLayout(), 0);
				pulling = NONE;
				pulledHeight = 0;
				return false;
			}
			showPulledLayout(pulledLayout(), pulledHeight);
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = Float.NaN;
			if (pulling == NONE)
				return false;
			// Only a finger lift at or past the threshold counts; a cancel always slides back. At
			// density 2 the threshold is 160, so a 300 px drag, 150 high, slides back.
			release(event.getActionMasked() == MotionEvent.ACTION_UP && pulledHeight >= releaseThreshold);
			return true;
		}

		// Other actions, such as a second finger, are consumed only while a pull is under way.
		return pulling != NONE;
	}

	private LinearLayout pulledLayout() {
		return pulling == TOP ? pullView.getTopLayout() : pullView.getBottomLayout();
	}

	/**
	 * Gives the layout the pulled height and moves the scroll view away from it by as much: down
	 * for the top layout, up for the bottom one.
	 */
	private void showPulledLayout(LinearLayout layout, float height) {
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		// The cast truncates, so a height of 12.7 gives 12 px.
		params.height = (int) height;
		layout.setLayoutParams(params);
		pullView.getScrollView().setTranslationY(layout == pullView.getTopLayout() ? height : -height);
	}

	private void release(boolean released) {
		// The layout and direction are read before the state is reset, because pulledLayout
		// depends on pulling.
		final LinearLayout layout = pulledLayout();
		boolean top = pulling == TOP;
		pulling = NONE;
		pulledHeight = 0;

		if (released) {
			if (top)
				topLayoutIsReleased(layout);
			else
				bottomLayoutIsReleased(layout);
		} else {
			MYScrollView scrollView = pullView.getScrollView();
			// The layout keeps its height during the slide and is collapsed only in the callback,
			// once the slide has ended.
			TranslateAnimation animation = new TranslateAnimation(scrollView, Utility.timeForAnimation, scrollView.getTop(), new AnimationCallback() {

				@Override
				public void run() {
					showPulledLayout(layout, 0);
				}
			});
			animation.animate();
		}
	}
}
