/*
 * Downloads one image over HTTP on an AsyncTask worker thread, decodes it at reduced size, and
 * hands the result to an ImageDownloadListener on the UI thread. downloadBitmap normalises the URL
 * with myUrlEncoder, fetches it, and buffers the body with getStreams so it can be decoded twice,
 * with calculateInSampleSize chosen between a bounds-only decode and the real one. Each listener
 * call goes through a runOnUiThread runnable that sets notifiedImageDownloadListener, and
 * onPostExecute reports failure when none did. The listener comes from setImageDownloadStatus;
 * while it is null nothing is reported.
 */
package com.synonix.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloads one image off the UI thread and reports it through ImageDownloadListener on the UI
 * thread. The result is delivered only through the listener; onPostExecute reports a failure
 * when no other path reported anything.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Void> {
    /**
     * Opaque identifier handed back unchanged in every listener call so the caller can match the
     * result to its request.
     */
    private Object pos;
    /**
     * Also passed to setConnectionTimeout on a params object, so the one value serves both uses.
     */
    private int sizeThreshold = 800; // to preform a scale  for the bitmap ( to reduce the usage of memory )
    private Activity mContext;
    private ImageDownloadListener imageDownloadStatus;
    private boolean isCanceled = false;
    /**
     * Written only on the UI thread by the runnables below and read in onPostExecute, which also
     * runs there, so it keeps a success from being followed by a second, failing report.
     */
    private boolean notifiedImageDownloadListener = false;
    /**
     * Divisor applied after decoding to make the second bitmap handed to the listener; 1 means no
     * extra scaling.
     */
    private int sampleSize;

    public BitmapDownloaderTask(Activity mContext, Object currentPos, int sampleSizeFactor) {
        this.mContext = mContext;
        pos = currentPos;
        this.sampleSize = sampleSizeFactor;
    }

    /**
     * Clearing the listener makes any runnable already queued and onPostExecute skip their
     * reports; cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute.
     */
    public void cancelCurrentTask() {
        isCanceled = true;
        imageDownloadStatus = null;
        cancel(true);
    }

    // Actual download method.
    @Override
    protected Void doInBackground(String... params) {
        if (!isCanceled) {
            // Only the first parameter is used as the URL; any further ones are ignored.
            downloadBitmap(params[0]);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void bitmap) {
        super.onPostExecute(bitmap);
        // Reached when the entity was null or an exception was caught and logged, since those
        // paths report nothing themselves.
        if (!notifiedImageDownloadListener && imageDownloadStatus != null)
            imageDownloadStatus.ImageDownloaded(null, null, pos);
    }

    public void setImageDownloadStatus(ImageDownloadListener imageDownloadStatus) {
        this.imageDownloadStatus = imageDownloadStatus;
    }

    public void downloadBitmap(String urlOfImage) {
        Log.i("", "Downloading the image:  with url " + urlOfImage + " \n " + myUrlEncoder(urlOfImage));
        // Computed a second time here because the log line above does not keep its result.
        String url = myUrlEncoder(urlOfImage);
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, sizeThreshold);
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        HttpClientParams.setRedirecting(client.getParams(), true);
        final HttpGet getRequest;
        try {
            getRequest = new HttpGet(url);
        } catch (IllegalArgumentException e) {
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCanceled && imageDownloadStatus != null) {
                            // Failure is reported as (null, null, pos).
                            imageDownloadStatus.ImageDownloaded(null, null, pos);
                            notifiedImageDownloadListener = true;
                        }
                    }
                });
            }
            // The return skips the outer finally, so the client is closed here instead.
            client.close();
            return;
        }

        try {
            if (!isCanceled) {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                Log.i("status code", Integer.toString(statusCode));
                if (statusCode != HttpStatus.SC_OK) {
                    if (mContext != null) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isCanceled) {
                                    if (imageDownloadStatus != null) {
                                        imageDownloadStatus.ImageDownloaded(null, null, pos);
                                        notifiedImageDownloadListener = true;
                                    }
                                }
                            }
                        });
                    }
                    return;
                }

                HttpEntity entity = response.getEntity();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                // A null entity falls through without a report, which leaves the failure to
                // onPostExecute.
                if (entity != null && !isCanceled) {
                    InputStream inputStream = null;
                    List<InputStream> streams = null;
                    try {
                        inputStream = entity.getContent();
                        // The whole body is read into memory before decoding starts.
                        streams = getStreams(inputStream);

                        Log.i("", "Downloading the image: entity received " + System.currentTimeMillis());
                        if (!isCanceled) {
                            // With inJustDecodeBounds set, this pass only fills outWidth and
                            // outHeight and consumes the first copy, so the real decode needs the
                            // second.
                            BitmapFactory.decodeStream(streams.get(0), null, options);
                            // The new size we want to scale to
                            options.inSampleSize = calculateInSampleSize(options, sizeThreshold);

                            // Decode with inSampleSize
                            options.inJustDecodeBounds = false;
                            Log.i("", "the current sample size is: " + options.inSampleSize);
                            Bitmap unScaled = BitmapFactory.decodeStream(streams.get(1), null, options);
                            Bitmap resized = unScaled;
                            // When sampleSize is 1, resized and unScaled are the same object.
                            // Otherwise the sizes use integer division: 800x600 with sampleSize 4
                            // gives 200x150. A zero sampleSize, or a result below 1 pixel, throws
                            // and lands in the catch below; onPostExecute then reports the failure.
                            if (sampleSize != 1) {
                                resized = Bitmap.createScaledBitmap(unScaled, unScaled.getWidth() / sampleSize, unScaled.getHeight() / sampleSize, true);
                            }
                            Log.i("", "Downloading the image: decoded to bitmap " + System.currentTimeMillis());
                            if (mContext != null) {
                                // Final copies are needed so the anonymous Runnable can capture
                                // them.
                                final Bitmap unScaledFinal = unScaled, resizedFinal = resized;
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isCanceled) {
                                            if (imageDownloadStatus != null) {
                                                imageDownloadStatus.ImageDownloaded(unScaledFinal, resizedFinal, pos);
                                                notifiedImageDownloadListener = true;
                                            }
                                        }
                                    }
                                });
                            }
                            Log.i("", "Downloading the image: sent to listener " + System.currentTimeMillis());
                        }
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (streams != null) {
                            for (InputStream stream : streams) {
                                stream.close();
                            }
                        }
                        // Runs after the streams are closed and also when decoding throws, so the
                        // entity is released on every path through this block.
                        entity.consumeContent();
                    }
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
            Log.w("ImageDownloader", "Error while retrieving bitmap from " + url, e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }

    /**
     * Decodes first so already-escaped input is not escaped twice, then escapes a fixed set of
     * characters. URLDecoder turns plus signs into spaces, so "a+b%20c" becomes "a b c" and then
     * "a%20b%20c". When decoding throws, the initial value is returned.
     */
    public String myUrlEncoder(String unencoded) {
        String encoded = "";
        try {
            encoded = URLDecoder.decode(unencoded, "UTF-8");
            encoded = encoded.replaceAll(" ", "%20");
            encoded = encoded.replaceAll("\\[", "%5B");
            encoded = encoded.replaceAll("\\]", "%5D");
            encoded = encoded.replaceAll("\\{", "%7B");
            encoded = encoded.replaceAll("\\}", "%7D");
            encoded = encoded.replaceAll("\\|", "%7C");
            encoded = encoded.replaceAll("\\\\", "%5C");
            encoded = encoded.replaceAll("\\^", "%5E");
            encoded = encoded.replaceAll("\\~", "%7E");

        } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        return encoded;
    }

    /**
     * Only width is compared. For outWidth 2000 and reqWidth 800 the loop starts at 2 (1000 >
     * 800), moves to 3 (666 <= 800) and returns 3; a width of 800 or less returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        Log.i("", "the reqWidth is: " + reqWidth + " / " + options.outWidth);

        int inSampleSize = 1;
        if (options.outWidth > reqWidth) {
            inSampleSize = 2;
            // Steps by one rather than doubling, so it returns the smallest divisor that brings
            // the width to reqWidth or below.
            while ((options.outWidth / inSampleSize) > reqWidth) {
                inSampleSize++;
                Log.i("", "the reqWidth is: in" + reqWidth + " / " + options.outWidth + " " + inSampleSize);
            }
        }


        return inSampleSize;
    }

    /**
     * Returns two independent streams over separate copies of the same bytes, so one can be
     * consumed by the bounds pass without affecting the other.
     */
    public List<InputStream> getStreams(InputStream inputStream) {
        int nRead;
        byte[] data = new byte[4096];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // Stops when read returns -1 at end of stream; an IOException is only printed, and
            // whatever was read so far is still returned.
            while ((nRead = inputStream.read(data)) > 0)
                buffer.write(data, 0, nRead);
            buffer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStream inputStream1 = new ByteArrayInputStream(buffer.toByteArray());
        InputStream inputStream2 = new ByteArrayInputStream(buffer.toByteArray());
        List<InputStream> inputStreams = new ArrayList<>();
        inputStreams.add(inputStream1);
        inputStreams.add(inputStream2);
        return inputStreams;
    }
}
