/*
 * Holds a content item's integer id alongside its GUID string.
 */
package com.lanlelor.android.mp.responses;

public class ArticleItem {
	public int ContentItemId;

	public String GUID;
}
