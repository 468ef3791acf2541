// Stand-in for the Facebook Audience Network SDK written for this project: no ads are served; every load reports no fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
