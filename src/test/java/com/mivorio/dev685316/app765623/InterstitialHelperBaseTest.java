/*
 * Drives InterstitialHelperBase.requestShow through a stub subclass that records its load and show
 * calls, and the action's run, into one list, with "|" marking where requestShow returned. Each
 * case may then call onFinished or onAdFailed, and the joined list is compared to the expected
 * order. The stub is installed as AdHelper.interstitial while it runs, and the After method clears
 * it.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** When InterstitialHelperBase.requestShow runs its pending action, and that the next ad is asked for each time. */
public class InterstitialHelperBaseTest {
    private final List<String> events = new ArrayList<String>();

    /** An interstitial in a given state that has an ad or not; it records what happens. */
    private final class RecordingInterstitial extends InterstitialHelperBase {
        private final int state;
        private final boolean hasAd;

        RecordingInterstitial(int state, boolean hasAd) {
            this.state = state;
            this.hasAd = hasAd;
        }

        @Override protected int getState() { return state; }
        @Override protected boolean isLoaded() { return hasAd; }
        @Override protected boolean isShowing() { return false; }
        @Override protected void load() { events.add("load"); }
        @Override protected boolean showFromActivity(Activity activity) { return hasAd; }
        @Override protected boolean tryShow() { events.add("show"); return hasAd; }
    }

    @After
    public void restoreAdHelper() {
        AdHelper.interstitial = null;
    }

    /** Runs requestShow, then the given ending, and returns what happened in order. */
    private String run(int state, boolean hasAd, String ending) {
        events.clear();
        RecordingInterstitial interstitial = new RecordingInterstitial(state, hasAd);
        // Also installed as AdHelper's interstitial, which the After method clears.
        AdHelper.interstitial = interstitial;
        interstitial.requestShow(new Runnable() {
            @Override public void run() { events.add("action"); }
        });
        // Separates what requestShow did at once from what the ending set off.
        events.add("|");
        if ("finish".equals(ending)) {
            interstitial.onFinished();
        } else if ("fail".equals(ending)) {
            interstitial.onAdFailed();
        }
        return String.join(" ", events);
    }

    @Test
    public void pendingActionRunsOnceWhereItsStateSays() {
        // RUN_BEFORE_SHOW runs the action first, then loads and shows; the later finish only loads
        // the next ad.
        assertEquals("action load show | load", run(AdState.RUN_BEFORE_SHOW, true, "finish"));
        assertEquals("show action load | load", run(AdState.RUN_AFTER_SHOW, true, "finish"));
        // RUN_ON_FINISH with an ad shows at once and holds the action until onFinished; the next
        // case shows that a failure drops it.
        assertEquals("show | action load", run(AdState.RUN_ON_FINISH, true, "finish"));
        assertEquals("show | load", run(AdState.RUN_ON_FINISH, true, "fail"));
        // RUN_ON_FINISH_OR_FAILURE runs the held action on either ending, then loads.
        assertEquals("show | action load", run(AdState.RUN_ON_FINISH_OR_FAILURE, true, "finish"));
        assertEquals("show | action load", run(AdState.RUN_ON_FINISH_OR_FAILURE, true, "fail"));
        // No ad to show: the action runs at once, and never again.
        assertEquals("show action load | load", run(AdState.RUN_ON_FINISH, false, "finish"));
        // With no ad, RUN_BEFORE_SHOW loads twice inside requestShow, once after the action and
        // once after the failed show, and the "none" ending adds nothing after the mark.
        assertEquals("action load show load |", run(AdState.RUN_BEFORE_SHOW, false, "none"));
    }
}
