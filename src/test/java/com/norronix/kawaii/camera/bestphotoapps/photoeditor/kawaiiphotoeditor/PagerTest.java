/*
 * Robolectric tests for the image pager. The intent is built with "imagepager", "currentPos" and
 * "tabtype". Local pages come from files in the DJ folder, and remote pages from URLs built on the
 * configured API address. Tests cover confirming a delete, save and share for downloaded pages,
 * closing when the last page goes, and zooming with two fingers.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ImagePager;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PagerTest extends AppTest {

    /**
     * These tests pass tabtype 2 with local file paths and 1 with remote URLs.
     */
    private ImagePager pager(int tabtype, int currentPos, String... entries) {
        Intent intent = new Intent(app, ImagePager.class)
                .putExtra("imagepager", new ArrayList<>(Arrays.asList(entries)))
                .putExtra("currentPos", currentPos).putExtra("tabtype", tabtype);
        return start(ImagePager.class, intent);
    }

    private String saved(String name) throws Exception {
        // Writes a 60 × 40 blue image into the DJ folder and returns its path.
        return image(new File(ChangeConstants.Dir_saved_path + "DJ"), name, 60, 40, Color.BLUE).getPath();
    }

    /**
     * Opens the delete dialog and presses the given button. advance(0) then runs anything the
     * button posted.
     */
    private void answer(ImagePager pager, int button) {
        pager.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        advance(0);
    }

    private int pages(ImagePager pager) {
        return ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount();
    }

    @Test
    public void deleteAsksFirstAndYesRemovesTheShownPage() throws Exception {
        String first = saved("DJ_1.png"), second = saved("DJ_2.png");
        ImagePager pager = pager(2, 1, first, second);

        // "No" must keep both the file and the page.
        answer(pager, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(second).exists());
        assertEquals(2, pages(pager));

        answer(pager, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(second).exists());
        assertTrue(new File(first).exists());
        assertEquals(1, pages(pager));
        assertFalse(pager.isFinishing());
        pager.findViewById(R.id.ll_back).performClick();
        assertTrue(pager.isFinishing());
        // Leaving after a delete must set FLAG_REFRESH_PAGER to "YES".
        assertEquals("YES", Utils.getPref(app, "FLAG_REFRESH_PAGER", ""));
    }

    @Test
    public void afterADeleteShareAndDeleteActOnThePageNowShown() throws Exception {
        String first = saved("DJ_1.png"), second = saved("DJ_2.png"), third = saved("DJ_3.png");
        ImagePager pager = pager(2, 0, first, second, third);
        answer(pager, AlertDialog.BUTTON_POSITIVE);
        // Deleting page 0 of three leaves item 0 showing the second file, and the next share and
        // delete must act on that file.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

        pager.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertStreamsTheFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT), second);

        answer(pager, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(second).exists());
        assertTrue(new File(third).exists());
        assertEquals(1, pages(pager));
    }

    @Test
    public void deletingTheLastPageClosesThePager() throws Exception {
        String only = saved("DJ_1.png");
        ImagePager pager = pager(2, 0, only);
        answer(pager, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(only).exists());
        assertTrue(pager.isFinishing());
        assertEquals("YES", Utils.getPref(app, "FLAG_REFRESH_PAGER", ""));
    }

    @Test
    public void remotePagesAreDownloadedToSaveAndShare() throws Exception {
        useStandIn();
        // The photo base is the configured API URL with "services/rest/" replaced by "photos/".
        String photos = Utils.getPref(app, "FLICKR_API_URL", "").replace("services/rest/", "photos/");
        ImagePager pager = pager(1, 0, photos + "status01.png", photos + "status02.png");
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        // The stored name follows the page position. Page 1 is saved as DJ1.png, and the
        // missing-page test checks DJ0.png for page 0.
        File stored = new File(ChangeConstants.Dir_saved_path + "DJ/DJ1.png");
        Bitmap expected = BitmapFactory.decodeFile("stubs/standin/data/photos/status02.png");

        pager.findViewById(R.id.ll_save).performClick();
        waitUntil(() -> BitmapFactory.decodeFile(stored.getPath()) != null);
        // sameAs requires equal size, config and pixels.
        assertTrue(expected.sameAs(BitmapFactory.decodeFile(stored.getPath())));
        // The saved copy is removed, so the share below has to write the file again.
        assertTrue(stored.delete());

        pager.findViewById(R.id.ll_share).performClick();
        Intent chooser = started(pager);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertStreamsTheFile(send, stored.getPath());
        assertTrue(expected.sameAs(BitmapFactory.decodeFile(stored.getPath())));
    }

    @Test
    public void aPageThatCannotBeDownloadedSavesNothing() throws Exception {
        useStandIn();
        String photos = Utils.getPref(app, "FLICKR_API_URL", "").replace("services/rest/", "photos/");
        new File(ChangeConstants.Dir_saved_path + "DJ").mkdirs();
        ImagePager pager = pager(1, 0, photos + "missing.png");
        pager.findViewById(R.id.ll_save).performClick();
        // Waits until the progress dialog closes, then checks that no file was written and the
        // pager stayed open.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(ChangeConstants.Dir_saved_path + "DJ/DJ0.png").exists());
        assertFalse(pager.isFinishing());
    }

    private static MotionEvent fingers(long down, int action, float... xy) {
        // Values are read as x, y pairs, one per pointer, and pointer ids run from 0. An odd
        // trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Meta and button state, device, edge flags, source and flags are all 0, and both
        // precisions are 1.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void twoFingerSpreadZoomsThePage() throws Exception {
        ImagePager pager = pager(2, 0, saved("DJ_1.png"));
        ImageView page = ((ViewPager) pager.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.imageView);
        waitUntil(() -> page.getDrawable() != null);
        long down = SystemClock.uptimeMillis();
        float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
        // The pointer index is shifted into the action bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        page.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, x - 10, y));
        float before = scale(page);
        page.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, x - 10, y, x + 10, y));
        page.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y));
        page.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | second, x - 40, y, x + 40, y));
        page.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, x - 40, y));

        assertEquals(ImageView.ScaleType.MATRIX, page.getScaleType());
        // The fingers start 20 px apart and end 80 px apart, so the matrix scale must grow by 80 /
        // 20 = 4.
        assertEquals(4 * before, scale(page), 0.01f);
    }
}
