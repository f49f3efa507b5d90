// Stand-in for Facebook Audience Network's AdChoices view (com.facebook.ads.AdOptionsView): an empty
// View.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Where the AdChoices icon of a native ad would show; stays empty.
 */
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
