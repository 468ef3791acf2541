// Stand-in for the Facebook Audience Network SDK written for this project: no ads are served; every load reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
