/*
 * Stand-in for the ad network, which is not rebuilt here: it has no ads to serve. Banners leave
 * their container empty and hidden; the interstitial never has an ad, so its pending action runs
 * at once.
 */
package com.mivorio.dev685316.app765623;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {
    static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    public static synchronized InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            interstitial = new NoAdInterstitial();
        }
        return interstitial;
    }

    /** No banner to serve: the container stays empty and hidden. */
    public static void loadBannerAd(Activity activity, LinearLayout layout, AdConstants.Placement placement) {
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    /** Asks the interstitial to load the next ad. */
    public static void onInterstitialDone() {
        getInterstitial().load();
    }
}
