/*
 * Shows the gallery's photos full screen in a swipeable pager and lets the user toggle captions,
 * set a photo as wallpaper, or share it. File names, titles and captions come from three parallel
 * string-array resources. PhotoPagerAdapter builds one viewer fragment per index and keeps weak
 * references by position, so a caption toggle can also reach pages that are still alive off
 * screen. Wallpaper requests first check storage permission and then call applyWallpaper. That
 * method either streams the asset into WallpaperManager, or copies it to public storage, finds or
 * adds its MediaStore row and offers an attach-data chooser. Caption visibility is kept across
 * recreation under the "CaptionState" key. The wallpaper receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev685316.app765623;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery134702_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Gets WALLPAPER_CHANGED broadcasts. It shows the success toast only while wallpaperPending is
     * set, and only the direct setStream paths in applyWallpaper raise that flag, so a wallpaper
     * set through the chooser gives no toast. Clearing the flag means one direct set gives at most
     * one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Gallery134702_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery134702_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the photo-file array. As a state pager
     * adapter, it lets pages far from the current one be destroyed and rebuilt through getItem
     * later.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to the last fragment instantiated there. The reference is weak, so
         * it does not keep destroyed fragments alive. onOptionsItemSelected reads it to update
         * caption state on pages that are not current. Keys are never removed, only their
         * references cleared.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int index) {
            // Entry i of the file, title and caption arrays must describe the same photo, because
            // the same index is used for all three. Each new page starts in the current
            // captionsVisible state and shares the one captionStore.
            Resources resources = Gallery134702_Content.this.getResources();
            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Gallery134702_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery134702_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery134702_photo_captions);
                if (photos == null || titles == null || captions == null) {
                    return null;
                }
                // Uses the same folder prefix as getPhotoPath, so the viewer, wallpaper and share
                // paths name the same asset. For example, "a.jpg" becomes
                // "Gallery134702/gallery_765623_685316_134702/a.jpg".
                String assetsFolderPathFile = "Gallery134702/gallery_765623_685316_134702/" + photos[index];
                return PhotoViewerFragment.newInstance(assetsFolderPathFile, titles[index], captions[index], Gallery134702_Content.this.captionsVisible, Gallery134702_Content.this.captionStore);
            }
            return null;
        }

        @Override
        public final int getCount() {
            // The array is re-read on every call, so the page count always equals the number of
            // photo files.
            return Gallery134702_Content.this.getResources().getStringArray(R.array.Gallery134702_photo_files).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached at this position or creates one
            // through getItem. updatePhotoFragment also calls this method directly to fetch the
            // fragment at an index.
            PhotoViewerFragment instance = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (instance != null) {
                WeakReference<Fragment> weakFragment = this.fragmentCache.get(Integer.valueOf(position));
                if (weakFragment != null) {
                    // The stale reference is cleared before it is replaced, so an old fragment for
                    // this position can no longer be reached through the cache.
                    weakFragment.clear();
                }
                this.fragmentCache.put(Integer.valueOf(position), new WeakReference<>(instance));
            }
            return instance;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared and the key stays, so later lookups for this position
            // get null from get() until the page is instantiated again.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakFragment = this.fragmentCache.get(Integer.valueOf(position));
            if (weakFragment != null) {
                weakFragment.clear();
            }
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Static, so it is shared by every instance of this activity. It is used only by
     * isParentReachable.
     */
    private static NavigationHelper navigationHelper = new NavigationHelper();
    /**
     * Always true here, so onCreate always honours the "index_position" extra.
     */
    private boolean useIntentIndex = true;
    int selectedIndex = -1;
    /**
     * Fixed when the activity is constructed. It controls both wallpaper menu entries and whether
     * applyWallpaper does anything.
     */
    private boolean wallpaperEnabled = !MarketHelper.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set to 2 by setWallpaperWithPermission and matched by the case 2 branch of
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperPending = false;
    private boolean captionsEnabled = true;
    /**
     * Fields are initialised in textual order, so captionsEnabled is already true here. If the two
     * lines were swapped, this would read the default false. onCreate overwrites it from saved
     * state when there is any.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Set in onCreate and handed to every fragment that getItem creates.
     */
    private CaptionStore captionStore = null;

    /**
     * Has two routes. Before Gingerbread, unless WallpaperHelper prefers a chooser, the asset
     * stream goes straight to WallpaperManager. Otherwise the photo is copied to external storage
     * and offered through an attach-data chooser. If no app handles that chooser, a custom picker
     * or the direct stream is used instead. Failures that are detected show the
     * failed_to_set_wallpaper toast.
     */
    private void applyWallpaper(int position) {
        if (this.wallpaperEnabled) {
            String assetFileName = getPhotoPath(position);
            // Older devices set the wallpaper directly from the asset stream
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                if (assetFileName != "") {
                    try {
                        // The flag is raised before setStream, so the WALLPAPER_CHANGED broadcast
                        // that follows finds it set. It is lowered again if opening or setting the
                        // stream throws.
                        this.wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetFileName);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(is);
                        } finally {
                            // The finally block closes the asset stream even when setStream
                            // throws.
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled && assetFileName != "") {
                // With isWallpaper true the copy is named wallpaper.<ext>, or wallpaper1.<ext> and
                // so on when that name is taken. Null means the asset name was empty or the copy
                // failed.
                Uri imageFileLocation = copyPhotoToStorage(position, this.wallpaperEnabled);
                if (imageFileLocation == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File wallpaperFile = new File(imageFileLocation.getPath());
                String photoFilePathString = wallpaperFile.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                // Looks for an existing MediaStore row whose _data column equals this path, so a
                // copy that is already indexed is reused instead of inserted twice.
                String[] projection = new String[]{"_id"};
                String selectWallpaperFileDataCommand = "_data=? ";
                String[] selectWallpaperFileDataCommandArgs = new String[]{photoFilePathString};
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selectWallpaperFileDataCommand, selectWallpaperFileDataCommandArgs, null);
                Uri wallpaperFileImageUri = null;
                if (cur != null && cur.moveToFirst()) {
                    wallpaperFileImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cur.getInt(cur.getColumnIndex("_id"))));
                } else if (wallpaperFile.exists()) {
                    // No row exists, but the file is on disk, so a row holding only its path is
                    // inserted. The returned URI is used for the chooser.
                    ContentValues values = new ContentValues();
                    values.put("_data", photoFilePathString);
                    wallpaperFileImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cur != null) {
                    cur.close();
                }
                if (wallpaperFileImageUri != null) {
                    // ATTACH_DATA with an image type asks the user which app should use the image,
                    // such as a wallpaper setter.
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(wallpaperFileImageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the receiving app open the image URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app start in its own task.
                    intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(intentChooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity can take the chooser intent. The custom
                        // picker is preferred; otherwise the asset is streamed to WallpaperManager
                        // as on older devices.
                        if (WallpaperHelper.hasCustomPicker()) {
                            WallpaperHelper.openCustomPicker(this);
                        } else {
                            try {
                                if (assetFileName != "") {
                                    this.wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(assetFileName);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ex) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException pe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The copy in applyWallpaper writes to external storage, so write permission is checked first.
     * When it is granted, the current page is applied at once. Otherwise either a rationale dialog
     * or a direct request is shown, and onRequestPermissionsResult applies whichever page is
     * current when the answer arrives.
     */
    private void setWallpaperWithPermission() {
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String requestMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Any other button just dismisses without asking.
                            case DialogInterface.BUTTON_POSITIVE:
                                // Uses the field, which was set to 2 above, so the result reaches
                                // the case 2 branch.
                                ActivityCompat.requestPermissions(Gallery134702_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery134702_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                // Both buttons share one listener. Cancel falls to the default branch, so only OK
                // sends the request.
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(requestMessage).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        applyWallpaper(this.viewPager.getCurrentItem());
    }

    private void updatePhotoFragment(int index, boolean captionsEnabled, boolean reloadImage) {
        // Out-of-range indexes are ignored. For example, onPageScrolled on the last page asks for
        // position + 1, which equals getCount.
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            // Returns the fragment already attached at this index or creates one. reloadImage is
            // passed on unchanged.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, index);
            if (fragment != null) {
                fragment.updateCaptions(captionsEnabled, reloadImage);
            }
        }
    }

    private Uri copyPhotoToStorage(int position, boolean isWallpaper) {
        String assetFileName = getPhotoPath(position);
        if (assetFileName == "") {
            return null;
        }
        Uri assetFileUri = Uri.parse(assetFileName);
        if (assetFileUri == null) {
            return null;
        }
        String photoFileName = assetFileUri.getLastPathSegment();
        // The extension keeps its leading dot, taken from the last '.' in the name, so
        // "flower.png" gives ".png".
        String fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
        String newFileNamePrefix = photoFileName;
        if (isWallpaper) {
            if (photoFileName != null && !"".equals(photoFileName)) {
                fileExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                newFileNamePrefix = "wallpaper";
            } else {
                newFileNamePrefix = "wallpaper";
                fileExtension = ".jpg";
            }
        } else if (photoFileName == null || "".equals(photoFileName)) {
            newFileNamePrefix = "image";
            fileExtension = ".jpg";
        }
        String sd;
        // From Froyo on, the public Pictures directory comes from the platform. Older builds form
        // the same folder under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator;
        } else {
            sd = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator;
        }
        File saveDirectory = new File(sd + "Rainbow Ruby Wallpaper");
        // The folder is created on first use, along with any missing parents.
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        File newFile = null;
        String filePathWithName = saveDirectory.getAbsolutePath();
        if (filePathWithName != null) {
            filePathWithName = uniqueFileUri(filePathWithName, newFileNamePrefix, fileExtension);
        }
        Uri imageFileLocation = null;
        if (filePathWithName != null) {
            imageFileLocation = Uri.parse(filePathWithName);
            if (imageFileLocation != null) {
                newFile = new File(imageFileLocation.getPath());
            }
        }
        if (newFile != null) {
            try {
                // AssetManager.openFd works only for assets stored uncompressed in the APK. A
                // compressed one throws, which lands in the catch below.
                copyAssetToFile(getResources().getAssets().openFd(assetFileName), newFile);
                // Asks the media scanner to index the new file so other apps can see it.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imageFileLocation));
            } catch (IOException e) {
                e.printStackTrace();
                // Null tells applyWallpaper to show its failure toast.
                imageFileLocation = null;
            }
        }
        return imageFileLocation;
    }

    // Appends a counter to the name until no file with that name exists
    private static String uniqueFileUri(String sourceDir, String fName, String extension) {
        String name = fName + extension;
        File f = new File(sourceDir, name);
        int count = 0;
        while (f.exists()) {
            count++;
            name = fName + count + extension;
            f = new File(sourceDir, name);
        }
        return "file://" + sourceDir + File.separator + name;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in finally. Any I/O
     * error is printed and rethrown, so the caller can treat the copy as failed.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds a SEND intent typed image/jpeg whose stream extra points at the app's
     * FileAssetProvider, with the asset path appended to the provider URI. It is wrapped in a
     * chooser. Returns null when sharing is off or the index has no photo.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/jpeg");
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev685316.app765623.provider.FileAssetProvider/" + photoPath));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" when the index is outside the file array. Callers test for "" before using the
     * result. For example, index 5 with five files gives "".
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        String[] imageFiles = getResources().getStringArray(R.array.Gallery134702_photo_files);
        if (photoPath == "" && index >= 0 && index < imageFiles.length && imageFiles[index] != "") {
            photoPath = "Gallery134702/gallery_765623_685316_134702/" + imageFiles[index];
        }
        return photoPath;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float posOffset, int posOffsetPixels) {
        // During a swipe both the current page and the next one are partly visible, so both get
        // the current caption state without reloading their images.
        updatePhotoFragment(position, this.captionsVisible, false);
        updatePhotoFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.e = null;
        updatePhotoFragment(position, this.captionsVisible, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, from the wallpaper flow, is handled here. Every other code goes to
        // the superclass.
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted. A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The action comes from the item's group id: 1 is wallpaper and 3 is share, matching
        // onCreateContextMenu. Group 2 is consumed with no action.
        int imageIndex = this.viewPager.getCurrentItem();
        if (imageIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (this.shareEnabled) {
                        Intent i = createShareIntent(imageIndex);
                        if (i != null) {
                            startActivity(i);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caption state is restored before the adapter exists, so the first fragments built by
        // getItem already use it. A saved bundle without the key defaults to visible.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery134702_activity_title);
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.captionStore = CaptionStore.getInstance(this);
        IntentFilter wallpaperActionFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Pairs with unregisterReceiver in onDestroy. The receiver toasts only after a direct
        // wallpaper set.
        registerReceiver(this.wallpaperReceiver, wallpaperActionFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // 16dp is 32px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // A missing extra gives -1, which leaves the pager on page 0. Any other value jumps there
        // without animation.
        if (this.useIntentIndex) {
            int selectedIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                selectedIndex = extras.getInt("index_position", -1);
            }
            if (selectedIndex != -1) {
                this.viewPager.setCurrentItem(selectedIndex, false);
            }
        }
        // Loads the content banner into contentAdLayout. onDelayedAdLoad repeats this same call.
        AdHelper.loadBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConstants.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Inflated items whose feature is switched off are removed before the menu is shown.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added in code rather than inflated. SHOW_AS_ACTION_ALWAYS keeps it on the
            // toolbar.
            MenuItem shareSeparateItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareSeparateItem != null) {
                shareSeparateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            if (shareSeparateItem != null) {
                shareSeparateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareSeparateItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page gets reloadImage true. Other pages are updated only if their
                // weak reference still holds a fragment. Pages already released are rebuilt later
                // by getItem, which reads the new captionsVisible.
                this.captionsVisible = !this.captionsVisible;
                int selectedImage = this.viewPager.getCurrentItem();
                updatePhotoFragment(selectedImage, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> photoFragment = this.pagerAdapter.fragmentCache.get(Integer.valueOf(i));
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (photoFragment != null ? photoFragment.get() : null);
                    if (!(i == selectedImage || fragment == null)) {
                        fragment.updateCaptions(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                break;
            case R.id.share:
                // The chooser from createShareIntent is passed straight to startActivity.
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(contextMenu, view, menuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // The group id carries the action for onContextItemSelected. Every item uses item id
            // 0.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery134702_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back both in onCreate and in onRestoreInstanceState under the same key, with
            // the same default of true.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate, so it repeats the value onCreate already read. Fragments
            // created in onCreate used that same value.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getDetailOverridesResId() {
        int overridesStyle = super.getDetailOverridesResId();
        // Maps each unpinned detail style to its pinned counterpart. Any other style is returned
        // unchanged.
        if (overridesStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (overridesStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return overridesStyle;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadBannerAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConstants.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }
}
