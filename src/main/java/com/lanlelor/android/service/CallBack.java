/*
 * Single varargs method through which a finished service call hands back its result and extras.
 */
package com.lanlelor.android.service;

/**
 * Result hook of a service call. args[0] is the ResponseData; MPService passes the call's extras
 * as args[1].
 */
public interface CallBack {
    public void run(Object... args);
}
