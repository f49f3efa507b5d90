/*
 * Tests of the splash activity SP. When permissions are missing, the splash starts
 * PermissionsActivity; askAndAnswer builds that activity from the intent and calls its
 * onRequestPermissionsResult with all three permissions either granted or denied. After a grant,
 * the splash opens AHome and extracts the frame archive into the frames folder, storing the number
 * of folders and files it found under "frame_file_total_count". A later start whose stored count
 * matches the disk skips the extraction.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.SP;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class SplashTest extends AppTest {
    /**
     * Order matters here: the result array in askAndAnswer gives one answer per entry in this
     * list.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Activity askAndAnswer(SP sp, int result) {
        Intent ask = started(sp);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The shadow app is granted the permissions before the callback, so later permission
            // checks agree with the granted result.
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        // The request code is read from the activity's own last request, so the answer matches the
        // request it made.
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode,
                PERMISSIONS, new int[]{result, result, result});
        return permissions;
    }

    @Test
    public void grantedStartUnzipsTheFramesAndOpensHome() {
        SP sp = Robolectric.buildActivity(SP.class).setup().get();
        askAndAnswer(sp, PackageManager.PERMISSION_GRANTED);

        assertEquals(AHome.class.getName(), started(sp).getComponent().getClassName());
        File frames = new File(ChangeConstants.Dir_commn_path + "frames");
        for (String category : new String[]{"emojis", "MEN", "women", "tattoo", "frame", "blend"}) {
            assertTrue(category, new File(frames, category + "/1.data").isFile());
        }
        // 6 folders and 12 .data files were counted after the unzip; the zip is gone.
        assertEquals(18, Utils.getPref(app, "frame_file_total_count", 0));
        assertFalse(new File(ChangeConstants.Dir_commn_path + "frames.zip").exists());
    }

    @Test
    public void failedUnzipStoresNoCountThatALaterStartWouldSkipOn() throws Exception {
        // A plain file stands where the last folder of the archive must go, so the unzip stops there.
        File frames = new File(ChangeConstants.Dir_commn_path + "frames");
        // A plain file named blend, where the archive wants a folder, makes the extraction fail
        // partway; earlier folders such as frame are still written.
        frames.mkdirs();
        new File(frames, "blend").createNewFile();
        SP sp = Robolectric.buildActivity(SP.class).setup().get();
        askAndAnswer(sp, PackageManager.PERMISSION_GRANTED);

        assertEquals(AHome.class.getName(), started(sp).getComponent().getClassName());
        assertTrue(new File(frames, "frame/2.data").isFile());
        // The count on disk after the failed unzip must differ from the stored value, so a later
        // start sees a mismatch rather than skipping.
        assertNotEquals(new SP().countFrameFiles(frames), Utils.getPref(app, "frame_file_total_count", 0));
    }

    @Test
    public void laterStartWithTheSameCountSkipsTheCopy() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        File old = image(new File(ChangeConstants.Dir_commn_path + "frames/emojis"), "1.data", 4, 4, 0);
        // One folder plus one .data file makes 2, counted the same way that 6 folders and 12 files
        // make 18, so the stored count matches the disk.
        Utils.setPref(app, "frame_file_total_count", 2);

        SP sp = Robolectric.buildActivity(SP.class).setup().get();
        // The permissions are already granted, so no request screen starts; the clock is moved on
        // 700 ms before the test looks for home.
        advance(700);
        assertEquals(AHome.class.getName(), started(sp).getComponent().getClassName());
        assertTrue(old.isFile());
        // The old file is still there and no MEN folder exists, which shows the archive was not
        // extracted.
        assertFalse(new File(ChangeConstants.Dir_commn_path + "frames/MEN").exists());
    }

    @Test
    public void deniedPermissionsLeaveTheSplashOpen() {
        SP sp = Robolectric.buildActivity(SP.class).setup().get();
        // The request screen finishes after the denial.
        assertTrue(askAndAnswer(sp, PackageManager.PERMISSION_DENIED).isFinishing());
        advance(1000);
        Intent next = shadowOf(sp).getNextStartedActivity();
        assertEquals(PERMISSION_DIALOG, next.getAction());
        // After the permission dialog intent, nothing else is started and the splash stays open.
        assertNull(shadowOf(sp).getNextStartedActivity());
        assertFalse(sp.isFinishing());
    }
}
