/*
 * Robolectric tests of the TextCreater screen, driven through its views and dialogs. Each test
 * first calls text(), which starts the screen and stores it in the shared screen field that open()
 * and the test bodies read. The tests cover entering text through a dialog, picking a font from
 * the grid, the style buttons, the colour dialog, and the Next button returning a PNG of the text.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.TextCreater;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;

public class TextTest extends AppTest {
    /**
     * Set by text(); calling open() or reading it before text() throws NullPointerException.
     */
    private TextCreater screen;

    private TextView text() {
        screen = start(TextCreater.class, null);
        return screen.findViewById(R.id.textView);
    }

    /**
     * Clicks the view with this id, then returns the dialog shown most recently, so a click that
     * opens no dialog yields an earlier one or null.
     */
    private Dialog open(int id) {
        screen.findViewById(id).performClick();
        advance(50);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void emptyTextShowsTheErrorAndKeepsTheDialogWhileATextIsSet() {
        TextView text = text();
        Dialog dialog = open(R.id.inputKet);
        EditText field = dialog.findViewById(R.id.edit_textview);

        // OK on an empty field must set the error and keep the dialog open; only after text is
        // entered does OK close it and copy the text.
        dialog.findViewById(R.id.img_ok).performClick();
        assertEquals("Please Enter Text", String.valueOf(field.getError()));
        assertTrue(dialog.isShowing());

        field.setText("Hello");
        dialog.findViewById(R.id.img_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", text.getText().toString());
    }

    /**
     * Reads the family name recorded by Robolectric's typeface shadow, which the tests compare
     * with asset paths such as fonts/font3.ttf.
     */
    private static String font(Typeface typeface) {
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void aFontTappedInTheGridIsAppliedAndMarked() {
        TextView text = text();
        assertEquals("fonts/font1.ttf", font(text.getTypeface()));
        screen.findViewById(R.id.btn_font).performClick();
        RecyclerView fonts = screen.findViewById(R.id.recyclerView_font);
        assertEquals(3, fonts.getAdapter().getItemCount());

        // Tapping row 2 must apply the third font to the text and to that row's sample, and show
        // the selection mark on that row but not on row 0.
        tapItem(fonts, 2);
        assertEquals("fonts/font3.ttf", font(text.getTypeface()));
        assertEquals(View.GONE, fonts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected).getVisibility());
        TextView sample = fonts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_font_style);
        assertEquals("fonts/font3.ttf", font(sample.getTypeface()));
        assertEquals(View.VISIBLE, fonts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void styleButtonsMakeTheTextBoldItalicOrPlainSerif() {
        TextView text = text();
        screen.findViewById(R.id.ll_text_bold).performClick();
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        screen.findViewById(R.id.ll_text_italic).performClick();
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        // Plain style must set the shared Typeface.SERIF instance itself, hence assertSame rather
        // than a style comparison.
        screen.findViewById(R.id.ll_text_normal).performClick();
        assertSame(Typeface.SERIF, text.getTypeface());
    }

    /**
     * A DOWN then an UP at the picker's centre, in the picker's own coordinates, with no MOVE
     * between them.
     */
    private static void pickCentre(Dialog dialog) {
        View picker = dialog.findViewById(R.id.colorPicker);
        long now = SystemClock.uptimeMillis();
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedColourIsAppliedOnOkOnly() {
        TextView text = text();
        int before = text.getCurrentTextColor();
        // The starting colour must differ from white, or the later white assertion could not show
        // that OK applied the pick.
        assertNotEquals(Color.WHITE, before);

        Dialog dialog = open(R.id.btn_textColor);
        pickCentre(dialog);
        // Cancel must leave the earlier colour even though a colour was picked.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertEquals(before, text.getCurrentTextColor());

        dialog = open(R.id.btn_textColor);
        pickCentre(dialog);
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.WHITE, text.getCurrentTextColor());

        // OK with no new pick is expected to apply rgb 0x12,0x12,0x12, replacing white, so the
        // dialog does not carry over the last pick.
        open(R.id.btn_textColor).findViewById(R.id.txt_ok).performClick();
        assertEquals(Color.rgb(0x12, 0x12, 0x12), text.getCurrentTextColor());
    }

    @Test
    public void nextReturnsThePngOfTheText() {
        text();
        // Next must finish with RESULT_OK and a text_path extra naming a PNG file whose size
        // equals the measured size of textviewLayout; a layout measured at 500 by 200 gives a 500
        // by 200 bitmap.
        screen.findViewById(R.id.ll_next).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("text_path");
        assertTrue(new File(path).isFile());
        Bitmap png = BitmapFactory.decodeFile(path);
        View layout = screen.findViewById(R.id.textviewLayout);
        assertEquals(layout.getMeasuredWidth(), png.getWidth());
        assertEquals(layout.getMeasuredHeight(), png.getHeight());
    }
}
