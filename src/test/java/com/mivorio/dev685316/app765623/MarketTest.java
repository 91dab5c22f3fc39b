/*
 * Drives Market236300.runIntent under each value of the static MarketHelper.store and reads
 * Robolectric's record of started activities to see which VIEW link was opened. The store field is
 * shared static state, so restoreStore puts it back after every test; otherwise a test picking
 * another store would leak into the next one. A wrapped context replaces one string resource to
 * reach the case where the configured sublink names no package.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Market236300.runIntent opens the app's store link in the store this build targets. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreStore() {
        MarketHelper.store = MarketHelper.STORE_GOOGLE_PLAY;
    }

    @Test
    public void googlePlayViewsMarketLinkThenWebLinkWhenNoStoreApp() {
        // With activity checking off, which is Robolectric's default, any intent starts, so the
        // first link tried, the market scheme, is the one recorded.
        new Market236300().runIntent(app);
        assertViewed("market://details?id=com.mivorio.dev685316.app765623");

        // A device with a browser but no store app: the market link fails, the web link opens.
        ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here an intent that no registered activity resolves throws
        // ActivityNotFoundException, so the market link fails and the http link matched by the
        // browser filter is the one that opens.
        shadowOf(app).checkActivities(true);
        new Market236300().runIntent(app);
        assertViewed("http://play.google.com/store/apps/details?id=com.mivorio.dev685316.app765623");
    }

    @Test
    public void amazonViewsPackageLinkOrToastsWhenSublinkNamesNoPackage() {
        MarketHelper.store = MarketHelper.STORE_AMAZON;
        new Market236300().runIntent(app);
        assertViewed("amzn://apps/com.mivorio.dev685316.app765623");

        // The sublink names a developer page, not a package, so for this store nothing starts and
        // a toast reports the failure instead.
        new Market236300().runIntent(withSublink("developer?id=Someone"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternativeStoreViewsItsLinkAndNothingWithoutPackage() {
        MarketHelper.store = MarketHelper.STORE_ALTERNATIVE;
        new Market236300().runIntent(app);
        assertViewed(MarketHelper.ALTERNATIVE_STORE_LINK + "com.mivorio.dev685316.app765623");

        // Same sublink under the alternative store: nothing starts, and unlike the Amazon case no
        // toast is shown either.
        new Market236300().runIntent(withSublink("developer?id=Someone"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Consumes the next recorded start, so successive calls check successive launches; if nothing
     * was started, started is null and the test fails with a NullPointerException rather than an
     * assertion message.
     */
    private void assertViewed(String uri) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getDataString());
    }

    /** The app's resources, but with another store sublink. */
    private ContextWrapper withSublink(final String subLink) {
        final Resources base = app.getResources();
        // Shares the app's assets, display metrics and configuration, so every other lookup
        // answers as the app's own; only the sublink id is replaced.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market236300_sublink ? subLink : super.getString(id);
            }
        };
        // getApplicationContext returns the wrapper itself, so code that moves to the application
        // context still sees the replaced sublink instead of the real app's.
        return new ContextWrapper(app) {
            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
