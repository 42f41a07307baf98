/*
 * Drives the send-news flow from the drawer. It opens the reports screen, makes a gallery pick or
 * camera capture chosen in a dialog, and sends from the details screen, which uploads the file and
 * then posts its description. The back-end replacement records uploads by reference and the
 * details posted under each reference, so tests match the two and check every field. The Gallery
 * provider answers the media query for the pick: only for the picked URI, with one row holding
 * Gallery.path or with no row. openReports must run first in each test, because it creates the
 * driver and the reports screen that the other helpers use.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/** "Send us news" from the drawer, the pick or capture, then the details screen that sends it. */
@RunWith(RobolectricTestRunner.class)
public class UreportDetailsActivityTest {
    /**
     * The URI every gallery pick returns; Gallery answers queries and types only for this one.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/31");
    /**
     * Created anew by openReports, so each test calls it, directly or through
     * detailsOfGalleryImage, before any other helper.
     */
    private LifecycleDriver driver;
    /**
     * The reports screen; pick and capture results are delivered to it, and it is replaced when
     * the screen is made again.
     */
    private Activity reports;

    @Test
    public void galleryImageIsUploadedThenDescribedWithItsReference() {
        byte[] image = bytes(3000);
        Activity details = detailsOfGalleryImage(image);
        send(details, "Awa Jallow", "awa@example.org", "Flooding near Albert Market");
        assertSent(details);

        Map<String, byte[]> uploads = driver.server.uploads();
        // Exactly one upload, keyed by the reference the details are posted under.
        assertEquals(1, uploads.size());
        String ref = uploads.keySet().iterator().next();
        assertArrayEquals(image, uploads.get(ref));
        JsonObject described = driver.server.uploadDetails().get(ref);
        assertEquals("IMAGE", described.get("FileType").getAsString());
        assertEquals("png", described.get("FileExtension").getAsString());
        // An image has no duration, so 0 is sent.
        assertEquals("0", described.get("Duration").getAsString());
        assertEquals("Awa Jallow", described.get("FileName").getAsString());
        assertEquals("awa@example.org", described.get("Email").getAsString());
        assertEquals("Flooding near Albert Market", described.get("Description").getAsString());
        // Language id 2 comes from button one in openReports.
        assertEquals("2", described.get("LanguageId").getAsString());
        assertEquals(details.getString(R.string.app_guid), described.get("AppGUID").getAsString());
    }

