/*
 * Empty interface that declares no methods.
 */
package com.lanlelor.android.utils;

public interface FacebookLibraryAndUiConnector {
}
