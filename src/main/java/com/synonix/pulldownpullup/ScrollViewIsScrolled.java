/*
 * Single-method callback passed to MYScrollView's setScrollViewIsScrolledListener.
 */
package com.synonix.pulldownpullup;

public interface  ScrollViewIsScrolled
{

	public abstract void scrollIsScrolled(int l, int t, int oldl, int oldt);
}
