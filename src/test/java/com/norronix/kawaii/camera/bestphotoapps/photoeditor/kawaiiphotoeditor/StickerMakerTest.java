/*
 * Tests of the sticker flow. Before each test, three images named 1.data to 3.data are written
 * into the emojis frames folder for the sticker grid to list. Tapping one opens ErasePhoto with
 * its path, or returns the path instead when EditImage started the grid for a result. The eraser
 * test draws strokes, follows the static stroke lists on myapp through undo and redo, and checks
 * the PNG that Next saves. Those lists are static and outlive a test, so After empties both.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.EditImage;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ErasePhoto;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Sticker;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.myapp;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;

public class StickerMakerTest extends AppTest {
    private File[] stickers;

    @Before
    public void unzippedStickers() throws Exception {
        File emojis = new File(ChangeConstants.Dir_commn_path + "frames/emojis/");
        // The three images are 60 by 60 red, 80 by 40 green and 50 by 50 blue, so index i holds
        // the file named i+1.
        stickers = new File[]{image(emojis, "1.data", 60, 60, Color.RED),
                image(emojis, "2.data", 80, 40, Color.GREEN), image(emojis, "3.data", 50, 50, Color.BLUE)};
    }

    @After
    public void clearStrokes() {
        myapp.paths.clear();
        myapp.undonePaths.clear();
    }

    /** Draws a stroke and returns the brush size, the width of the cursor circle shown during it. */
    private static float stroke(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time; the frame is drawn between the move and the up,
        // while the cursor circle is shown.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, y, 0));
        // The first circle drawn on the canvas is the cursor, and doubling its radius gives the
        // brush width.
        return 2 * ((ShadowCanvas) Shadow.extract(canvas)).getDrawnCircle(0).radius;
    }

    @Test
    public void homeStickerOpensTheEraserWithTheTappedImage() {
        AHome home = start(AHome.class, new Intent(app, AHome.class));
        home.findViewById(R.id.ll_sticker).performClick();
        Sticker sticker = start(Sticker.class, started(home));
        RecyclerView grid = sticker.findViewById(R.id.recycler_view);
        // There is one grid item per .data file written in the setup.
        assertEquals(3, grid.getAdapter().getItemCount());

        tapItem(grid, 1);
        Intent erase = started(sticker);
        assertEquals(ErasePhoto.class.getName(), erase.getComponent().getClassName());
        // Grid position 1 is stickers[1], the file 2.data.
        assertEquals(stickers[1].getAbsolutePath(), erase.getStringExtra("image_uri"));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void strokesEraseAndUndoRedoThenNextSavesTheEraserSquareAndOpensTheEditor() {
        ErasePhoto erase = start(ErasePhoto.class, extra(ErasePhoto.class, "image_uri", stickers[0].getPath()));
        ViewGroup layout = erase.findViewById(R.id.eraserviewLayout);
        View eraser = layout.getChildAt(0);
        SeekBar size = erase.findViewById(R.id.seekbar_eraser_size);
        float startingBrush = stroke(eraser, 20, 120, 50);
        // The Size slider moved away and back to its start gives the brush the eraser started with.
        size.setProgress(size.getProgress() + 1);
        size.setProgress(size.getProgress() - 1);
        // The tolerance is zero, so the brush must come back exactly.
        assertEquals(startingBrush, stroke(eraser, 30, 200, 150), 0f);
        // Each finished stroke adds one path.
        assertEquals(2, myapp.paths.size());

        // Undo moves one path into undonePaths; redo moves it back and leaves that list empty.
        erase.findViewById(R.id.ll_undo).performClick();
        assertEquals(1, myapp.paths.size());
        assertEquals(1, myapp.undonePaths.size());
        erase.findViewById(R.id.ll_redo).performClick();
        assertEquals(2, myapp.paths.size());
        assertTrue(myapp.undonePaths.isEmpty());

        erase.findViewById(R.id.ll_next).performClick();
        Intent editor = started(erase);
        assertEquals(EditImage.class.getName(), editor.getComponent().getClassName());
        File saved = new File(editor.getStringExtra("image_uri"));
        assertEquals(new File(ChangeConstants.Dir_saved_path, "DJ"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        // The 320 dp square, centred, with no empty strips beside it on this wider screen.
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // 320 dp times 3 at xxhdpi is 960 px, and the saved PNG has the eraser view's size.
        assertEquals(960, eraser.getWidth());
        assertEquals(eraser.getWidth(), png.getWidth());
        assertEquals(eraser.getHeight(), png.getHeight());
        // Centred means the left edge sits at half the parent's spare width.
        assertEquals((((View) layout.getParent()).getWidth() - layout.getWidth()) / 2, layout.getLeft());
        assertTrue(erase.isFinishing());
    }

    @Test
    public void startedForAResultTheTapReturnsThePath() throws Exception {
        // STICKER_TYPE is set to "STICKER" before the editor starts; the sticker button then asks
        // for a result with code 333.
        Utils.setPref(app, "STICKER_TYPE", "STICKER");
        EditImage editor = start(EditImage.class, extra(EditImage.class, "image_uri", photo().getPath()));
        editor.findViewById(R.id.img_sticker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(333, request.requestCode);

        Sticker sticker = start(Sticker.class, request.intent);
        // Setting the calling activity marks the sticker screen as started for a result, so a tap
        // returns the path instead of opening the eraser.
        shadowOf(sticker).setCallingActivity(editor.getComponentName());
        tapItem(sticker.findViewById(R.id.recycler_view), 2);
        assertTrue(sticker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sticker).getResultCode());
        // Position 2 returns the path of 3.data under "emoji_path".
        assertEquals(stickers[2].getAbsolutePath(), shadowOf(sticker).getResultIntent().getStringExtra("emoji_path"));
    }
}
