// Stand-in for the Zomato photofilters library's filter pack (com.zomato.photofilters.FilterPack):
// a fixed set of named filters built from tone curve, brightness, contrast, saturation and overlay steps.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

import java.util.ArrayList;
import java.util.List;

/** The ready-made filters, in the order the filter strip shows them. */
public final class FilterPack {

    private FilterPack() {
    }

    public static List<Filter> getFilterPack(Context context) {
        // Ignores the context and builds its own eight filters from int control points and fixed
        // values, unlike the library's pack, which returns a different set of named filters.
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Warm",
                new ToneCurveSubFilter(null, new int[]{0, 0, 128, 150, 255, 255}, null, new int[]{0, 0, 128, 110, 255, 240}),
                new SaturationSubFilter(1.1f)));
        filters.add(new Filter("Cool",
                new ToneCurveSubFilter(null, new int[]{0, 0, 128, 112, 255, 245}, null, new int[]{0, 10, 128, 148, 255, 255}),
                new BrightnessSubFilter(5)));
        filters.add(new Filter("Vintage",
                new ToneCurveSubFilter(new int[]{0, 30, 128, 128, 255, 225}, null, null, new int[]{0, 0, 255, 220}),
                new SaturationSubFilter(0.7f),
                new ColorOverlaySubFilter(0xFFE0A0, 0.15f)));
        filters.add(new Filter("Mono",
                new SaturationSubFilter(0f),
                new ContrastSubFilter(1.2f)));
        filters.add(new Filter("Bright",
                new BrightnessSubFilter(30),
                new ToneCurveSubFilter(new int[]{0, 0, 100, 120, 255, 255}, null, null, null),
                new ContrastSubFilter(1.05f)));
        filters.add(new Filter("Fade",
                new ToneCurveSubFilter(new int[]{0, 50, 128, 140, 255, 230}, null, null, null),
                new SaturationSubFilter(0.8f)));
        filters.add(new Filter("Punch",
                new ToneCurveSubFilter(new int[]{0, 0, 64, 48, 192, 210, 255, 255}, null, null, null),
                new ContrastSubFilter(1.2f),
                new SaturationSubFilter(1.4f)));
        filters.add(new Filter("Rose",
                new ToneCurveSubFilter(null, new int[]{0, 0, 128, 140, 255, 255}, null, null),
                new ColorOverlaySubFilter(0xFF7FA0, 0.2f),
                new BrightnessSubFilter(10)));
        return filters;
    }
}
