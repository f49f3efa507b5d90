/*
 * Checks how the two ad preferences decide the save screen's banners and when its content becomes
 * usable, and that download screens destroyed before their banner answers still let that pending
 * work run. Each case sets the preferences, then builds the screen, because the screen reads them
 * while it is being created.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MWAlbum;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MySatus;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.SavePhoto;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppTest {

    /**
     * Only create() runs, not setup(), so the tests see the screen before any posted work has run.
     * The photo() file supplies the image_uri extra that SavePhoto reads.
     */
    private SavePhoto created(String ads, String loader) throws Exception {
        Utils.setPref(app, "DEFAULT_ADS", ads);
        Utils.setPref(app, "DEFAULT_Loader", loader);
        return Robolectric.buildActivity(SavePhoto.class,
                extra(SavePhoto.class, "image_uri", photo().getPath())).create().get();
    }

    /**
     * The content counts as shown once the more-effects row has a click listener; a row without
     * one cannot be used yet.
     */
    private static boolean contentShown(SavePhoto screen) {
        return screen.findViewById(R.id.ll_more_effect).hasOnClickListeners();
    }

    @Test
    public void adPrefsChooseTheBannerAndWhenTheContentShows() throws Exception {
        // With ads "2" and loader "0", the content is live at once, but only one banner is added
        // during creation; advance(0) runs the posted work that adds the second. That leaves an
        // AdView followed by a Banner.
        SavePhoto facebook = created("2", "0");
        ViewGroup banners = facebook.findViewById(R.id.banner_container);
        assertTrue(contentShown(facebook));
        assertEquals(1, banners.getChildCount());
        advance(0);
        assertEquals(2, banners.getChildCount());
        assertTrue(banners.getChildAt(0) instanceof AdView);
        assertTrue(banners.getChildAt(1) instanceof Banner);

        // Loader "1" holds the content back until the posted work runs; after that it is the same
        // as loader "0".
        SavePhoto waiting = created("2", "1");
        assertFalse(contentShown(waiting));
        advance(0);
        assertTrue(contentShown(waiting));

        // Ads "5" hides the ad row, adds no banner and shows the content straight away.
        SavePhoto none = created("5", "0");
        assertEquals(View.GONE, none.findViewById(R.id.ll_ad).getVisibility());
        assertTrue(contentShown(none));
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void downloadScreensLeftWhileTheBannerLoadsCloseCleanly() {
        Utils.setPref(app, "DEFAULT_ADS", "2");
        Utils.setPref(app, "DEFAULT_Loader", "1");
        // The screens are destroyed before any posted work runs, so the banner answers arrive
        // later. The test passes only if advance(0) then completes without throwing.
        assertTrue(Robolectric.buildActivity(MWAlbum.class).create().destroy().get().isDestroyed());
        assertTrue(Robolectric.buildActivity(MySatus.class).create().destroy().get().isDestroyed());
        // The banners' answers still arrive, and close the loading dialog.
        advance(0);
    }
}
