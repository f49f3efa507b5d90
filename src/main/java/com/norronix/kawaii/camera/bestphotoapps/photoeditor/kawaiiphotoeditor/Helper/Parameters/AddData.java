package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Parameters;

/**
 * One entry of the remote app-list config (see MetaValuesData). All values are strings.
 */
public class AddData {
    /** Package name of the app the entry is for. */
    public String applink;
    /** Interstitial repeat count, an integer as text. */
    public String counter;
    /** Value stored in the DEFAULT_Loader pref. */
    public String loader;
    /** Value stored in the DEFAULT_ADS pref (the banner path). */
    public String ads;
}
