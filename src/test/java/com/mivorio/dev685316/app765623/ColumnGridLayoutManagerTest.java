/*
 * Attaches a RecyclerView whose ColumnGridLayoutManager asks for 3 columns to a fresh Robolectric
 * activity, reads the span count, lets the main looper run layout, and reads the count again. The
 * default configuration checks a phone, and an sw600dp qualifier checks a tablet, whose count
 * changes only after layout.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ColumnGridLayoutManager keeps the asked span count until the grid is laid out, then on a tablet
 * picks the count whose columns come closest to the screen's width over the asked count.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    @Test
    public void phoneKeepsAskedSpanCount() {
        // Only the after-layout count is checked; a phone stays at the asked 3.
        assertEquals(3, spanCountBeforeAndAfterLayout()[1]);
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void tabletRecomputesOnceLaidOut() {
        // The grid is twice the screen's width: six columns come closest to a third of the screen.
        int[] spans = spanCountBeforeAndAfterLayout();
        assertEquals(3, spans[0]);
        // With the screen w wide, a column comes closest at w / 3, and a grid of 2w holds 2w / (w
        // / 3) = 6 of them.
        assertEquals(6, spans[1]);
    }

    /** Attaches a grid twice the screen's width with 3 columns asked; the counts before and after layout. */
    private static int[] spanCountBeforeAndAfterLayout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView grid = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
        grid.setLayoutManager(layoutManager);
        // Twice the screen's width, so a tablet's recomputed count differs from 3 and the test can
        // tell a change happened.
        int width = 2 * DeviceUtils.getScreenWidth(activity);
        activity.setContentView(grid, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        int before = layoutManager.getSpanCount();
        // Running the main looper's queued work performs the layout pass the recount waits for.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms layout used the set width, so the recount saw 2w and not the screen's width.
        assertEquals(width, grid.getWidth());
        return new int[] {before, layoutManager.getSpanCount()};
    }
}
