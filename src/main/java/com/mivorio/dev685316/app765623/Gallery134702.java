/*
 * Shows photos bundled in the app's assets as a thumbnail grid, opens a detail screen when one is
 * tapped, and offers a context menu to set a photo as wallpaper or share it. onCreate sizes square
 * thumbnails from the display, picks a layout manager and installs PhotoAdapter, whose holders
 * pass taps to openPhoto and build context-menu items whose item id is the adapter position and
 * whose group picks the action. onContextItemSelected secures storage permission before
 * setAsWallpaper, keeping the position in selectedItemId so onRequestPermissionsResult can resume.
 * setAsWallpaper either streams the asset into WallpaperManager or copies it to the public
 * Pictures folder and offers it through a chooser. wallpaperPending is shared with
 * WallpaperReceiver, which shows a success toast when the system reports a wallpaper change; the
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev685316.app765623;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity implements PhotoClickListener itself, so it is handed to PhotoAdapter as the tap
 * handler and openPhoto is what the holders call.
 */
public class Gallery134702 extends MivorioActivity implements PhotoClickListener {
    /**
     * Evaluated once when the class loads, so a later change in what MarketHelper reports is not
     * picked up by this field; it gates both the context-menu entry and setAsWallpaper.
     */
    private static boolean showWallpaperOption = !MarketHelper.isWallpaperDisabled();
    private static boolean showShareOption = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;

    /**
     * Shared by every instance of this activity and used only for the isParentReachable check.
     */
    private static NavigationHelper activityHelper = new NavigationHelper();

    /**
     * -1 means not loaded yet; onCreate fills it from AppSettings once per instance.
     */
    int cachedSetting = -1;

    /**
     * Both stay 0 until onCreate computes them from the display; PhotoAdapter receives
     * thumbnailSize when it is constructed, so the size must be computed before the adapter is
     * built.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;
    
    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure or by the
     * receiver, so the success toast is armed only while such a call is pending, not after a
     * chooser hand-off.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Request code passed to requestPermissions; the value 2 matches the case in
     * onRequestPermissionsResult that resumes setAsWallpaper.
     */
    int pendingRequestCode;
    /**
     * Adapter position of the photo waiting on the permission result.
     */
    private int selectedItemId;
    private int unusedIndex = -1;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED and run on the main thread; it consumes the pending
     * flag, so a second change broadcast produces no second toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                // Pop up a toast saying wallpaper was changed
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one thumbnail per entry of the photo index string array, with the count fixed at
     * construction. The positions it reports are later used as indexes into the photo files array
     * in getPhotoAssetPath, so the two arrays need matching order and length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        String[] photoFiles;
        int photoArrayResId = R.array.Gallery134702_photo_index_files;
        Resources resources;
        private final LayoutInflater inflater;

