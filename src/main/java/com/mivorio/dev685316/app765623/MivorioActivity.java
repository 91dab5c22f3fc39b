/*
 * Runs a fixed onCreate order for every screen: the detail style overlay before super.onCreate,
 * then the subclass's content view, then toolbar and Up setup, a log line naming the screen, and
 * last a main-thread post of the delayed ad load. Subclasses supply the layout and the answers
 * through the abstract hooks; onDelayedAdLoad is the hook the posted runnable calls, and onDestroy
 * cancels a post that has not yet run.
 */
package com.mivorio.dev685316.app765623;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

/**
 * Base of the app's screens: detail style, content view, toolbar, Up navigation and the delayed
 * ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final String TAG = "MivorioActivity";

    /**
     * Bound to the main looper, so the posted ad load runs on the UI thread after the current
     * message, that is after onCreate has returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Posted from onCreate so the ads load once the screen is up. onDelayedAdLoad removes it, so
    // it runs at most once.
    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate so the overlay is already in the theme when the window
            // and its views are made; force true lets it replace values the manifest theme set.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The subclass's layout must be in place before the toolbar lookup below.
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // A layout without R.id.toolbar keeps whatever action bar the theme gives, which may
            // be none.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        // Up is shown only when the subclass says a parent is reachable; onSupportNavigateUp below
        // decides where it goes.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // No analytics service is linked: the screen is only logged.
        Log.i(TAG, getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());

        // Posted rather than called, so ads start only after the screen's creation has finished.
        handler.post(delayedAdLoad);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending ad load if the screen is destroyed before it ran, so it never runs
        // against a destroyed activity.
        handler.removeCallbacks(delayedAdLoad);
        super.onDestroy();
    }

    /**
     * Up starts the first parent class with CLEAR_TOP, so an existing instance is brought back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        String[] parents = getParentClassNamesArray();
        if (parents == null || parents.length == 0) {
            return false;
        }
        try {
            // Only the first name is used, and it must be a fully qualified class name for
            // Class.forName to find it.
            Intent intent = new Intent(this, Class.forName(parents[0]));
            // With CLEAR_TOP, an existing instance of the parent in this task is brought forward
            // and the screens above it are finished, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No parent class " + parents[0], e);
            // A name that does not resolve is logged and Up is reported as not handled.
            return false;
        }
    }

    protected void setToolbarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the activity's own title is set instead.
        if (actionBar != null) {
            actionBar.setTitle(resId);
        } else {
            setTitle(resId);
        }
    }

    public void onDelayedAdLoad() {
        // Removing the callback here means that a direct call made before the post fires also
        // stops the posted one from running later.
        handler.removeCallbacks(delayedAdLoad);
    }

    protected int getDetailOverridesResId() {
        // The style a detail screen gets when it does not override this.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
