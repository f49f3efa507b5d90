package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper;

import android.os.SystemClock;

/**
 * Press-Back-twice-to-exit helper. startExitDelay opens a window of the given length; a canExit
 * call inside that window returns true and closes it. Time is SystemClock.uptimeMillis().
 * The state is static, so it outlives the activity (and a Robolectric test in the same sandbox).
 */
public class ExitStrategy {
    /** Uptime until which canExit answers true; 0 when no window is open. */
    private static long exitDeadline = 0;

    public static boolean canExit() {
        if (exitDeadline != 0 && SystemClock.uptimeMillis() <= exitDeadline) {
            exitDeadline = 0;
            return true;
        }
        return false;
    }

    public static void startExitDelay(long ms) {
        exitDeadline = SystemClock.uptimeMillis() + ms;
    }
}
