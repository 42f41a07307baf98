/*
 * Single-method callback interface that implementers provide to receive an x-button click
 * notification.
 */
package com.lanlelor.android.interfaces;

public interface CategoryHeaderViewsEvents {

	public void xButtonIsClicked();
	
}
