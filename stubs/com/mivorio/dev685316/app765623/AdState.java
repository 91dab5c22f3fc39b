/*
 * Stand-in for the ad network's constants, which is not rebuilt here: when an interstitial's
 * pending action runs.
 */
package com.mivorio.dev685316.app765623;

public final class AdState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_FINISH = 2;
    public static final int RUN_ON_FINISH_OR_FAILURE = 3;

    private AdState() {
    }
}
