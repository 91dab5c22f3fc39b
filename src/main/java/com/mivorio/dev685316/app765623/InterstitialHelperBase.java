/*
 * Base for interstitial ad helpers. Subclasses report the ad state and try to show the ad.
 * requestShow stores a Runnable and runs it at the moment getState selects: before the show, right
 * after it, when the ad finishes, or also on failure. If the ad cannot be shown, it runs at once.
 * Each completed path calls AdHelper.onInterstitialDone. Static fields, shared by every helper,
 * record audio playback as reported by AudioServiceReceiver.
 */
package com.mivorio.dev685316.app765623;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;
    static AudioItem currentAudioItem;
    static boolean audioPlaying;
    static AudioServiceReceiver audioReceiver;
    private Runnable pendingAction;
    boolean interstitialEnabled = true;

    /**
     * When the reported state is Paused while audioPlaying is set, it stores the item from the
     * intent and clears the flag. Every other state is ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ( "".equals(intent.getAction())) {
                    String playbackState = intent.getStringExtra("");
                    switch (AudioPlayback.PlaybackState.valueOf(playbackState)) {
                        case Paused:
                            if (!InterstitialHelperBase.audioPlaying) {
                                return;
                            }
                            InterstitialHelperBase.currentAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPlaying = false;
                            return;
                        case Preparing:
                        case Stopped:
                        case Playing:
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }

    protected abstract int getState();

    protected abstract boolean isLoaded();

    protected abstract boolean isShowing();

    protected abstract void load();

    protected void onHidden() {
    }

    /**
     * Clears the action after running it, so a stored action runs at most once even when several
     * callbacks reach here.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected final void onFinished() {
        // Only the two finish states run the action here. RUN_ON_FINISH_OR_FAILURE also runs it
        // from onAdFailed.
        if (getState() == AdState.RUN_ON_FINISH || getState() == AdState.RUN_ON_FINISH_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    protected final void onAdFailed() {
        if (getState() == AdState.RUN_ON_FINISH_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    protected abstract boolean showFromActivity(Activity activity);

    protected abstract boolean tryShow();

    public final boolean requestShow(Runnable pendingAction) {
        // Replaces any action still waiting from an earlier request.
        this.pendingAction = pendingAction;
        if (getState() == AdState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        boolean showing = tryShow();
        // Example: with RUN_AFTER_SHOW and a successful tryShow, the action runs at once and true
        // is returned. With RUN_ON_FINISH and a successful show, it waits for onFinished. A failed
        // show runs it immediately in every state.
        if (!showing || getState() == AdState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return showing;
    }
}
