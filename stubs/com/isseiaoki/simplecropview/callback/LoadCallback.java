// Stand-in for SimpleCropView's load callback (com.isseiaoki.simplecropview.callback.LoadCallback).
package com.isseiaoki.simplecropview.callback;

/** Result of CropImageView.startLoad, delivered on the UI thread. */
public interface LoadCallback {

    void onSuccess();

    void onError(Throwable e);
}
