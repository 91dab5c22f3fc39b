/*
 * Checks sharing from the grid's context menu, the pager's toolbar option and the pager's context
 * menu. Each must start a chooser wrapping a SEND of a JPEG whose stream is a content URI:
 * FileAssetProvider's authority followed by the asset path. The provider test resolves such URIs
 * through the ContentResolver and compares the type, the openable columns and the served bytes
 * with the asset itself. It also checks how a missing file fails.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** Issue 5: sharing a photo, served to the receiving app by FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The authority followed by the asset folder; appending a file name gives the URI that the
     * provider maps back to that asset.
     */
    private static final String PROVIDED = "content://com.mivorio.dev685316.app765623.provider.FileAssetProvider/" + Screens.PHOTOS;

    @Test
    public void gridAndPagerShareThePhotoThroughAChooser() {
        Gallery134702 grid = Screens.grid();
        // Thumbnail position 1 shares photo_02.jpg, since positions count from 0 and file names
        // from 01.
        Screens.longPressAndChoose(Screens.thumbnail(grid, 1), R.string.photo_context_menu_share);
        assertShared(grid, "photo_02.jpg");

        Gallery134702_Content pager = Screens.pager(2);
        Screens.chooseOption(pager, R.id.share);
        // The pager at position 2 shares photo_03.jpg, both from the toolbar and from the photo's
        // context menu.
        assertShared(pager, "photo_03.jpg");
        Screens.longPressAndChoose(Screens.shownPhoto(pager), R.string.photo_context_menu_share);
        assertShared(pager, "photo_03.jpg");
    }

    private static void assertShared(Activity activity, String photo) {
        // Consumes the next recorded start, so each share must be checked before the next one is
        // made.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDED + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesThePhotoAndRefusesAMissingOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Uri photo = Uri.parse(PROVIDED + "photo_04.jpg");
        // Expected bytes come straight from the asset, so the checks below compare the provider's
        // output with the source file.
        byte[] bytes = ByteStreams.toByteArray(app.getAssets().open(Screens.PHOTOS + "photo_04.jpg"));
        assertEquals("image/jpeg", resolver.getType(photo));
        // The single row carries the display name, the size in bytes and a mime_type column.
        try (Cursor row = resolver.query(photo, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("photo_04.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(photo, "r")) {
            assertArrayEquals(bytes, ByteStreams.toByteArray(fd.createInputStream()));
        }

        Uri missing = Uri.parse(PROVIDED + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the requested URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // A missing file still gets a cursor, but one without a SIZE column, so getColumnIndex
            // gives -1.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