        /**
         * Each holder listens for taps and, when either option is enabled, for long-press context
         * menus, forwarding both with its current adapter position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int size, PhotoClickListener imageClickListener) {
                super(itemView);
                clickListener = imageClickListener;
                itemView.setOnClickListener(this);
                if (showWallpaperOption || showShareOption) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // The size is applied as LinearLayout.LayoutParams, which fits only if the
                // thumbnail's parent in index_grid_entry is a LinearLayout; a layout without the
                // thumbnail id leaves the holder without an image view, and binding then skips it.
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(param);
                }
            }
            /**
             * getAdapterPosition can be NO_POSITION (-1) if the holder was unbound after the tap,
             * and that value is passed on unchanged.
             */
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            /**
             * The position goes in as the menu item id so onContextItemSelected knows which photo
             * was pressed; NO_POSITION is possible here too and is filtered there.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Group 1 sets the wallpaper, group 3 shares the photo
                if (showWallpaperOption) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (showShareOption) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }

            }
        }

        private PhotoClickListener clickListener;

        private CaptionStore imageCache = null;

        private int thumbnailSize;


        /**
         * Reads the index array once, so the grid's contents stay the same for the adapter's
         * lifetime; size is the square edge in pixels computed in onCreate.
         */
        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageCache = CaptionStore.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            thumbnailSize = size;
            clickListener = listener;

        }


        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * The cast holds because onCreateViewHolder creates only ThumbnailHolder, and the null
         * checks skip entries whose layout has no thumbnail view.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                String assetPath = "Gallery134702/gallery_765623_685316_134702/" + photoFiles[position];
                ThumbnailTask task = new ThumbnailTask(thumbnailHolder.thumbnail, assetPath);
                // The tag records which asset the view now expects and is set before the cache
                // lookup. A cache hit sets the drawable at once and clears the tag, while on a
                // miss the tag stays and the ThumbnailTask for this view and path is what was
                // handed to getBitmap.
                thumbnailHolder.thumbnail.setTag(assetPath);
                BitmapDrawable fromCache = imageCache.getBitmap(assetPath, task);
                if (fromCache != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(fromCache);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }

        }
        /**
         * Every view type gets the same entry layout and the thumbnail size captured when the
         * adapter was built.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view, thumbnailSize, clickListener);

        }

    }

    private static String uniqueFileUri(String directoryPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directoryPath, fileName);
        int number = 0;

        while (file.exists()) {
            number += 1;
            fileName = baseName + number + extension;
            file = new File(directoryPath, fileName);
        }

        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies the asset descriptor's stream into outFile in 8 KB chunks, replacing any earlier
     * content of that file. Errors are printed and rethrown so the caller treats the copy as
     * failed; the finally block closes the streams either way, and a close failure is rethrown as
     * well.
     */
    private static void copyStream(AssetFileDescriptor in, File outFile) throws IOException {

        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            int n = 0;
            byte buf[] = new byte[8192];

            inStream = new BufferedInputStream(in.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outFile));

            while ((n = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, n);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes the last partial chunk, so the file is
            // complete only once this close succeeds.
            try {
                if (inStream != null) inStream.close();
                if (outStream != null) outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    private Uri copyAssetToPictures(int photoIndex, boolean isWallpaper) {
        Uri result = null;

        File photoFile = null;
        String assetPath = getPhotoAssetPath(photoIndex);
        String fileName = "";

        if (assetPath != "") {
            // The asset path is parsed as a URI only to take its last segment: for a path ending
            // in beach.png the file name is beach.png and the extension .png.
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                fileName = photoUri.getLastPathSegment();
                int extPosition = fileName.lastIndexOf(".");
                String extension = fileName.substring(extPosition);
                String fileBase = "wallpaper";
                if (isWallpaper) {
                    if ((fileName == null) || ("".equals(fileName))) {
                        extension = ".jpg";
                        fileBase = "wallpaper";
                    } else {
                        fileBase = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    if ((fileName == null) || ("".equals(fileName))) {
                        extension = ".jpg";
                        fileBase = "image";
                    } else {
                        fileBase = fileName;
                    }
                }

                File saveDir;
                // From API 8 the Pictures directory comes from getExternalStoragePublicDirectory;
                // older versions build a Pictures folder by hand under the external storage root,
                // with the same subfolder name in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Rainbow Ruby Wallpaper");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Rainbow Ruby Wallpaper");
                }
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String saveDirPath = saveDir.getAbsolutePath();
                if (saveDirPath != null) {
                    saveDirPath = uniqueFileUri(saveDirPath, fileBase, extension);
                }

                if (saveDirPath != null) {
                    result = Uri.parse(saveDirPath);
                    if (result != null) {
                        photoFile = new File(result.getPath());
                    }
                }

                if (photoFile != null) {

                    try {
                        // openFd works only for assets stored uncompressed in the APK; a
                        // compressed asset makes it throw, which is caught below and turns the
                        // result into null.
                        AssetFileDescriptor assetStream = getResources().getAssets().openFd(assetPath);
                        copyStream(assetStream, photoFile);

                        // Broadcast an event so image viewers pick up our file right away
                        Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(broadcastIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result makes setAsWallpaper show the failure toast instead of
                        // querying MediaStore.
                        result = null;
                    }

                }
            }
        }

        return result;
    }
    
    /**
     * Builds the asset path by prefixing the gallery asset folder to the entry at photoIndex. The
     * index is not range-checked, so any value outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int photoIndex) {
        String result = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery134702_photo_files);
        if (photoFiles[photoIndex] != "") {
            result = "Gallery134702/gallery_765623_685316_134702" + "/" + photoFiles[photoIndex];
        }
        return result;
    }
    
    /**
     * Sets the photo at position as wallpaper in one of two ways. Before Gingerbread, unless
     * WallpaperHelper prefers a chooser, the asset is streamed straight into WallpaperManager.
     * Otherwise the asset is copied to external storage, registered in MediaStore and offered
     * through an ATTACH_DATA chooser, falling back to a custom picker or to the direct stream if
     * no app handles it. That copy is why onContextItemSelected checks WRITE_EXTERNAL_STORAGE
     * first.
     */
    private void setAsWallpaper(final int position) {
        if (showWallpaperOption) {

            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.prefersChooser())) {
                // Set the wallpaper directly
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // The flag goes up before setStream so the change broadcast, handled later
                        // on the main thread, finds it set and shows the success toast; the catch
                        // lowers it again so a failed attempt leaves no toast armed.
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(Gallery134702.this).setStream(assetStream);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeds; an
                            // IOException from either lands in the catch below.
                            assetStream.close();
                        }

                        getActivityTitleForAnalytics();

                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery134702.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

            } else {
                if (showWallpaperOption) {
                    String assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        // showWallpaperOption is true inside this branch, so the copy is always
                        // made with wallpaper naming.
                        Uri wallpaperUri = copyAssetToPictures(position, showWallpaperOption);
                        if (wallpaperUri == null) {
                            Toast.makeText(Gallery134702.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File wallpaperFile = new File(wallpaperUri.getPath());
                        String filePath = wallpaperFile.getAbsolutePath();

                        Uri imageUri = null;

                        // MediaStore is searched by the copy's absolute path so an already indexed
                        // file reuses its content URI; the media scan requested during the copy
                        // may not have finished yet.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            // ATTACH_DATA with an image content URI asks other apps to use the
                            // image, such as a wallpaper setter; the read and write grants let the
                            // chosen app open the MediaStore entry.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri,  "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // Reached only when no activity handles the chooser; a custom
                                // picker from WallpaperHelper is tried before streaming the asset
                                // directly.
                                if (WallpaperHelper.hasCustomPicker()) {
                                    WallpaperHelper.openCustomPicker(this);
                                    return;
                                } else {

                                    // Fall back to setting the wallpaper directly from the asset.
                                    try {
                                        // This fallback repeats the direct path with the same
                                        // pending flag so the receiver can confirm success; an
                                        // IOException shows the failure toast, while a
                                        // NullPointerException is swallowed and leaves no message.
                                        if (assetPath != "") {
                                            wallpaperPending = true;
                                            InputStream assetStream = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(Gallery134702.this).setStream(assetStream);
                                            } finally {
                                                assetStream.close();
                                            }

                                            getActivityTitleForAnalytics();

                                            return;
                                        }
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery134702.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException pe) {
                                        // Ignored
                                    }
                                }

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Opens the detail activity for the tapped photo. The class is looked up by name at run time,
     * and if it is absent the tap does nothing. CLEAR_TOP removes activities above an existing
     * instance of it, and index_position carries the adapter position.
     */
    @Override
    public final void openPhoto(int position) {
        Class act = null;
        try {
            act = Class.forName("com.mivorio.dev685316.app765623" + ".Gallery134702_Content");
        } catch (ClassNotFoundException e) {
            return;
        }

        Intent intent = new Intent(this, act);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);

        ActivityStarter.start(this, intent);

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery134702_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Delegates to the shared NavigationHelper, passing the string "material".
     */
    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Registers the wallpaper receiver and loads the setting, then builds the grid: thumbnail size
     * and column count first, then the layout manager and adapter that depend on them, and finally
     * the banner ad. If the layout has no recycler view, only the receiver, title and ad are set
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy, so the receiver stays live while the
        // activity is stopped and a toast can still show after leaving the screen.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (cachedSetting == -1) {
            cachedSetting = AppSettings.getSetting(this);
        }

        setToolbarTitle(R.string.Gallery134702_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // We try to show items for 3 times on the unit side, so get that safe minimum.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Columns are rounded up and the size recomputed from the width. Portrait 1080x1920:
            // min(360, 640)=360, 1080/360=3 with no remainder, size stays 360. Landscape
            // 1920x1080: min(640, 360)=360, 1920/360=5 but 5 < 5.33 so 6 columns, size 1920/6=320.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
                columnCount += 1;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // Only mode 1 builds a grid, and the column count is used nowhere else.
            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter keeps thumbnailSize as computed above, so later changes to the field do
            // not resize its items.
            photoAdapter = new PhotoAdapter(Gallery134702.this, thumbnailSize, this);

            // The spacing decoration is added only in grid mode, matching the layout manager
            // chosen above.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(Gallery134702.this, 4.0f));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // onDelayedAdLoad loads the content banner into this same container again.
        AdHelper.loadBannerAd(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdConstants.Placement.CONTENT);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Only request code 2, issued from onContextItemSelected, is handled here; selectedItemId,
     * saved before the request, tells setAsWallpaper which photo to use. An empty grantResults
     * array, given when the request is interrupted, or a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Switch for the different permissions requests we might be making.
        switch (requestCode) {
            case 2:
                // Request external storage write permission (for wallpapers)
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission granted - perform whatever action was waiting for this callback.
                    setAsWallpaper(selectedItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Only delegates to the superclass; no extra back handling is done here.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Decodes the menu built by ThumbnailHolder: the item id is the photo's position and the group
     * is the action. Group 2 is consumed without action, and groups 1 and 3 report the item as
     * handled even when their option is off.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Item ids carry adapter positions. NO_POSITION comes from a holder no longer bound, so it
        // goes to the superclass instead of being used as an index.
        if (item.getItemId() != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (showWallpaperOption) {
                        // Both values are stored before any permission request, because the answer
                        // can arrive later through the dialog or onRequestPermissionsResult, and
                        // those read them from the fields.
                        pendingRequestCode = 2;
                        selectedItemId = item.getItemId();

                        // First, check if we actually have permission to do this - Android 6.0 or higher
                        if (ContextCompat.checkSelfPermission(Gallery134702.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Whoops - we don't have permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery134702.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain the permission, and request once the explanation is closed
                                String message = getString(R.string.file_save_permission_request);

                                // The listener's int argument is the pressed button, not a menu
                                // item; only the positive button starts the request, and cancel
                                // ends the flow without setting a wallpaper.
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        if (item == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery134702.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery134702.this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener);

                                builder.create().show();
                                return true;
                            } else {
                                // With no rationale to show, the system dialog is requested
                                // straight away and the result arrives in
                                // onRequestPermissionsResult with code 2.
                                ActivityCompat.requestPermissions(Gallery134702.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                return true;
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once without
                            // going through the callback.
                            setAsWallpaper(item.getItemId());
                        }

                    }
                }
                return true;
                case 2:
                    return true;
                case 3: {
                    if (showShareOption) {
                        Intent shareIntent =  null;
                        if (showShareOption) {
                            // The stream URI is the app's FileAssetProvider authority followed by
                            // the asset path, so no file is copied to storage for sharing; the
                            // chooser wraps the send intent so the user picks the target app.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getPhotoAssetPath(item.getItemId());
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev685316.app765623.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                }
                // Share selections end as handled whether or not the chooser was started.
                return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reloads the content banner into the same container that onCreate used.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdHelper.loadBannerAd(this, ((LinearLayout) findViewById(R.id.contentAdLayout)), AdConstants.Placement.CONTENT);
    }


    /**
     * Unregistering matches the registration in onCreate; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so the two calls must stay
     * paired.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * These lifecycle overrides add nothing beyond the superclass calls.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
