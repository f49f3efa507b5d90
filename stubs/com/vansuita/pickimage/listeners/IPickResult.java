// Stand-in for the PickImage library's result callback (com.vansuita.pickimage.listeners.IPickResult).
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

/**
 * Implemented by the activity that shows a PickImageDialog; receives the pick.
 */
public interface IPickResult {

    void onPickResult(PickResult r);
}
