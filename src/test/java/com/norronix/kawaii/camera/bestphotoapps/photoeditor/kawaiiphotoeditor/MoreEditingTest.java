/*
 * Robolectric tests for the MoreEditing screen. Each test opens it on a generated photo and waits
 * for the image to load. The tests then check the hue bar's tint, the saved PNG and the My Work
 * screen opened after a save, and that a failed save stays on the screen.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MWAlbum;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MoreEditing;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MoreEditingTest extends AppTest {
    private static final int PHOTO = Color.rgb(200, 120, 60);

    /**
     * The image arrives after start, so the screen is returned only once img_shape_crop has a
     * drawable.
     */
    private MoreEditing screen() throws Exception {
        MoreEditing screen = start(MoreEditing.class, extra(MoreEditing.class, "image_uri", photo().getPath()));
        ImageView image = screen.findViewById(R.id.img_shape_crop);
        waitUntil(() -> image.getDrawable() != null);
        return screen;
    }

    @Test
    public void hueBarTintsTheImageAndItsCentreLeavesItAsIs() throws Exception {
        MoreEditing screen = screen();
        ImageView image = screen.findViewById(R.id.img_shape_crop);
        SeekBar hue = screen.findViewById(R.id.seek_adj_hue);
        hue.setProgress(160);
        assertNotEquals(PHOTO, tinted(image, PHOTO));
        // 100 is the hue bar's neutral point, where tinted() must return PHOTO unchanged.
        hue.setProgress(100);
        assertEquals(PHOTO, tinted(image, PHOTO));
    }

    @Test
    public void nextSavesAPngAndOpensMyWork() throws Exception {
        MoreEditing screen = screen();
        screen.findViewById(R.id.ll_next).performClick();
        Intent album = started(screen);
        assertEquals(MWAlbum.class.getName(), album.getComponent().getClassName());
        // Exactly one file in the DJ folder means the save wrote a single PNG.
        File[] saved = new File(ChangeConstants.Dir_saved_path, "DJ").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        View frame = screen.findViewById(R.id.layout_main_frame);
        // The saved image must be as wide as the frame it was captured from.
        assertEquals(frame.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSaveSaysSoAndStaysOnTheScreen() throws Exception {
        MoreEditing screen = screen();
        leaveNoRoomToSave();
        screen.findViewById(R.id.ll_next).performClick();
        // The click's posted work runs first. The test then waits for the failure toast, expects
        // the dialog closed, and checks that nothing was started and the screen is not finishing.
        advance(50);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
