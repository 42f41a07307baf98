/*
 * Single-method callback notified when OpenID data has finished loading.
 */
package com.lanlelor.android.utils;

public interface OpenIdLoadListener {
	void loadOfOpenIdDataFinished();
}
