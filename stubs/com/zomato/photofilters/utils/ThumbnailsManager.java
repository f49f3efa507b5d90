// Stand-in for the Zomato photofilters library's thumbnail builder
// (com.zomato.photofilters.utils.ThumbnailsManager): a static queue of items turned into filtered thumbnails.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues thumbnail items in static state and turns them into small filtered thumbnails. Meant to
 * run on a worker thread; it touches no views.
 */
public final class ThumbnailsManager {
    /** Long side of a thumbnail, in dp. */
    private static final int THUMB_SIZE_DP = 100;

    private static final List<ThumbnailItem> queue = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        queue.add(thumbnailItem);
    }

    public static void clearThumbs() {
        queue.clear();
    }

    /**
     * Replaces each queued item's image by a thumbnail (long side {@value #THUMB_SIZE_DP}dp,
     * aspect kept) with the item's filter applied to a copy, and returns the queued items in
     * order. The original images are left unchanged.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = Math.round(THUMB_SIZE_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem item : queue) {
            Bitmap source = item.image;
            float scale = (float) size / Math.max(source.getWidth(), source.getHeight());
            Bitmap thumb = Bitmap.createScaledBitmap(source,
                    Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
            // createScaledBitmap may hand back the source itself or an immutable bitmap.
            if (thumb == source || !thumb.isMutable()) {
                thumb = thumb.copy(Bitmap.Config.ARGB_8888, true);
            }
            item.image = item.filter == null ? thumb : item.filter.processFilter(thumb);
            processed.add(item);
        }
        return processed;
    }
}
