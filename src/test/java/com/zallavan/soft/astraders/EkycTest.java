/*
 * Exercises the e-K.Y.C upload screens under Robolectric while logged in as MB1001, once for the
 * photo entry and once for the documents entry. The upload helper opens each screen from the menu
 * and checks its class and title. It then catches the ACTION_GET_CONTENT intent that the upload
 * button starts and answers it with a freshly written temporary file. Last, it checks that the
 * same bytes arrive under the member's folder in the directory named by the webservice.uploads
 * system property.
 */
package com.zallavan.soft.astraders;

import static com.zallavan.soft.astraders.AppRun.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EkycTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; every picked file
     * comes from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void photoAndDocumentPickedReachTheWebService() throws Exception {
        Dashboard dashboard = login("MB1001", "pass1001");
        upload(dashboard, R.id.id_uploadyourphoto, UploadYourPhoto.class, "Upload Your Photo", "image/*", "photo-1");
        upload(dashboard, R.id.id_uploadekycdocuments, UploadYourDocuments.class, "Upload Your Documents", "*/*",
                "document-1");
    }

    /** e-K.Y.C, one of its entries, the upload button; answers the file picker as the device would with a file. */
    private void upload(Dashboard dashboard, int entry, Class<?> screen, String title, String mime, String stored)
            throws Exception {
        menu(dashboard, R.id.menu_ekyc);
        assertEquals("e-K.Y.C", dashboard.getSupportActionBar().getTitle());
        tap(dashboard.findViewById(entry));
        assertEquals(screen, shown(dashboard).getClass());
        assertEquals(title, dashboard.getSupportActionBar().getTitle());

        tap(dashboard.findViewById(R.id.btn_upload));
        // Robolectric records activities started for a result instead of launching them, so this
        // yields the picker request; its intent is reused below to answer that request.
        IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(mime, started.intent.getType());

        File file = folder.newFile();
        byte[] bytes = ("picked " + file.getName()).getBytes("UTF-8"); // unique, so no earlier run's file passes
        Files.write(file.toPath(), bytes);
        // Delivers RESULT_OK with a file: Uri for the recorded intent, as a picker returning a
        // chosen file would.
        shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals("Uploaded successfully", ShadowToast.getTextOfLatestToast());
        // The stored name comes from the caller (photo-1 or document-1) and sits in a folder named
        // after the logged-in member.
        File received = new File(System.getProperty("webservice.uploads"), "MB1001/" + stored);
        assertTrue(received.isFile());
        assertArrayEquals(bytes, Files.readAllBytes(received.toPath()));
    }
}
