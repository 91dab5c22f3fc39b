/*
 * Follows setting a photo as wallpaper. The screen first asks for WRITE_EXTERNAL_STORAGE under
 * request code 2, after a rationale dialog when the system calls for one. It then copies the asset
 * into a folder under Pictures, registers it in MediaStore and offers that row in an ATTACH_DATA
 * chooser. MediaStoreStub, created under authority media, records inserted paths. DeviceWallpaper
 * takes over WallpaperManager.setStream for the case where no activity takes the chooser and the
 * app sets the wallpaper itself. Toast counts after each WALLPAPER_CHANGED broadcast show when the
 * app reports success.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Issue 6: setting a photo as wallpaper from the grid and the pager. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Scaffolding: the device's MediaStore; row id = index in paths + 1. */
    public static class MediaStoreStub extends ContentProvider {
        final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Looks up by args[0] alone, ignoring uri, columns and where, and answers one _id row for
         * a known path or none; the app must pass the file path as its first selection argument.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id"});
            // indexOf finds the first match, so a path inserted twice still maps to its first row.
            if (paths.contains(args[0])) rows.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            return rows;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Each insert appends, so ids run 1, 2, 3 in insert order, and a path already present
            // gets a second row.
            paths.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, paths.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Scaffolding: the device's wallpaper. Robolectric 4.18.1's own shadow names an SDK 36 class
     *  that this SDK 35 host lacks, so WallpaperManager does not load with it. */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static, so the test reads what was set without reaching the WallpaperManager instance;
         * unreadable stays set across tests unless reset, hence the finally below.
         */
        static Bitmap shown;
        static boolean unreadable;
        /**
         * Decodes what the app streams instead of changing a real wallpaper; with unreadable set
         * it throws, as a failed write would.
         */
        @Implementation protected void setStream(InputStream data) throws IOException {
            if (unreadable) throw new IOException("The photo cannot be read");
            shown = BitmapFactory.decodeStream(data);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created under authority media, which MediaStore content URIs use, so the app's MediaStore
     * queries and inserts reach this provider.
     */
    private final MediaStoreStub media = Robolectric.buildContentProvider(MediaStoreStub.class).create("media").get();

    @Test
    public void asksForStorageFirstAndGoesOnOnlyOnAGrant() throws Exception {
        Gallery134702_Content pager = Screens.pager(3);
        Screens.chooseOption(pager, R.id.set_as_wallpaper);
        // The option opens with a permission request under code 2, the code that answer replays.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        // Grant result 0 is PERMISSION_GRANTED; the pager goes on and offers row 1, the first
        // insert of this test.
        answer(pager, 0);
        assertPhoto("photo_04.jpg", offeredFile(pager, 1));

        // From here the system says a rationale should be shown, so the grid puts up a dialog
        // before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery134702 grid = Screens.grid();
        Screens.longPressAndChoose(Screens.thumbnail(grid, 1), R.string.photo_context_menu_wallpaper);
        // The negative button dismisses the rationale, and no permission request follows.
        assertEquals(app.getString(R.string.file_save_permission_request), clickDialog(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(grid).getLastRequestedPermission());
        Screens.longPressAndChoose(Screens.thumbnail(grid, 2), R.string.photo_context_menu_wallpaper);
        // The positive button goes on to the system request.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(WRITE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Drops earlier starts, so the check below sees only what the denial started.
        shadowOf(grid).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED, after which nothing starts. The later grant offers row 2,
        // because the pager's copy already took row 1.
        answer(grid, -1);
        assertNull(shadowOf(grid).getNextStartedActivity());
        answer(grid, 0);
        assertPhoto("photo_03.jpg", offeredFile(grid, 2));
    }

    @Test
    public void copiesThePhotoToPicturesAndOffersItsMediaStoreRow() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rainbow Ruby Wallpaper");
        // That stale path takes row 1, so MediaStore knows wallpaper.jpg although the file is
        // absent.
        media.paths.add(new File(folder, "wallpaper.jpg").getPath()); // a row the scanner kept for a file since deleted

        Gallery134702 grid = Screens.grid();
        Screens.longPressAndChoose(Screens.thumbnail(grid, 0), R.string.photo_context_menu_wallpaper);
        // The copy is written as wallpaper.jpg and its existing row 1 is reused rather than a new
        // one inserted.
        File first = offeredFile(grid, 1);
        assertEquals(new File(folder, "wallpaper.jpg"), first);
        assertPhoto("photo_01.jpg", first);
        // The copy is announced to the media scanner by a broadcast whose data carries the file's
        // path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(first.getPath(), scan.getData().getPath());

        Gallery134702_Content pager = Screens.pager(1);
        Screens.longPressAndChoose(Screens.shownPhoto(pager), R.string.photo_context_menu_wallpaper);
        File second = offeredFile(pager, 2);
        // wallpaper.jpg now exists, so the next copy takes wallpaper1.jpg and a new row, 2.
        assertEquals(new File(folder, "wallpaper1.jpg"), second);
        assertPhoto("photo_02.jpg", second);
    }

    @Test
    @Config(shadows = DeviceWallpaper.class)
    public void setsTheWallpaperItselfWhenNoAppTakesIt() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, nothing resolves the chooser, so the app sets the wallpaper
        // through WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        Gallery134702 grid = Screens.grid();
        // A change the app did not make shows no toast.
        wallpaperChanged(0);
        Screens.longPressAndChoose(Screens.thumbnail(grid, 1), R.string.photo_context_menu_wallpaper);
        assertTrue(decode("photo_02.jpg").sameAs(DeviceWallpaper.shown));
        wallpaperChanged(1);
        // Only the first broadcast after a set shows the success toast; a second leaves the count
        // at 1.
        wallpaperChanged(1);
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // The pager at position 3 sets photo_04.jpg the same way, and its first broadcast brings
        // the second toast.
        Screens.chooseOption(Screens.pager(3), R.id.set_as_wallpaper);
        assertTrue(decode("photo_04.jpg").sameAs(DeviceWallpaper.shown));
        wallpaperChanged(2);
        wallpaperChanged(2);

        // setStream now throws IOException; finally clears the flag even if chooseOption fails,
        // since the static outlives this test.
        DeviceWallpaper.unreadable = true;
        try {
            Screens.chooseOption(Screens.pager(0), R.id.set_as_wallpaper);
        } finally {
            DeviceWallpaper.unreadable = false;
        }
        // The failure shows its own toast, the third, and the broadcast after it adds no success
        // toast.
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        wallpaperChanged(3);
    }

    private static String clickDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the dialog's message after the click, so the caller can tell which dialog it
        // was.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void answer(Activity activity, int grantResult) {
        // Replays the permission answer for request code 2 straight into the activity's callback.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {grantResult});
    }

    /** Checks the Set-as chooser the screen started and gives the file of the MediaStore row it offers. */
    private File offeredFile(Activity activity, int rowId) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Rows count from 1 in insert order, so rowId names the n-th path the app inserted during
        // this test.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rowId), attach.getData());
        assertEquals("image/*", attach.getType());
        // The low bits 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and
        // FLAG_GRANT_WRITE_URI_PERMISSION.
        assertEquals(3, attach.getFlags() & 3); // read and write grants
        // rowId - 1 maps back to the list index, so row 2 reads paths.get(1).
        return new File(media.paths.get(rowId - 1));
    }

    private void assertPhoto(String photo, File file) throws Exception {
        assertArrayEquals(ByteStreams.toByteArray(app.getAssets().open(Screens.PHOTOS + photo)),
                ByteStreams.toByteArray(new FileInputStream(file)));
    }

    private Bitmap decode(String photo) throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open(Screens.PHOTOS + photo));
    }

    private void wallpaperChanged(int toastsSoFar) {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowToast counts every toast since the test began, so the argument is a running total,
        // not the toasts of this broadcast alone.
        assertEquals(toastsSoFar, ShadowToast.shownToastCount());
    }
}
