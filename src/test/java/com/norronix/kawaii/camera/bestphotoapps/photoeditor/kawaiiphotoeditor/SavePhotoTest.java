/*
 * Robolectric tests of the screen shown after a photo is saved. Each test but the last writes an
 * image into the saved folder, starts the screen with its path in the "image_uri" extra, clicks
 * one button, and reads the intent the screen then started from its shadow. The share tests first
 * register fake apps that accept ACTION_SEND of images, so they can check when the screen sends
 * directly and when it falls back to a chooser. The static interstitial ad on AHome is copied
 * before each test and written back after it, so a test that changes it does not affect the next
 * one.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import com.facebook.ads.InterstitialAd;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.MoreEditing;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.SP;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.SavePhoto;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class SavePhotoTest extends AppTest {
    private File photo;
    private SavePhoto screen;
    private InterstitialAd interstitial;

    @Before
    public void keepTheInterstitial() {
        interstitial = AHome.interstitialFacebookAd;
    }

    @After
    public void restoreTheInterstitial() {
        AHome.interstitialFacebookAd = interstitial;
    }

    private SavePhoto saved() throws Exception {
        // The image is named DJ_1.png, is 40 by 30 and red, and sits in the "DJ" folder under the
        // saved path; the photo field keeps it for later path checks.
        photo = image(new File(ChangeConstants.Dir_saved_path + "DJ"), "DJ_1.png", 40, 30, Color.RED);
        return screen = start(SavePhoto.class, extra(SavePhoto.class, "image_uri", photo.getPath()));
    }

    /** Installs a fake app whose activity takes shared images. */
    private void install(String packageName) throws Exception {
        // The activity class name is the package name plus ".Share", so each installed package
        // gets its own component.
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        // A filter for ACTION_SEND with any image type is what lets a share intent for the photo
        // resolve to this fake app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private Intent share(int button) {
        screen.findViewById(button).performClick();
        // getNextStartedActivity takes intents off a queue, so each click's intent is read once
        // and in order.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void assertSendsThePhoto(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertStreamsTheFile(send, photo.getPath());
    }

    @Test
    public void shareButtonsSendThePhotoToTheirInstalledApps() throws Exception {
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android",
                "com.google.android.apps.plus", "com.twitter.android"};
        // Buttons and package names are paired by index: button i must send to apps[i].
        int[] buttons = {R.id.share_facebook, R.id.share_whatup, R.id.share_instagram, R.id.share_gplus, R.id.share_twitter};
        for (String name : apps) {
            install(name);
        }
        saved();
        for (int i = 0; i < buttons.length; i++) {
            Intent send = share(buttons[i]);
            assertSendsThePhoto(send);
            assertEquals(apps[i], send.getPackage());
        }
    }

    @Test
    public void shareGoesThroughAChooserWhenTheAppIsMissingOrNoneIsNamed() throws Exception {
        // Only WhatsApp is installed, so the Facebook button finds its app missing and the other
        // button names no app; both must fall back to a chooser.
        install("com.whatsapp");
        saved();
        for (int button : new int[]{R.id.share_facebook, R.id.share_other}) {
            Intent chooser = share(button);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real send intent in EXTRA_INTENT.
            assertSendsThePhoto(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        }
    }

    @Test
    public void homeReturnsToTheStartClearingTheScreensAbove() throws Exception {
        saved().findViewById(R.id.ll_next).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(SP.class.getName(), home.getComponent().getClassName());
        // The flag is tested with a bit mask, so other flags on the intent do not matter.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreEffectOpensMoreEditingWithTheSamePhoto() throws Exception {
        saved().findViewById(R.id.ll_more_effect).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoreEditing.class.getName(), more.getComponent().getClassName());
        assertEquals(photo.getPath(), more.getStringExtra("image_uri"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingPhotoClosesTheScreen() {
        // An intent with no "image_uri" extra gives the screen no photo to show.
        assertTrue(start(SavePhoto.class, new Intent()).isFinishing());
    }
}
