/*
 * Carries two article lists plus the integer values HasMoreItems and lastItemId.
 */
package com.lanlelor.android.mp.responses;

import java.util.ArrayList;

public class ArticleResponseObject {

	public ArrayList<MpArticle> list;
	public ArrayList<MpArticle> originalList;
	public int HasMoreItems, lastItemId;
}
