/*
 * Pairs an asset font path with a flag telling whether it is currently selected.
 */
package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.DJ.ADP;

public class FontModel {
    public String font;
    public boolean isSelected;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
