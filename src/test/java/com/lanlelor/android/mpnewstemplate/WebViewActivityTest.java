/*
 * Starts WebViewActivity with a ".pdf" address in its intent extra. It then checks, through the
 * WebView's shadow, that the page loaded is the document viewer URL with that address appended
 * after its url parameter.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lanlelor.android.raw.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WebViewActivity's rule for documents: a ".pdf" URL opens through the document viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void documentUrlOpensInTheDocumentViewer() {
        AppDriver driver = new AppDriver();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(Constants.WEBVIEW_ACTIVITY_URL, "http://127.0.0.1:8765/pages/guide.pdf");
        WebViewActivity page = (WebViewActivity) driver.start(intent);

        WebView web = page.findViewById(R.id.webview_activity_web_view);
        // The address is appended as it was given, not encoded, so the expected string holds it
        // verbatim.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8765/pages/guide.pdf",
                shadowOf(web).getLastLoadedUrl());
    }
}
