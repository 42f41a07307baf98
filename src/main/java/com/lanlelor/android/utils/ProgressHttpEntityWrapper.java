/*
 * Wraps an Apache HttpEntity so that writing its body reports upload progress to a callback.
 * writeTo wraps the destination in ProgressFilterOutputStream, which counts bytes as they pass
 * through. After every write it calls the callback with the bytes sent so far as a percentage of
 * the wrapped entity's content length. Callbacks run on whatever thread writes the entity.
 */
package com.lanlelor.android.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntityWrapper extends HttpEntityWrapper {
    private final ProgressCallback progressCallback;

    public interface ProgressCallback {
        void progress(float progress);
    }

    public ProgressHttpEntityWrapper(HttpEntity wrapped, ProgressCallback progressCallback) {
        super(wrapped);
        this.progressCallback = progressCallback;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The instanceof test stops the stream from being wrapped twice when writeTo is reached
        // again with a progress stream. A second wrapper would count every byte twice and fire
        // duplicate callbacks.
        this.wrappedEntity.writeTo(out instanceof ProgressFilterOutputStream ? out :
                new ProgressFilterOutputStream(out, this.progressCallback, getContentLength()));
    }

    static class ProgressFilterOutputStream extends FilterOutputStream {
        private final ProgressCallback progressCallback;
        private long transferred,totalBytes;

        ProgressFilterOutputStream(OutputStream out, ProgressCallback progressCallback, long totalBytes) {
            super(out);
            this.progressCallback = progressCallback;
            this.transferred = 0;
            this.totalBytes = totalBytes;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
            transferred += length;
            progressCallback.progress(getCurrentProgress());
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            transferred ++;
            progressCallback.progress(getCurrentProgress());
        }

        private float getCurrentProgress() {
            // For example, 2048 of 8192 bytes gives 2048/8192*100 = 25.0.
            return ((float) transferred / totalBytes) * 100;
        }

    }
}
