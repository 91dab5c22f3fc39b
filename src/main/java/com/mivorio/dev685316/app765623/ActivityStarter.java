/*
 * Hands the screen start to the interstitial as its pending action, so the interstitial decides
 * when, relative to its ad, the activity actually starts.
 */
package com.mivorio.dev685316.app765623;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial, which runs the start when its rules say so.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(final Activity activity, final Intent intent) {
        AdHelper.getInterstitial().requestShow(new Runnable() {
            @Override
            public void run() {
                // Runs only when the interstitial calls the action.
                activity.startActivity(intent);
            }
        });
    }
}
