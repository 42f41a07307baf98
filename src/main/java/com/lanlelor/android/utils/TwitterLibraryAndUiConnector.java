/*
 * Callback through which TwitterLibrary tells the UI a status post succeeded.
 */
package com.lanlelor.android.utils;

public interface TwitterLibraryAndUiConnector {
    void tweetIsSuccessful();
}
