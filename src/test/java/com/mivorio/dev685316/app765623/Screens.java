/*
 * Opens the grid or the pager the way a user reaches them, then acts on them: a long press, a pick
 * from the context menu dialog, or a toolbar option. Each helper that triggers work drains the
 * main looper afterwards, so callers can assert on started activities, dialogs and toasts right
 * away.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What a user touches on the grid and the pager, shared by their tests. */
final class Screens {
    /**
     * Asset folder holding the gallery photos; ShareTest and WallpaperTest append file names to
     * it.
     */
    static final String PHOTOS = "Gallery134702/gallery_765623_685316_134702/";

    static Gallery134702 grid() {
        Gallery134702 grid = Robolectric.setupActivity(Gallery134702.class);
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    static Gallery134702_Content pager(int position) {
        // Only the position extra is set, the one the pager reads to pick its page.
        Intent intent = new Intent().putExtra("index_position", position);
        Gallery134702_Content pager = Robolectric.buildActivity(Gallery134702_Content.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    static View thumbnail(Gallery134702 grid, int position) {
        // getChildAt indexes laid-out children, so the index matches the adapter position only
        // while the grid is unscrolled.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    static View shownPhoto(Gallery134702_Content pager) {
        int shown = pager.viewPager.getCurrentItem();
        // Asks the adapter for the fragment at the current item and takes the photo view from its
        // layout.
        return ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(pager.viewPager, shown)).getView().findViewById(R.id.photo);
    }

    /** Long-presses the view and picks the context menu item with that label. */
    static void longPressAndChoose(View view, int labelRes) {
        view.performLongClick();
        // The long press shows the context menu as an AlertDialog listing the labels; ShadowDialog
        // returns the newest dialog.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String label = view.getContext().getString(labelRes);
        for (int i = 0; i < items.getCount(); i++) {
            // Matching is by label text, so every entry with that label is clicked, and a label
            // with no match clicks nothing and returns without failing.
            if (label.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view; returns the title and the group:id items of the context menu built for it. */
    static String longPress(View view) {
        assertTrue(view.performLongClick());
        // Fills a fresh ContextMenuBuilder through the view's own createContextMenu, so the items
        // the screen adds can be read without going through a dialog.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        String shown = String.valueOf(menu.getHeaderTitle());
        // For example, a title T with items of group 1 id 0 and group 3 id 0 gives "T 1:0 3:0".
        for (int i = 0; i < menu.size(); i++) shown += " " + menu.getItem(i).getGroupId() + ":" + menu.getItem(i).getItemId();
        return shown;
    }

    static void chooseOption(Gallery134702_Content pager, int itemId) {
        ((Toolbar) pager.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Screens() {
    }
}
