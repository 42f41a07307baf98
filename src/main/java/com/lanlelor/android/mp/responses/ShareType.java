/*
 * Two-valued enum that distinguishes image sharing from text sharing.
 */
package com.lanlelor.android.mp.responses;

public enum ShareType {
    Image,
    Text
}
