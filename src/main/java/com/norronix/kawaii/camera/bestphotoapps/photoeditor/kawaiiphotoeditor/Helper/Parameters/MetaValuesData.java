package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Parameters;

import java.util.ArrayList;

/**
 * The remote app-list config that AHome.DisplayMoreAppsData parses with Gson, e.g.
 * {"addDatas":[{"applink":"...","counter":"7","loader":"0","ads":"5"}]}.
 */
public class MetaValuesData {
    public ArrayList<AddData> addDatas;
}
