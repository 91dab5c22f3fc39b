/*
 * Reads screen facts from the Context's current resources, so the answers reflect the
 * configuration in force.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;

/**
 * Facts about the screen the app runs on.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A tablet's smallest width is 600dp or more. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not depend on orientation, so a device answers the same in
        // portrait and landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
