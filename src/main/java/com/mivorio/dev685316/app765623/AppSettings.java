/*
 * Reads one int from the app's default shared preferences under the key "setting", giving 0 when
 * it was never stored.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's int setting, kept in its default preferences.
 */
public final class AppSettings {
    static final String KEY_SETTING = "setting";

    private AppSettings() {
    }

    public static int getSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_SETTING, 0);
    }
}
