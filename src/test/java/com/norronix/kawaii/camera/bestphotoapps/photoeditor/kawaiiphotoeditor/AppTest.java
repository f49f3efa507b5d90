package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.AHome;
import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.ChangeConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Base of the app's tests: the host's part that Android would do (storage, media scans, running
 * the main looper, following started screens) and the stand-in server for the outside hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.ScanShadow.class, AppTest.LegacyStorageRequest.class})
public abstract class AppTest {
    static final String PERMISSION_DIALOG = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static String standInBase;
    protected Application app;

    /** The media scanner answers each scan with the file's uri, as the device would. */
    @Implements(MediaScannerConnection.class)
    public static class ScanShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }

    /**
     * The app targets SDK 28 with legacy external storage, for which the platform makes any folder
     * under external storage that a download asks for (Robolectric's own shadow only takes the
     * standard ones, and resolves "/Saved" from the file system's root).
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
        }
    }

    @Before
    public void setUpHost() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // On a device the public folders (Pictures, Download) lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Each test has a fresh storage folder, while the paths are fixed once per process.
        ChangeConstants.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        ChangeConstants.Dir_saved_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
        ChangeConstants.Dir_commn_path = ChangeConstants.storagePath + "/PhotoEditor/";
        // FileProvider keeps the roots it read first, so it forgets the last test's storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AHome.adcount = 0;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent extra(Class<?> type, String key, String value) {
        return new Intent(app, type).putExtra(key, value);
    }

    /** Runs the main looper, with real time for background work, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next screen the app starts; the host's own permission dialogs are skipped. */
    protected Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            if (next[0] != null && PERMISSION_DIALOG.equals(next[0].getAction())) {
                next[0] = null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Lets posted work that is due later (handlers with a delay) run now. */
    protected void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    protected File image(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected File photo() throws IOException {
        return image(app.getFilesDir(), "photo.png", 400, 300, Color.rgb(200, 120, 60));
    }

    /** A finger tap on the item at position, as the screens' item touch listeners read it. */
    protected void tapItem(RecyclerView list, int position) {
        tapItem(list, position, View.NO_ID);
    }

    /** A finger tap on the view with the id inside the item at position (its button, say). */
    protected void tapItem(RecyclerView list, int position, int viewId) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View target = viewId == View.NO_ID ? item : item.findViewById(viewId);
        int[] listAt = new int[2], targetAt = new int[2];
        list.getLocationInWindow(listAt);
        target.getLocationInWindow(targetAt);
        float x = targetAt[0] - listAt[0] + target.getWidth() / 2f;
        float y = targetAt[1] - listAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the stand-in server once and points the app's outside hosts at it. */
    protected void useStandIn() throws IOException {
        if (standInBase == null) {
            int port = StandInServer.start(0, new File("stubs/standin/data")).getAddress().getPort();
            standInBase = "http://127.0.0.1:" + port + "/";
        }
        Start.pointAtStandIn(app, standInBase);
    }

    /** The colour that the view's colour filter (a ColorMatrixColorFilter, or none) makes of color. */
    protected static int tinted(ImageView view, int color) {
        ColorFilter filter = view.getColorFilter();
        if (filter == null) {
            return color;
        }
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        int[] in = {Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
        int[] out = new int[4];
        for (int row = 0; row < 4; row++) {
            float value = m[row * 5 + 4];
            for (int column = 0; column < 4; column++) {
                value += m[row * 5 + column] * in[column];
            }
            out[row] = Math.max(0, Math.min(255, Math.round(value)));
        }
        return Color.argb(out[3], out[0], out[1], out[2]);
    }

    /**
     * Makes Pictures/DJ a plain file, so no picture can be written in it. Frames then come only as
     * the clock moves, so the spinner a failed save leaves up cannot keep the looper busy for good.
     */
    protected void leaveNoRoomToSave() throws IOException {
        ShadowChoreographer.setPaused(true);
        new File(ChangeConstants.Dir_saved_path).mkdirs();
        new File(ChangeConstants.Dir_saved_path, "DJ").createNewFile();
    }

    /** A shared stream is a content uri that the receiving app can open and read the file from. */
    protected void assertStreamsTheFile(Intent send, String path) throws IOException {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    protected static <T> T notNull(T value) {
        assertNotNull(value);
        return value;
    }
}
