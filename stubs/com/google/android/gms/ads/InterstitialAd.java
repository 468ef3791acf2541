// Stand-in for the Google Mobile Ads SDK (pre-20 API) written for this project: no ads are served and nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // No fill: nothing loads, and the app sets no listener to tell.
    public void loadAd(AdRequest request) {
    }
}
