// Stand-in for the PickImage library's pick result (com.vansuita.pickimage.bean.PickResult).
package com.vansuita.pickimage.bean;

/**
 * Outcome of a pick: the picked image's file path, or the error that stopped the pick.
 */
public class PickResult {

    private final String path;
    private final Exception error;

    public PickResult(String path, Exception error) {
        this.path = path;
        this.error = error;
    }

    public String getPath() {
        return path;
    }

    /**
     * Null on success; otherwise says why no path came back (for example "Cancelled").
     */
    public Exception getError() {
        return error;
    }
}
