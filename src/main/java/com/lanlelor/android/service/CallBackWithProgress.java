/*
 * Adds an upload progress hook to CallBack, so one object receives both the percentages and the
 * final result.
 */
package com.lanlelor.android.service;

/**
 * Hook of a file upload: run gets the response body (or null) and progress the percentage sent.
 * Both are called on the upload thread.
 */
public interface CallBackWithProgress extends CallBack {
    public void progress(float progress);
}
