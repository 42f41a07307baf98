/*
 * Callbacks of the pull control that moves between pages: the first page added, a pull up or down,
 * and the end of each direction's slide with the view that moved.
 */
package com.synonix.pulldownpullup;

import android.view.View;

/**
 * Events of the pull control: a page pulled down (to the previous item) or up (to the next one),
 * and the end of its slide.
 */
public interface PullDownPullUpListener {

	void firstViewIsAdded(View view);

	void viewIsPulledUp();

	void viewIsPulledDown();

	void viewAnimationDownIsFinished(View view);

	void viewAnimationUpIsFinished(View view);
}
