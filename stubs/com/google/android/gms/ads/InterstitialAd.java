// Stand-in for the ad service's full-screen ad, which no registry serves: it serves no ad, so
// none is ever loaded and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Fixed false, unlike the real one after loading.
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
