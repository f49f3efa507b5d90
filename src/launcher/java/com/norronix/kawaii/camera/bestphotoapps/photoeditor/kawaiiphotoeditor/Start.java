package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.SP;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Utils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app under Robolectric, doing the host's part: Robolectric creates the app (myapp) from
 * the manifest; this starts SP, grants the permissions SP asks for, follows each activity a screen
 * starts (and the return to the one below when a screen finishes) until Home is showing, prints
 * each screen it reached and the texts of Home's entries, and writes a PNG of each screen to
 * target/screens (drawn pixels need -Drobolectric.graphicsMode=NATIVE, on x86_64). With
 * -Dstandin=http://127.0.0.1:PORT/ the app's outside hosts are pointed at the stand-in server
 * (stubs/standin).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** How many screens have been shown: numbers the PNGs in the order the screens came. */
    static int shown;
    static final int[] HOME_ENTRIES = {R.id.ll_start, R.id.ll_my_work, R.id.ll_share, R.id.ll_sticker, R.id.ll_wadp, R.id.ll_privacy};

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String standin = System.getProperty("standin");
        if (standin != null && !standin.isEmpty()) {
            pointAtStandIn(app, standin);
        }
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(show(Robolectric.buildActivity(SP.class).setup()));
        long deadline = System.currentTimeMillis() + 60_000;
        while (!(top(stack) instanceof AHome) || top(stack).isFinishing()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Home did not show; last screen: " + top(stack));
            }
            follow(stack);
            Thread.sleep(20);
        }
        StringBuilder entries = new StringBuilder("Home's entries:");
        for (int id : HOME_ENTRIES) {
            entries.append(" [").append(texts(top(stack).findViewById(id))).append("]");
        }
        System.out.println(entries);
    }

    /** Points the app-list, Flickr and wallpaper URLs at the stand-in server at base. */
    public static void pointAtStandIn(Application app, String base) {
        Utils.setPref(app, "APPLIST_URL", base + "applist");
        Utils.setPref(app, "FLICKR_API_URL", base + "services/rest/");
        Utils.setPref(app, "WALLPAPER_URL", base + "wallpapers/");
    }

    /**
     * One step of the host: runs what the main looper has due, answers a permission request by
     * granting it, starts the activity the top screen started, or returns to the screen below when
     * the top one finished.
     */
    public static void follow(List<ActivityController<? extends Activity>> stack) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Activity top = top(stack);
        ShadowActivity shadow = shadowOf(top);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null && !top.isFinishing()) {
            shadowOf((Application) top.getApplicationContext()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            System.out.println("  granted " + Arrays.toString(request.requestedPermissions));
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return;
        }
        Intent next = shadow.getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            stack.get(stack.size() - 1).pause().stop();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(show(Robolectric.buildActivity(type, next).setup()));
        } else if (top.isFinishing() && stack.size() > 1) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            System.out.println("Back to: " + top(stack).getClass().getSimpleName());
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    static Activity top(List<ActivityController<? extends Activity>> stack) {
        return stack.get(stack.size() - 1).get();
    }

    static ActivityController<? extends Activity> show(ActivityController<? extends Activity> controller) throws IOException {
        String name = controller.get().getClass().getSimpleName();
        System.out.println("Screen: " + name);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, ++shown + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return controller;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                text.append(text.length() > 0 && !child.isEmpty() ? " " : "").append(child);
            }
        }
        return text.toString();
    }
}
