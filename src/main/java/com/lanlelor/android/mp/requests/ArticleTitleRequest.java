/*
 * Request holder for article titles. FormId and LastItemId start at 0, and the constructor sets
 * IsLoadMore to 0.
 */
package com.lanlelor.android.mp.requests;

public class ArticleTitleRequest {
    public int LanguageId;
    public int StartingItemId;
    public int FormId = 0;
    public String GUID;
    public int IsLoadMore;
    public int LastItemId = 0;
    public String SearchText;
    public ArticleTitleRequest() {
        this.IsLoadMore = 0;
    }
}
