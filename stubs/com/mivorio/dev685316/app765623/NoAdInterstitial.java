/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad, so
 * requestShow runs the pending action at once.
 */
package com.mivorio.dev685316.app765623;

import android.app.Activity;

final class NoAdInterstitial extends InterstitialHelperBase {
    @Override
    protected int getState() {
        return AdState.RUN_ON_FINISH;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isShowing() {
        return false;
    }

    @Override
    protected void load() {
        // The network has no ads: nothing ever arrives.
    }

    @Override
    protected boolean showFromActivity(Activity activity) {
        return isLoaded();
    }

    @Override
    protected boolean tryShow() {
        return isLoaded();
    }
}
