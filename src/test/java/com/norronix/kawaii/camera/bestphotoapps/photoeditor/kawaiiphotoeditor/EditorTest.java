/*
 * Opens the editor on the uniformly coloured test photo and checks that a filter from the filter
 * strip changes its pixels. It also checks that the strip's first item gives back the original
 * colour.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.EditImage;

import org.junit.Test;

public class EditorTest extends AppTest {

    private EditImage editor() throws Exception {
        EditImage editor = start(EditImage.class, extra(EditImage.class, "image_uri", photo().getPath()));
        ImageView main = editor.findViewById(R.id.img_main_background);
        waitUntil(() -> main.getDrawable() != null);
        return editor;
    }

    /**
     * The test photo is a single colour, so the centre pixel stands for the whole image. The cast
     * assumes the editor shows a BitmapDrawable.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void tappingAFilterChangesThePhotosPixels() throws Exception {
        EditImage editor = editor();
        ImageView main = editor.findViewById(R.id.img_main_background);
        int before = centre(main);
        editor.findViewById(R.id.ll_insta).performClick();
        // The strip is filled by delayed work, so the clock is moved on a second before waiting
        // for all nine items.
        advance(1000);
        RecyclerView strip = editor.findViewById(R.id.recyclerView_insta);
        waitUntil(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 9);

        tapItem(strip, 4);
        int after = centre(main);
        assertNotEquals(before, after);
        // Item 0 must restore exactly the colour read before any filter was applied.
        tapItem(strip, 0);
        assertEquals(before, centre(main));
    }
}
