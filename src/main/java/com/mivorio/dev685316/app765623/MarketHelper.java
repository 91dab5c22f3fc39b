/*
 * Holds build-wide store flags that other code reads through static checks, and turns Play-style
 * "details?id=" sublinks into package names and into the alternative store's links. openLink tries
 * a store URI first and falls back to a web URL only when no installed app can view the store URI.
 */
package com.mivorio.dev685316.app765623;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Which store this build targets, and how its links are opened.
 */
public final class MarketHelper {
    public static final int STORE_GOOGLE_PLAY = 0;
    public static final int STORE_AMAZON = 1;
    public static final int STORE_ALTERNATIVE = 2;

    /** The store this build targets. */
    static int store = STORE_GOOGLE_PLAY;

    /** The alternative store's link to an app, followed by the app's package name. */
    static final String ALTERNATIVE_STORE_LINK = "samsungapps://ProductDetail/";

    /** Whether this build leaves out setting a photo as wallpaper. */
    static boolean wallpaperDisabled = false;

    private MarketHelper() {
    }

    public static boolean isAmazonStore() {
        return store == STORE_AMAZON;
    }

    public static boolean isAlternativeStore() {
        return store == STORE_ALTERNATIVE;
    }

    public static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }

    /**
     * The package named by id= in a "details?id=..." sublink, else "".
     */
    public static String extractPackageName(String subLink) {
        Uri uri = Uri.parse("market://" + subLink);
        if ("details".equals(uri.getHost())) {
            String packageName = uri.getQueryParameter("id");
            if (packageName != null) {
                return packageName;
            }
        }
        // Any other host, or a details link with no id, gives "" rather than null, so callers test
        // the length.
        return "";
    }

    /**
     * The alternative store's link to the package the sublink names, or null when it names none.
     */
    public static String getStoreLink(Context context, String subLink) {
        String packageName = extractPackageName(subLink);
        // An empty name means the sublink named no package, so no link is built.
        if (packageName.length() == 0) {
            return null;
        }
        // For example "details?id=a.b" gives the alternative store's link followed by "a.b".
        return ALTERNATIVE_STORE_LINK + packageName;
    }

    /**
     * Views the store URI, or the web URL when no app takes the store URI.
     */
    public static void openLink(Context context, String storeUri, String webUrl) {
        try {
            context.startActivity(viewIntent(storeUri));
        } catch (ActivityNotFoundException e) {
            // This second start is outside the try, so if no app takes the web URL either,
            // ActivityNotFoundException leaves this method.
            context.startActivity(viewIntent(webUrl));
        }
    }

    private static Intent viewIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The caller's Context may be the application's, which needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
