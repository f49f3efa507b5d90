// Stand-in for the Zomato photofilters library's thumbnail entry (com.zomato.photofilters.utils.ThumbnailItem).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip. The filter defaults to an empty filter, so an item queued
 * without one (the app's "Normal" entry) shows and applies the photo unchanged.
 */
public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