    @Test
    public void cameraVideoIsUploadedThenDescribedWithItsDuration() {
        openReports(true);
        // Item 1 of the camera dialog asks for a video.
        IntentForResult capture = choose(R.id.ureport_camera_take_photo, 1);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The camera writes the clip where the app asked; the player reads it as 12 s long.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] clip = bytes(5000);
        // (file_paths.xml: the first segment "external" is the external storage root)
        write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())), clip);
        // The 12000 ms registered for that source is the value sent as Duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reports, output), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // No data intent is passed, since the clip already sits at the output URI.
        Activity details = deliver(capture, Activity.RESULT_OK, null);

        send(details, "Awa Jallow", "awa@example.org", "Ferry stuck at Barra");
        assertSent(details);
        String ref = driver.server.uploads().keySet().iterator().next();
        assertArrayEquals(clip, driver.server.uploads().get(ref));
        JsonObject described = driver.server.uploadDetails().get(ref);
        assertEquals("VIDEO", described.get("FileType").getAsString());
        assertEquals("mp4", described.get("FileExtension").getAsString());
        assertEquals("12000", described.get("Duration").getAsString());
    }

    /** Name, then email (empty or malformed), then description: the first wrong field is named, and nothing is uploaded. */
    @Test
    public void refusesTheFirstWrongFieldInOrderAndUploadsNothing() {
        Activity details = detailsOfGalleryImage(bytes(100));
        // Each call keeps the fields before the one under test valid, so the message names that
        // field. A two-letter name is refused while three letters pass. An email of only spaces
        // gets the enter-email message, and an address with no dot in its domain is malformed. A
        // two-letter description is refused.
        assertRefused(details, "Aw", "not-an-email", "no", R.string.ureport_invalid_name);
        assertRefused(details, "Awa", "  ", "no", R.string.ureport_enter_email);
        assertRefused(details, "Awa", "awa@example", "no", R.string.ureport_invalid_email);
        assertRefused(details, "Awa", "awa@example.org", "no", R.string.ureport_invalid_description);
        // One more second lets any upload that had started reach the server before the empty
        // check.
        AppDriver.idle(1000);
        assertTrue(driver.server.uploads().isEmpty());
        assertFalse(details.isFinishing());
    }

    @Test
    public void detailsTheBackEndAnswersMinusOneShowAFailure() {
        Activity details = detailsOfGalleryImage(bytes(100));
        // Set after the details screen opened, so only the details post is refused; the file
        // upload before it still goes through.
        driver.server.setUploadDetailsRefused(true);
        send(details, "Awa Jallow", "awa@example.org", "Flooding near Albert Market");
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the one details post and a toast, so the toast checked is the
                // answer to that post.
                return driver.server.posts("UploadDetails").size() == 1 && ShadowToast.getTextOfLatestToast() != null;
            }
        }));
        assertEquals(details.getString(R.string.ureport_upload_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }

    @Test
    public void uploadTheBackEndRefusesShowsAFailureClosesTheScreenAndSendsNoDetails() {
        final Activity details = detailsOfGalleryImage(bytes(100));
        // With the upload itself refused, the screen closes with the failure toast and no details
        // post follows.
        driver.server.setPrimaryFailing(true);
        send(details, "Awa Jallow", "awa@example.org", "Flooding near Albert Market");
        assertTrue(AppDriver.waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                return details.isFinishing();
            }
        }));
        assertEquals(details.getString(R.string.ureport_upload_failed), ShadowToast.getTextOfLatestToast());
        // An extra second, so a late details post would still be seen.
        AppDriver.idle(1000);
        assertTrue(driver.server.posts("UploadDetails").isEmpty());
    }

    /** The screen is made again (turned) while the gallery is open: the pick still opens the details. */
    @Test
    public void galleryPickReturningToTheScreenMadeAgainOpensTheDetails() {
        openReports(true);
        // Registered under the media authority of PICKED, so the app's query for the pick reaches
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The path names a file never written here; the details screen must still open.
        Gallery.path = "/sdcard/DCIM/market.png";
        IntentForResult pick = choose(R.id.ureport_choose_from_gallery, 0);
        // recreate makes a new instance; reports is reassigned so that deliver sends the result to
        // it.
        reports = driver.top().recreate().get();
        deliver(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    /** A pick the media store holds no row for opens nothing, and the screen stays. */
    @Test
    public void galleryPickWithoutAMediaRowOpensNothing() {
        openReports(true);
        Robolectric.setupContentProvider(Gallery.class, "media");
        // With no path, the query returns a cursor with no rows.
        Gallery.path = null;
        IntentForResult pick = choose(R.id.ureport_choose_from_gallery, 0);
        assertEquals(Intent.ACTION_PICK, AppDriver.nextStarted().getAction());
        // Delivered directly rather than through deliver, which would require the details screen
        // to open.
        shadowOf(reports).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        AppDriver.idle(500);
        // Nothing is started after the result, so no details screen opened.
        assertNull(AppDriver.nextStarted());
        assertFalse(reports.isFinishing());
    }

    @Test
    public void refusedStoragePermissionClosesTheScreen() {
        openReports(false);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(reports).getLastRequestedPermission().requestedPermissions));
        // Denied with the request code the screen used, taken from its last request.
        reports.onRequestPermissionsResult(shadowOf(reports).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(reports.isFinishing());
    }

    // ---------------------------------------------------------------------------------------

    private void openReports(boolean storageAllowed) {
        driver = new LifecycleDriver();
        if (storageAllowed) {
            // Granted before the screen opens, so the screen asks for nothing; without the grant
            // it requests the permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Activity main = driver.openMain(R.id.choose_language_button_one);
        AppDriver.tapDrawerRow(main, main.getString(R.string.drawer_send_news));
        // The reports screen must start within 5 s of the drawer tap.
        reports = driver.follow(5000);
    }

    /** The person picks an image from the gallery; the details screen opens with it. */
    private Activity detailsOfGalleryImage(byte[] image) {
        openReports(true);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/market.png");
        write(file, image);
        Robolectric.setupContentProvider(Gallery.class, "media");
        Gallery.path = file.getAbsolutePath();
        IntentForResult pick = choose(R.id.ureport_choose_from_gallery, 0);
        // The pick asks for any image type.
        assertEquals("image/*", pick.intent.getType());
        return deliver(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    /** Taps the gallery or camera button and the dialog item; returns the request the app made. */
    private IntentForResult choose(int button, int item) {
        AppDriver.tap(reports.findViewById(button));
        // The item index chooses within the dialog: 0 for the gallery's image pick and 1 for the
        // camera's video capture, as these tests use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(reports).getNextStartedActivityForResult();
    }

    private Activity deliver(IntentForResult request, int resultCode, Intent data) {
        // The result goes to the current reports instance, and the details screen must follow
        // within 3 s.
        shadowOf(reports).receiveResult(request.intent, resultCode, data);
        Activity details = driver.follow(3000);
        assertEquals(UreportDetailsActivity.class, details.getClass());
        return details;
    }

    private void send(Activity details, String name, String email, String description) {
        ((EditText) details.findViewById(R.id.ureport_details_name_value)).setText(name);
        ((EditText) details.findViewById(R.id.ureport_details_email_value)).setText(email);
        ((EditText) details.findViewById(R.id.ureport_details_description_value)).setText(description);
        // Cleared so that the latest toast can only come from this send.
        ShadowToast.reset();
        AppDriver.tap(details.findViewById(R.id.ureport_send_button));
    }

    private void assertSent(final Activity details) {
        // Allows up to 15 s for the upload and details to finish and the screen to close.
        assertTrue(AppDriver.waitFor(15000, new Callable<Boolean>() {
            public Boolean call() {
                return details.isFinishing();
            }
        }));
        assertEquals(details.getString(R.string.ureport_upload_succeeded), ShadowToast.getTextOfLatestToast());
    }

    private void assertRefused(Activity details, String name, String email, String description, int expected) {
        send(details, name, email, description);
        assertEquals(details.getString(expected), ShadowToast.getTextOfLatestToast());
    }

    private static void write(File file, byte[] content) {
        // Creates missing folders such as DCIM before writing.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(content);
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            // Each byte depends on its position, so a truncated or reordered upload fails the
            // comparison: byte 1 is 31, and byte 9 is 279 cut to 23.
            b[i] = (byte) (i * 31);
        }
        return b;
    }

    /** The phone's media store as the gallery's pick answers it: one image file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before the provider's query; null means the media store
         * holds no row.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any other URI gets null instead of a cursor.
            if (!PICKED.equals(uri)) {
                return null;
            }
            // A single DATA column, the column the pick's row is given in.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // With no path, the store no longer holds the image: no row.
            if (path != null) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The picked URI reports a PNG type; any other URI gets null.
            return PICKED.equals(uri) ? "image/png" : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update change 0
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
