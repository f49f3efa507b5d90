/*
 * Robolectric tests that open the photo editor on a generated photo and drive its tools. They
 * click tool buttons, move seek bars, send touches and answer picker requests. Each test then
 * checks the views, colour filters, started intents or what a view draws. Every helper reads the
 * shared editor field, so editor() has to run first in each test. Drawn output is read by drawing
 * a view onto an offscreen bitmap and taking the description that Robolectric's shadow canvas
 * records.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.EditImage;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.SavePhoto;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Sticker;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.TextCreater;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.MBrushs.OverlayBrushView;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.colorSeekBar.ColorSeekBar;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.stickerview.StickerView;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.trianglify.TrianglifyView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class EditorToolsTest extends AppTest {
    /**
     * Input colour for tinted(). A bar at its neutral point must give this colour back unchanged,
     * so equality with it means "no adjustment applied".
     */
    private static final int PHOTO = Color.rgb(200, 120, 60);
    private EditImage editor;

    /**
     * The field is static, so it keeps its value across tests in the same class loader. Setting it
     * back to true after each test stops a value left by the brush test from reaching the next
     * one.
     */
    @After
    public void brushOff() {
        OverlayBrushView.ontouchoverlayWhenBrushView = true;
    }

    /**
     * The editor gets the photo's file path as the "image_uri" extra. The main image is set after
     * start rather than during it, so the method waits for a drawable before any tool is used.
     */
    private void editor() throws Exception {
        editor = start(EditImage.class, extra(EditImage.class, "image_uri", photo().getPath()));
        ImageView main = view(R.id.img_main_background);
        waitUntil(() -> main.getDrawable() != null);
    }

    /**
     * The unchecked cast lets a caller assign the result to any View subtype. If the id names a
     * different widget, a ClassCastException is thrown at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) editor.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Fifty milliseconds of clock lets work posted by the click handler run before the caller
        // asserts.
        advance(50);
    }

    /** Clicks a tool and answers the picker it starts with the given extra, as Android would. */
    private void answer(int tool, String key, String path) {
        click(tool);
        // Reading the next started-for-result request removes it from the queue. Each answer
        // therefore replies to the request made by the click just before it.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(key, path));
    }

    /**
     * Only StickerView children of the canvas are counted, so other layers in the same parent do
     * not change the result.
     */
    private int stickers() {
        ViewGroup canvas = view(R.id.canvasView);
        int count = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            count += canvas.getChildAt(i) instanceof StickerView ? 1 : 0;
        }
        return count;
    }

    /** What the view draws, as Robolectric's canvas records it. */
    private static ShadowCanvas drawnOn(View view) {
        // The bitmap takes the view's current size. A view that has not been laid out has width or
        // height 0, and createBitmap rejects that.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private static String drawn(View view) {
        return drawnOn(view).getDescription();
    }

    private static void touch(View view, float x, float y, int... actions) {
        long now = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Every event in one call has the same down time, event time and position, so a DOWN
            // followed by an UP reads as a tap at one point.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    /** A finger tap on a seek bar at a share of its track: the bar moves there and is released. */
    private void release(SeekBar bar, float share) {
        // The share is mapped onto the track between the paddings. For example, with padding 10 on
        // each side and width 220, share 0.5 gives 10 + 0.5 × 200 = 110.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, x, bar.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    @Test
    public void adjustBarsTintThePhotoAndCancelResetsThem() throws Exception {
        editor();
        click(R.id.ll_adjestment);
        assertEquals(View.VISIBLE, view(R.id.ll_adjustSeekbar).getVisibility());
        ImageView main = view(R.id.img_main_background);
        for (int id : new int[]{R.id.seek_adj_brightness, R.id.seek_adj_contrast, R.id.seek_adj_saturation,
                R.id.seek_adj_exposure, R.id.seek_adj_hue}) {
            SeekBar bar = view(id);
            // 160 is off-centre and 100 is the centre. Each of the five bars must tint at 160 and
            // give PHOTO back at 100.
            bar.setProgress(160);
            assertNotEquals(PHOTO, tinted(main, PHOTO));
            bar.setProgress(100);
            assertEquals(PHOTO, tinted(main, PHOTO));
        }
        ColorSeekBar temperature = view(R.id.seekbar_adjustTemp);
        temperature.setColorBarPosition(90);
        int warm = tinted(main, PHOTO);
        temperature.setColorBarPosition(10);
        int cool = tinted(main, PHOTO);
        // The temperature bar at 90 must lower blue, and at 10 it must lower red, both relative to
        // PHOTO.
        assertTrue(Color.blue(warm) < Color.blue(PHOTO) && Color.red(cool) < Color.red(PHOTO));

        ((SeekBar) view(R.id.seek_adj_saturation)).setProgress(20);
        // Cancel must put the moved bar back to its centre of 100, clear the tint and hide the
        // panel.
        click(R.id.ll_cancel_adj);
        assertEquals(100, ((SeekBar) view(R.id.seek_adj_saturation)).getProgress());
        assertEquals(PHOTO, tinted(main, PHOTO));
        assertEquals(View.GONE, view(R.id.ll_adjustSeekbar).getVisibility());
    }

    @Test
    public void savingTheAdjustmentReplacesThePhotoWithTheCapture() throws Exception {
        editor();
        ImageView main = view(R.id.img_main_background);
        Bitmap original = ((BitmapDrawable) main.getDrawable()).getBitmap();
        click(R.id.ll_adjestment);
        ((SeekBar) view(R.id.seek_adj_brightness)).setProgress(150);
        click(R.id.ll_save_adj);

        Bitmap saved = ((BitmapDrawable) main.getDrawable()).getBitmap();
        // Save swaps in a new bitmap as wide as the view and drops the colour filter. The
        // adjustment is now in the pixels rather than applied on top of them.
        assertNotSame(original, saved);
        assertEquals(main.getWidth(), saved.getWidth());
        assertNull(main.getColorFilter());
    }

    @Test
    public void eachPickerButtonStartsItsPickerWithItsRequestAndCategory() throws Exception {
        editor();
        // Each row holds the button, the request code the picker must be started with, and the
        // EMOJI_TYPE preference it must write. The boxed Integer in a row is compared with the
        // autoboxed request code.
        Object[][] tools = {{R.id.ll_sticker, 333, "emojis"}, {R.id.ll_men, 333, "MEN"}, {R.id.ll_women, 333, "women"},
                {R.id.ll_tattoo, 333, "tattoo"}, {R.id.ll_frame, 222, "frame"}, {R.id.ll_overly, 666, "blend"}};
        for (Object[] tool : tools) {
            click((int) tool[0]);
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(Sticker.class.getName(), request.intent.getComponent().getClassName());
            assertEquals(tool[1], request.requestCode);
            // The category is read back from preferences. The click therefore has to store it
            // before, or together with, starting the picker.
            assertEquals(tool[2], Utils.getPref(editor, "EMOJI_TYPE", ""));
        }
        click(R.id.ll_text);
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextCreater.class.getName(), text.intent.getComponent().getClassName());
        assertEquals(444, text.requestCode);
    }

    @Test
    public void pickedStickerIsAddedAndItsBarsFadeTintAndItsHandleDeletesIt() throws Exception {
        editor();
        // The sticker is 100 × 100 pixels, and the handle positions below are computed from that
        // size.
        File png = image(app.getFilesDir(), "sticker.png", 100, 100, Color.RED);
        answer(R.id.ll_sticker, "emoji_path", png.getPath());
        waitUntil(() -> stickers() == 1);
        advance(50);
        assertEquals(View.VISIBLE, view(R.id.ll_opacity_sticker).getVisibility());
        ViewGroup canvas = view(R.id.canvasView);
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);

        ((SeekBar) view(R.id.seek_opacity)).setProgress(51);
        // Opacity progress 51 must give alpha 0.2, which is 51 / 255.
        assertEquals(0.2f, sticker.getAlpha(), 0.01f);
        // Before the hue bar moves, the sticker draws without a colour-matrix filter. After the
        // move it draws with one.
        assertFalse(drawn(sticker).contains("ColorMatrixColorFilter"));
        ((SeekBar) view(R.id.seek_hue)).setProgress(150);
        assertTrue(drawn(sticker).contains("ColorMatrixColorFilter"));

        // The image is scaled to fit 60% of the view. For a 500 × 400 view, scale = min(3.0, 2.4)
        // = 2.4, so the image is 240 px and its top-left corner is at (130, 80). The tap below
        // lands exactly on that corner, where the delete handle is expected.
        float scale = Math.min(sticker.getWidth() * 0.6f / 100, sticker.getHeight() * 0.6f / 100);
        touch(sticker, (sticker.getWidth() - 100 * scale) / 2, (sticker.getHeight() - 100 * scale) / 2,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(0, stickers());
        ((SeekBar) view(R.id.seek_opacity)).setProgress(200);
        assertEquals(View.GONE, view(R.id.ll_opacity_sticker).getVisibility());
    }

    @Test
    public void stickerMovesAndTurnsAndItsDeleteHandleFollows() throws Exception {
        editor();
        answer(R.id.ll_sticker, "emoji_path", image(app.getFilesDir(), "sticker.png", 100, 100, Color.RED).getPath());
        waitUntil(() -> stickers() == 1);
        ViewGroup canvas = view(R.id.canvasView);
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        // Half the scaled side of the sticker, measured from its centre to a corner along each
        // axis.
        float half = 50 * Math.min(sticker.getWidth() * 0.6f / 100, sticker.getHeight() * 0.6f / 100);
        // The sticker's centre after the drag below, which moves it 30 px to the right.
        float x = sticker.getWidth() / 2f + 30, y = sticker.getHeight() / 2f;

        touch(sticker, x - 30, y, MotionEvent.ACTION_DOWN);
        touch(sticker, x, y, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        // A quarter turn with the corner handle takes the delete handle to the top-right corner.
        touch(sticker, x + half, y + half, MotionEvent.ACTION_DOWN);
        touch(sticker, x - half, y + half, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        // After the turn, a tap on the top-left corner must not delete, which shows the delete
        // handle has left that corner.
        touch(sticker, x - half, y - half, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(1, stickers());
        // The top-right corner now holds the delete handle, so this tap removes the sticker.
        touch(sticker, x + half, y - half, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(0, stickers());
    }

    @Test
    public void textResultBecomesAStickerAndACancelledOneAddsNothing() throws Exception {
        editor();
        click(R.id.ll_text);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // A cancelled text result with null data must add no sticker.
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(0, stickers());
        answer(R.id.ll_text, "text_path", image(app.getFilesDir(), "text.png", 120, 40, Color.BLUE).getPath());
        assertEquals(1, stickers());
    }

    @Test
    public void frameAndBlendLoadTheReturnedImagesAndTheOverlayBarFadesTheBlend() throws Exception {
        editor();
        String png = image(app.getFilesDir(), "layer.png", 100, 100, Color.GREEN).getPath();
        answer(R.id.ll_frame, "emoji_path", png);
        ImageView frame = view(R.id.frame);
        waitUntil(() -> frame.getDrawable() != null);

        answer(R.id.ll_overly, "emoji_path", png);
        ImageView blend = view(R.id.img_belanding);
        waitUntil(() -> blend.getDrawable() != null);
        assertEquals(View.VISIBLE, view(R.id.ll_overlay).getVisibility());
        // A newly loaded blend starts fully opaque.
        assertEquals(1f, blend.getAlpha(), 0.001f);
        ((SeekBar) view(R.id.seek_overlay)).setProgress(51);
        // Progress 51 fades the blend to 51 / 255 = 0.2.
        assertEquals(0.2f, blend.getAlpha(), 0.01f);
        // Picking a blend again must restore full opacity, even though the bar was moved.
        answer(R.id.ll_overly, "emoji_path", png);
        assertEquals(1f, blend.getAlpha(), 0.001f);
    }

    @Test
    public void magicBrushDrawsStrokesAfterAPickAndUndoAndDeleteRemoveThem() throws Exception {
        editor();
        click(R.id.ll_magic_brush);
        assertEquals(View.VISIBLE, view(R.id.ll_bursh).getVisibility());
        RecyclerView strip = view(R.id.brush_effects_layout);
        // Waits for all 10 brush effects and for the holder at position 2 to be laid out, so it
        // can be clicked.
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 10
                && strip.findViewHolderForAdapterPosition(2) != null);
        OverlayBrushView overlay = view(R.id.brushoverlay);
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A drag straight after the pick must stamp nothing. After 500 ms of clock, the same drag
        // stamps more than one bitmap.
        drag(overlay, 10);
        assertEquals(0, stamps(overlay));
        advance(500);

        drag(overlay, 10);
        int stroke = stamps(overlay);
        assertTrue(stroke > 1);
        drag(overlay, 60);
        // Both drags cover the same x range, so a second stroke doubles the count whatever its
        // height.
        assertEquals(2 * stroke, stamps(overlay));
        click(R.id.layMagicBrushUndo);
        // Undo removes only the latest stroke. Delete below clears every stroke.
        assertEquals(stroke, stamps(overlay));
        drag(overlay, 60);
        click(R.id.layMagicBrushDelete);
        assertEquals(0, stamps(overlay));
    }

    /**
     * Counts "Bitmap at" entries in the canvas description. The limit of -1 keeps trailing empty
     * pieces, so "a Bitmap at b Bitmap at " splits into 3 parts and counts 2.
     */
    private static int stamps(View overlay) {
        return drawn(overlay).split("Bitmap at", -1).length - 1;
    }

    /**
     * A horizontal drag from x 10 to x 200 at the given height.
     */
    private static void drag(View view, float y) {
        touch(view, 10, y, MotionEvent.ACTION_DOWN);
        touch(view, 200, y, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    @Test
    public void gradientBarsColourTheLayerAndTheLightBarCapsItsOpacity() throws Exception {
        editor();
        click(R.id.ll_gradiant);
        assertEquals(View.VISIBLE, view(R.id.ll_gradiant_controller).getVisibility());
        ((SeekBar) view(R.id.seekr)).setProgress(10);
        ((SeekBar) view(R.id.seek_eb)).setProgress(0);
        View layer = view(R.id.ll_Grad);
        assertEquals(View.VISIBLE, layer.getVisibility());
        int[] colors = ((GradientDrawable) layer.getBackground()).getColors();
        // The two endpoint colours expected when the bars are at progress 10 and 0.
        assertEquals(Color.rgb(10, 126, 75), colors[0]);
        assertEquals(Color.rgb(210, 45, 0), colors[1]);

        SeekBar light = view(R.id.seek_opacity_light);
        light.setProgress(150);
        // Below the cap, the layer's alpha is progress / 255. At 255 it stays at 174 / 255.
        assertEquals(150 / 255f, layer.getAlpha(), 0.001f);
        light.setProgress(255);
        assertEquals(174 / 255f, layer.getAlpha(), 0.001f);
    }

    /**
     * Joins each filled path's paint colour with its points. Any change in colour or geometry
     * changes the string.
     */
    private String pattern(TrianglifyView view) {
        ShadowCanvas shadow = drawnOn(view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
            out.append(shadow.getDrawnPathPaint(i).getColor());
            for (ShadowPath.Point point : ((ShadowPath) Shadow.extract(shadow.getDrawnPath(i))).getPoints()) {
                out.append(' ').append(point);
            }
        }
        return out.toString();
    }

    /**
     * Runs the control, then advances the clock 50 ms so the posted redraw happens before the
     * pattern is compared again.
     */
    private void assertChangesThePattern(TrianglifyView view, Runnable control) {
        String before = pattern(view);
        control.run();
        advance(50);
        assertFalse("the pattern did not change", before.equals(pattern(view)));
    }

    @Test
    public void trianglifyControlsEachChangeThePattern() throws Exception {
        editor();
        click(R.id.ll_trianglify);
        TrianglifyView view = view(R.id.trianglifyView);
        assertEquals(View.VISIBLE, view.getVisibility());
        String before = pattern(view);
        SeekBar cells = view(R.id.cellSizeControl);
        // Moving the cell bar to 5 and then releasing at the start of the track must leave the
        // pattern as it was. A release at mid-track must change it.
        cells.setProgress(5);
        release(cells, 0);
        assertEquals(before, pattern(view));

        assertChangesThePattern(view, () -> release(cells, 0.5f));
        assertChangesThePattern(view, () -> release(view(R.id.varianceControl), 1));
        assertChangesThePattern(view, () -> ((Spinner) view(R.id.colorControl)).setSelection(3));
        assertChangesThePattern(view, () -> ((Spinner) view(R.id.pointsControl)).setSelection(1));
    }

    @Test
    public void nextSavesTheCanvasAsPngAndOpensTheSavedScreen() throws Exception {
        editor();
        View canvas = view(R.id.layout_main_frame);
        int width = canvas.getWidth(), height = canvas.getHeight();
        // An open panel takes no room from the canvas, so the capture keeps the canvas's size.
        click(R.id.ll_adjestment);
        assertEquals(width + "x" + height, canvas.getWidth() + "x" + canvas.getHeight());
        click(R.id.ll_next);
        // The started screen must be SavePhoto, and the saved file must sit in the DJ folder under
        // the saved path, as a PNG the size of the canvas.
        Intent saved = started(editor);
        assertEquals(SavePhoto.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("image_uri"));
        assertEquals(new File(ChangeConstants.Dir_saved_path, "DJ"), file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        assertEquals(width + "x" + height, png.getWidth() + "x" + png.getHeight());
    }

    @Test
    public void nextWithNoRoomToSaveSaysSoAndStaysInTheEditor() throws Exception {
        editor();
        leaveNoRoomToSave();
        click(R.id.ll_next);
        // The failure toast appears after the click rather than during it, so the test waits for
        // it. The progress dialog must be closed and no screen started.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
