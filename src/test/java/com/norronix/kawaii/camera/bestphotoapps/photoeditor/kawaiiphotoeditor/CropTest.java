/*
 * Starts the square-crop screen on a 400×300 photo and checks two things. Picking 16:9 and
 * pressing done writes a cropped file, opens the editor on it and closes the crop screen. A start
 * without an image path finishes at once.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.isseiaoki.simplecropview.CropImageView;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.CropSquare;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.EditImage;

import org.junit.Test;

public class CropTest extends AppTest {

    @Test
    public void doneWritesTheChosenRatioAndOpensTheEditor() throws Exception {
        CropSquare crop = start(CropSquare.class, extra(CropSquare.class, "image_uri", photo().getPath()));
        CropImageView view = crop.findViewById(R.id.cropimageview);
        // The photo loads into the crop view after creation, so the ratio buttons are pressed only
        // once its drawable is set.
        waitUntil(() -> view.getDrawable() != null);

        crop.findViewById(R.id.crop_169_btn).performClick();
        crop.findViewById(R.id.btn_done).performClick();

        Intent editor = started(crop);
        assertEquals(EditImage.class.getName(), editor.getComponent().getClassName());
        Bitmap out = BitmapFactory.decodeFile(editor.getStringExtra("image_uri"));
        // A 16:9 crop that keeps the full 400-pixel width is 400 × 9 / 16 = 225 pixels high, and
        // 225 fits within the photo's 300.
        assertEquals(400, out.getWidth());
        assertEquals(225, out.getHeight());
        waitUntil(crop::isFinishing);
    }

    @Test
    public void missingPathClosesTheScreen() {
        // The intent has no image_uri extra, so the screen must finish during setup.
        assertTrue(start(CropSquare.class, new Intent()).isFinishing());
    }
}
