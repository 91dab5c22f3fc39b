/*
 * Runs Gallery134702, the launcher's grid screen, under Robolectric in two sandboxes through the
 * Enclosed runner. AsShipped checks that the ad is hidden, the toolbar title and the absence of
 * Up, that every photo in the index array arrives as a square thumbnail matching its asset, tap
 * and long-press behaviour, and that destroying the screen drops the adapter. WithoutWallpaper
 * sets a MarketHelper flag before the screen class loads and checks that the context menu offers
 * only sharing.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Issue 3: the thumbnail grid, Gallery134702, as the launcher starts it. */
@RunWith(Enclosed.class)
public class GridTest {
    static RecyclerView grid(Gallery134702 a) {
        return a.findViewById(R.id.recycler);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class AsShipped {
        @Test
        public void showsEveryPhotoAsASquareThumbnail() throws Exception {
            // A cold cache, as on a fresh start (other tests filled it), so the photos come through ThumbnailTask.
            Field cache = CaptionStore.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
            // Only created so far, so the posted ad load has not run yet.
            ActivityController<Gallery134702> c = Robolectric.buildActivity(Gallery134702.class).create();
            View ad = c.get().findViewById(R.id.contentAdLayout);
            assertEquals(View.GONE, ad.getVisibility());
            ad.setVisibility(View.VISIBLE); // the delayed ad load, still to come, must hide it again
            Gallery134702 a = c.start().postCreate(null).resume().visible().get();
            assertEquals(View.GONE, ad.getVisibility());
            // The toolbar carries the screen's title string, and with no DISPLAY_HOME_AS_UP bit Up
            // is not offered on this screen.
            assertEquals(a.getString(R.string.Gallery134702_activity_title), ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
            assertEquals(0, a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

            RecyclerView grid = grid(a);
            String[] files = a.getResources().getStringArray(R.array.Gallery134702_photo_index_files);
            // One child per file means the grid has laid out every photo at once in this window.
            assertEquals(files.length, grid.getChildCount());
            assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
            // The expected cell side is the screen's width over the span count: 480 px with 3
            // spans gives 160.
            int size = a.getWindowManager().getDefaultDisplay().getWidth() / ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
            for (int i = 0; i < files.length; i++) {
                ImageView thumb = grid.getChildAt(i).findViewById(R.id.thumbnail);
                // Polls up to 200 times, 10 ms apart, so about two seconds, letting the background
                // decode finish and then idling the main looper so the posted result reaches the
                // view.
                for (int t = 0; t < 200 && thumb.getDrawable() == null; t++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // Compares the top-left pixel of a fresh decode of the same asset, which is enough
                // to tell which photo landed in which cell.
                int photo = BitmapFactory.decodeStream(a.getAssets().open("Gallery134702/gallery_765623_685316_134702/" + files[i])).getPixel(0, 0);
                assertEquals(photo, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
                assertEquals(size, thumb.getLayoutParams().width);
                assertEquals(size, thumb.getLayoutParams().height);
            }
            // Binding a fresh holder for position 0 now hits the filled cache, so it must get the
            // very drawable instance the first cell already shows.
            RecyclerView.ViewHolder again = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(again, 0);
            ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
            assertSame(first.getDrawable(), ((ImageView) again.itemView.findViewById(R.id.thumbnail)).getDrawable());
        }

        @Test
        public void tapOpensThePagerOnThatPhoto() {
            Gallery134702 a = Robolectric.setupActivity(Gallery134702.class);
            Screens.thumbnail(a, 2).performClick();
            // Robolectric only records the started intent; reading the extra with a default of -1
            // makes a missing extra fail the check.
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(Gallery134702_Content.class.getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("index_position", -1));
        }

        @Test
        public void longPressOffersWallpaperAndShare() {
            Gallery134702 a = Robolectric.setupActivity(Gallery134702.class);
            // The expected text is the menu title followed by the items the long press reports;
            // with wallpaper allowed there are two, against one in WithoutWallpaper below.
            assertEquals(a.getString(R.string.photo_context_menu_title) + " 1:2 3:2", Screens.longPress(Screens.thumbnail(a, 2)));
        }

        @Test
        public void destroyingTheScreenDropsTheGridsAdapter() {
            ActivityController<Gallery134702> c = Robolectric.buildActivity(Gallery134702.class).setup();
            RecyclerView grid = grid(c.get());
            // The adapter check below relies on the grid being a DetachingRecyclerView.
            assertTrue(grid instanceof DetachingRecyclerView);
            c.pause().stop().destroy();
            // After destroy the adapter is null, so the grid no longer holds a reference to it.
            assertNull(grid.getAdapter());
        }
    }

    /**
     * Gallery134702 reads the wallpaper setting once, when its class loads. Another instrumentation config gives
     * this class a sandbox of its own, where Gallery134702 loads afresh after the setting is made.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(instrumentedPackages = "com.mivorio.dev685316.app765623.nowallpaper")
    public static class WithoutWallpaper {
        @After
        public void reset() {
            // The static flag is put back after each test, so later tests in this sandbox see the
            // default.
            MarketHelper.wallpaperDisabled = false;
        }

        @Test
        public void longPressOffersOnlyShare() {
            // Set before setupActivity, the first use of Gallery134702 in this sandbox, so the
            // class loads with the flag already true.
            MarketHelper.wallpaperDisabled = true;
            Gallery134702 a = Robolectric.setupActivity(Gallery134702.class);
            assertEquals(a.getString(R.string.photo_context_menu_title) + " 3:1", Screens.longPress(Screens.thumbnail(a, 1)));
        }
    }
}
