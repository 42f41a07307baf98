/*
 * Public-field holder pairing a purchase token and product id with a package name and GUID.
 */
package com.lanlelor.android.mp.requests;

public class AndroidProductInAppRegisteration {

	public AndroidProductInAppRegisteration() {

	}

	public String Token;

	public String ProductId;

	public String PackageName;

	public String GUID;

}
