// Stand-in for the PickImage library's picker settings (com.vansuita.pickimage.bundle.PickSetup):
// the stand-in picker has no settings, it always opens the system image picker.
package com.vansuita.pickimage.bundle;

/**
 * Picker settings; none are used.
 */
public class PickSetup {
}
