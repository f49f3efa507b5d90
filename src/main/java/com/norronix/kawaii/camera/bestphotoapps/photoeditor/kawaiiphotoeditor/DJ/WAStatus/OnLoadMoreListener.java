/*
 * Callback the adapter fires when scrolling nears the list's end.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.WAStatus;

public interface OnLoadMoreListener {
    void onLoadMore();
}
