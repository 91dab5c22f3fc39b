/*
 * Starts the launcher activity under Robolectric and drains the main looper. It then checks the
 * toolbar title against the activity title string. It also checks that both the grid's adapter and
 * its laid-out children number one per entry of the photo index array.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher screen in its host, Robolectric, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherScreenShowsTitleAndGrid() {
        Gallery134702 activity = Robolectric.setupActivity(Gallery134702.class);
        // Runs the tasks queued on the main looper during startup, so the child count read below
        // reflects them.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        System.out.println("Gallery134702: title \"" + toolbar.getTitle() + "\", " + grid.getChildCount() + " thumbnails shown");

        assertEquals(activity.getString(R.string.Gallery134702_activity_title), toolbar.getTitle().toString());
        String[] photos = activity.getResources().getStringArray(R.array.Gallery134702_photo_index_files);
        assertEquals(photos.length, grid.getAdapter().getItemCount());
        // Children equal to adapter items means every thumbnail is laid out at once; the print
        // above only reports what was seen.
        assertEquals(photos.length, grid.getChildCount());
    }
}
