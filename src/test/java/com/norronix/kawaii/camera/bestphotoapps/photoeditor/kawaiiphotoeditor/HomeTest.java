/*
 * Robolectric tests for the home screen. They cover the photo pick that leads to the crop screen,
 * the toast on a cancelled pick, the screens each entry opens, the privacy text, exit on a second
 * back press, config-driven ad settings and the banner area. A picker request is answered through
 * the shadow activity, and the next started intent is then inspected.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.CropSquare;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MWAlbum;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Ppolicy;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.Sticker;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.WAStatus.MainWAstatus;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ExitStrategy;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.startapp.android.publish.ads.banner.Mrec;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class HomeTest extends AppTest {

    private AHome home() {
        return start(AHome.class, new Intent(app, AHome.class));
    }

    /**
     * Clicks the entry and returns the class name of the activity it started.
     */
    private String opens(Activity home, int entry) {
        home.findViewById(entry).performClick();
        return started(home).getComponent().getClassName();
    }

    /**
     * Clicks start, checks that a GET_CONTENT picker was requested, and answers it. It returns the
     * next started intent, or null if nothing was started.
     */
    private Intent pick(AHome home, int resultCode, Intent data) {
        home.findViewById(R.id.ll_start).performClick();
        Intent picker = started(home);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(home).receiveResult(picker, resultCode, data);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startPicksAPhotoAndHandsItToTheCrop() throws Exception {
        File photo = photo();
        Intent crop = pick(home(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(CropSquare.class.getName(), crop.getComponent().getClassName());
        // The picked file URI must reach the crop screen as a plain path in "image_uri".
        assertEquals(photo.getPath(), crop.getStringExtra("image_uri"));
    }

    @Test
    public void cancelledPickShowsTheErrorAndOpensNothing() {
        assertNull(pick(home(), Activity.RESULT_CANCELED, null));
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        AHome home = home();
        assertEquals(MWAlbum.class.getName(), opens(home, R.id.ll_my_work));
        assertEquals(MainWAstatus.class.getName(), opens(home, R.id.ll_wadp));

        assertEquals(Sticker.class.getName(), opens(home, R.id.ll_sticker));
        // The sticker entry must write both type preferences before the sticker screen reads them.
        assertEquals("emojis", Utils.getPref(app, "EMOJI_TYPE", ""));
        assertEquals("STICKER", Utils.getPref(app, "STICKER_TYPE", ""));

        home.findViewById(R.id.ll_share).performClick();
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyShowsThePolicyText() {
        AHome home = home();
        home.findViewById(R.id.ll_privacy).performClick();
        Ppolicy policy = start(Ppolicy.class, started(home));
        TextView text = policy.findViewById(R.id.txt_policy);
        assertEquals(app.getString(R.string.privacy_policy), text.getText().toString());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        ExitStrategy.canExit(); // closes a window an earlier test may have left open
        AHome home = home();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Press Back twice to exit", ShadowToast.getTextOfLatestToast());

        // At 3100 ms the first press's window has closed, so this press only starts a new one. The
        // press 2900 ms later falls inside it and finishes the screen.
        advance(3100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        advance(2900);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void configFromTheServerSetsTheAdRules() throws Exception {
        useStandIn();
        try {
            home();
            // adcountRepate is static and is set from the config after start, so the test waits
            // for it. The finally block puts back 7 so later tests see that value.
            waitUntil(() -> AHome.adcountRepate == 4);
            assertEquals("2", Utils.getPref(app, "DEFAULT_ADS", ""));
            assertEquals("0", Utils.getPref(app, "DEFAULT_Loader", ""));
        } finally {
            AHome.adcountRepate = 7;
        }
    }

    @Test
    public void nativeBannerNoFillLeavesOneMrec() {
        AHome home = home();
        // After a no-fill, the native banner container is hidden and the banner container holds
        // exactly one Mrec.
        assertEquals(View.GONE, home.findViewById(R.id.native_banner_ad_container).getVisibility());
        LinearLayout banners = home.findViewById(R.id.banner_container);
        assertEquals(1, banners.getChildCount());
        assertTrue(banners.getChildAt(0) instanceof Mrec);
    }
}
