/*
 * Equality where two nulls are equal and a null never equals a non-null value; otherwise the first
 * value's equals decides.
 */
package com.synonix.imagedownloader;

public class CompareTwoObjects {

	/**
	 * Null-safe equality of two image identifiers.
	 */
	public static boolean compare(Object first, Object second) {
		if (first == null)
			return second == null;
		return first.equals(second);
	}
}
