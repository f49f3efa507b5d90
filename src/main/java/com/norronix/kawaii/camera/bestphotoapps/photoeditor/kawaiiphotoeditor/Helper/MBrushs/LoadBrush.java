package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.MBrushs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Loads the magic brushes from the assets: the brush for thumbnail position p
 * (brushthumb/b(p+1).png) is every image in the folder brush/b(p+1)/, in name order. Each brush is
 * decoded once and cached. There is one instance per process.
 */
public class LoadBrush {
    private static LoadBrush instance;

    private Context context;
    private final SparseArray<List<Bitmap>> cache = new SparseArray<>();

    private LoadBrush() {
    }

    /**
     * Returns the one LoadBrush, which reads the assets through this context's application.
     */
    public static synchronized LoadBrush loadBrushInstance(Context context) {
        if (instance == null) {
            instance = new LoadBrush();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Returns the images of the brush at thumbnail position 0..9; a missing folder gives an empty
     * list.
     */
    public synchronized List<Bitmap> loadBrushInstance(int position) {
        List<Bitmap> brush = cache.get(position);
        if (brush != null) {
            return brush;
        }
        ArrayList<Bitmap> images = new ArrayList<>();
        String folder = "brush/b" + (position + 1);
        try {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names) {
                InputStream in = context.getAssets().open(folder + "/" + name);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        images.add(bitmap);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            Debug.PrintException(e);
        }
        brush = Collections.unmodifiableList(images);
        cache.put(position, brush);
        return brush;
    }
}
