/*
 * A single action with no arguments, run once a slide animation ends.
 */
package com.synonix.pulldownpullup;

/**
 * Run by TranslateAnimation when its slide ends.
 */
public interface AnimationCallback {

	void run();
}
