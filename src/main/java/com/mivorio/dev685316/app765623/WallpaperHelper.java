/*
 * Holds a build flag for the chooser preference, and checks for and opens any activity that
 * handles ACTION_SET_WALLPAPER.
 */
package com.mivorio.dev685316.app765623;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper when the usual routes are not there.
 */
public final class WallpaperHelper {
    /** Whether old devices offer the chooser rather than setting the wallpaper directly. */
    static boolean preferChooser = false;

    private WallpaperHelper() {
    }

    public static boolean prefersChooser() {
        return preferChooser;
    }

    /** True when a wallpaper picker is there to fall back to. */
    public static boolean hasCustomPicker() {
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Resolved through the application's PackageManager, so this needs
        // MivorioApplication.onCreate to have run first; before it getInstance is null.
        return picker.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openCustomPicker(Activity activity) {
        // No resolve check here: with no handler, startActivity throws ActivityNotFoundException,
        // so hasCustomPicker is the guard.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
