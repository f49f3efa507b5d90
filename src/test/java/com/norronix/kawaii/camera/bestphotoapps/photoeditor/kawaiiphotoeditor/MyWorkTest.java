/*
 * Robolectric tests for the My Work album grid and its link to the image pager. Files are saved
 * through Utils.savePicture before the album starts. The grid's item count is then awaited, and
 * taps on items and their share or delete buttons are checked against the intents they start. One
 * test pauses the background rescans to check that taps act on what the grid shows. Another runs
 * the album through stop and restart around a delete in the pager.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ImagePager;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MWAlbum;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MyWorkTest extends AppTest {

    /**
     * Saves a blank 40 × 30 bitmap at quality 100 with the given name and extension, and returns
     * the stored path.
     */
    private String save(String name, String ext) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        return Utils.savePicture(app, bitmap, name, 100, ext);
    }

    /**
     * Loading is asynchronous, so the grid is returned only once its adapter reports the expected
     * count.
     */
    private RecyclerView grid(MWAlbum album, int count) {
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        return grid;
    }

    /** The intent as the started screen receives it: through a parcel, not the same objects. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The data position is rewound before reading. Without that, reading would start at the
        // end of what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Tapping the first item opens the pager with the full list, so the extra lists exactly what
     * the grid holds.
     */
    private List<String> shown(MWAlbum album, RecyclerView grid) {
        tapItem(grid, 0);
        return new ArrayList<>(started(album).getStringArrayListExtra("imagepager"));
    }

    @Test
    public void gridListsTheSavedPngsAndSharesDeletesAndOpensThem() throws Exception {
        String first = save("DJ_1", "png"), second = save("DJ_2", "png");
        save("DJ_3", "jpg");
        save("note", "png");
        MWAlbum album = start(MWAlbum.class, new Intent());
        // Only the "DJ_" PNGs are expected. The jpg and the PNG named "note" leave the count at 2.
        RecyclerView grid = grid(album, 2);

        tapItem(grid, 1);
        Intent pager = started(album);
        assertEquals(ImagePager.class.getName(), pager.getComponent().getClassName());
        List<String> files = new ArrayList<>(pager.getStringArrayListExtra("imagepager"));
        // The two paths are compared as sets because the test does not fix their order.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(files));
        assertEquals(1, pager.getIntExtra("currentPos", -1));
        assertEquals(2, pager.getIntExtra("tabtype", -1));

        tapItem(grid, 1, R.id.ll_share);
        Intent chooser = started(album);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share must stream the file at position 1 in the list the pager was given.
        assertStreamsTheFile(send, files.get(1));

        tapItem(grid, 0, R.id.ll_delete);
        assertFalse(new File(files.get(0)).exists());
        grid(album, 1);
        assertEquals(Arrays.asList(files.get(1)), shown(album, grid));
    }

    @Test
    public void aTapWhileTheGridIsRescannedActsOnTheItemItShows() throws Exception {
        save("DJ_1", "png");
        save("DJ_2", "png");
        save("DJ_3", "png");
        MWAlbum album = start(MWAlbum.class, new Intent());
        RecyclerView grid = grid(album, 3);
        List<String> files = shown(album, grid);
        PausedExecutorService scans = new PausedExecutorService();
        // Rescans started by the delete are held in this executor. The grid therefore still shows
        // three items when position 2's share is tapped, and the share must stream files.get(2).
        ShadowPausedAsyncTask.overrideExecutor(scans);

        tapItem(grid, 0, R.id.ll_delete);
        tapItem(grid, 2, R.id.ll_share);
        Intent chooser = started(album);
        assertStreamsTheFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT), files.get(2));
        // Releasing the held scans lets the grid settle at 2 items.
        scans.runAll();
        grid(album, 2);
    }

    @Test
    public void deleteInThePagerRebuildsTheGridOnReturn() {
        save("DJ_1", "png");
        save("DJ_2", "png");
        // A controller lets the album be paused, stopped and restarted, like leaving for the pager
        // and coming back.
        ActivityController<MWAlbum> controller = Robolectric.buildActivity(MWAlbum.class).setup();
        MWAlbum album = controller.get();
        RecyclerView grid = grid(album, 2);
        tapItem(grid, 0);
        Intent intent = started(album);
        String deleted = intent.getStringArrayListExtra("imagepager").get(0);
        controller.pause().stop();

        // The pager gets a parcelled copy, the way a started screen receives its intent.
        ImagePager pager = start(ImagePager.class, delivered(intent));
        pager.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);
        pager.findViewById(R.id.ll_back).performClick();
        assertTrue(pager.isFinishing());
        controller.restart().resume();

        assertFalse(shown(album, grid(album, 1)).contains(deleted));
        // After the rebuild on restart, the refresh flag that the pager set must read "NO" again.
        assertEquals("NO", Utils.getPref(app, "FLAG_REFRESH_PAGER", ""));
    }
}
