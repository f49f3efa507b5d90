// Stand-in for the Pikolo colour picker's callback (com.madrapps.pikolo.listeners.OnColorSelectionListener).
package com.madrapps.pikolo.listeners;

/**
 * Colours picked on an HSLColorPicker, as ARGB ints: start on touch down, selected on down and
 * every move, end on release.
 */
public interface OnColorSelectionListener {

    void onColorSelected(int color);

    void onColorSelectionStart(int color);

    void onColorSelectionEnd(int color);
}
