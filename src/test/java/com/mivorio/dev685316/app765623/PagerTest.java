/*
 * Launches Gallery134702_Content with the intent the grid would send and inspects its pages
 * through pagerAdapter.fragmentCache and its toolbar menu. Glide loads off the main thread, so
 * glideImage polls, sleeping and draining the main looper, until the ImageView holds a Glide
 * drawable. The photo shown is identified by the model field of the GenericRequest that Glide
 * keeps as the view's tag, read by reflection. Glide is torn down before each test so that loads
 * from one test cannot stall the next.
 */
package com.mivorio.dev685316.app765623;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.GenericRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Issue 4: the photo pager, Gallery134702_Content, started as the grid starts it. */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    /**
     * A fresh Glide for each test, as at an app start. Glide outlives a test but the main looper's queue does not,
     * so a load an earlier test left running would never finish, and a test asking for the same photo would wait.
     */
    @Before
    public void freshGlide() throws Exception {
        // tearDown is not public, so reflection reaches it; it is static, hence invoke with a null
        // receiver.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    private static ActivityController<Gallery134702_Content> launch(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery134702_Content.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A negative position leaves the extra out, so the activity's default page is what the
        // test sees; showsTheTappedPhotoAndGoesUpToTheGrid expects page 0 then.
        if (position >= 0) intent.putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery134702_Content.class, intent).setup();
    }

    private static View page(Gallery134702_Content a, int position) {
        // A position with no entry in fragmentCache gives null and the chained get throws, so only
        // pages the adapter has cached can be read.
        return a.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static Menu menu(Gallery134702_Content a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
    }

    private static GlideBitmapDrawable glideImage(ImageView photo) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 seconds, for the background decode to finish and
        // the main looper to deliver it. On timeout the cast yields null if there is no drawable,
        // and throws ClassCastException for any other drawable.
        for (int i = 0; i < 300 && !(photo.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (GlideBitmapDrawable) photo.getDrawable();
    }

    private static String text(View page, int id) {
        TextView view = page.findViewById(id);
        // A hidden title or caption reads as null, so a test can tell hidden text apart from empty
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * The pager is on page 2, which shows photo_files[2] through Glide, as ARGB_8888, with title 2 and caption 2.
     * Legacy graphics draws no pixels for Glide's fitCenter, so the photo is told by the asset Glide's request loads.
     */
    private static void assertShowsPhoto2(Gallery134702_Content a) throws Exception {
        assertEquals(2, a.viewPager.getCurrentItem());
        View page = page(a, 2);
        ImageView photo = page.findViewById(R.id.photo);
        assertEquals(Bitmap.Config.ARGB_8888, glideImage(photo).getBitmap().getConfig());
        // model is a private field of GenericRequest; reading it from the request held in the
        // view's tag tells which Uri Glide was asked to load.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        String file = page.getResources().getStringArray(R.array.Gallery134702_photo_files)[2];
        assertEquals(Uri.parse("file:///android_asset/Gallery134702/gallery_765623_685316_134702/" + file), model.get(photo.getTag()));
        assertEquals("Blue", text(page, R.id.title));
        assertEquals("A blue photo", text(page, R.id.caption));
    }

    @Test
    public void showsTheTappedPhotoAndGoesUpToTheGrid() throws Exception {
        Gallery134702_Content a = launch(2).get();
        // Page layouts must use the app's AspectRatioImageView for the photo.
        assertTrue(page(a, 2).findViewById(R.id.photo) instanceof AspectRatioImageView);
        assertShowsPhoto2(a);
        // A second launch without the position extra opens on page 0.
        assertEquals(0, launch(-1).get().viewPager.getCurrentItem());
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home)); // AppCompat takes Home as Up only when Up shows
        // Up shows up as a start of the grid activity in Robolectric's record of started
        // activities.
        assertEquals(Gallery134702.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingShowsThatPage() throws Exception {
        Gallery134702_Content a = launch(1).get();
        // Moving the pager to page 2 must load that page's photo just as a launch straight at 2
        // does.
        a.viewPager.setCurrentItem(2);
        assertShowsPhoto2(a);
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery134702_Content> c = launch(2);
        Menu menu = menu(c.get());
        assertEquals("Captions", menu.findItem(R.id.captions).getTitle());
        assertEquals("Set as wallpaper", menu.findItem(R.id.set_as_wallpaper).getTitle());
        assertTrue(c.get().findViewById(R.id.share) instanceof ActionMenuItemView);
        assertEquals(R.drawable.ic_share_black_24dp, shadowOf(menu.findItem(R.id.share).getIcon()).getCreatedFromResId());

        ImageView photo = page(c.get(), 2).findViewById(R.id.photo);
        photo.setImageDrawable(null); // the reload puts it back
        // Toggling captions must hide title and caption on pages 1 to 3, the pages the pager holds
        // around position 2, and must reload the cleared photo through Glide.
        menu.performIdentifierAction(R.id.captions, 0);
        assertNotNull(glideImage(photo));
        for (int i = 1; i <= 3; i++) {
            assertNull(text(page(c.get(), i), R.id.title));
            assertNull(text(page(c.get(), i), R.id.caption));
        }
        // recreate destroys and rebuilds the activity through saved state, so the menu has to be
        // fetched again from the new instance.
        c.recreate();
        menu(c.get()).performIdentifierAction(R.id.captions, 0); // had the choice been lost, this would hide them
        // assertShowsPhoto2 expects title and caption visible again, proving the single toggle
        // after recreation switched them back on.
        assertShowsPhoto2(c.get());
    }

    @Test
    public void appliesThePinnedDetailStyle() {
        Gallery134702_Content a = launch(0).get();
        int[] colorPrimary = {R.attr.colorPrimary};
        // Reads colorPrimary straight from the DetailOverrides_PinnedNoImage style and compares it
        // with what the activity's theme resolves, so the activity must have applied that style.
        int pinned = a.obtainStyledAttributes(R.style.DetailOverrides_PinnedNoImage, colorPrimary).getColor(0, 0);
        assertEquals(pinned, a.getTheme().obtainStyledAttributes(colorPrimary).getColor(0, 0));
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        Gallery134702_Content a = launch(1).get();
        String menu = Screens.longPress(page(a, 1).findViewById(R.id.photo));
        // Expected text is the context menu title followed by group:id pairs, here items 0 and 0
        // in groups 1 and 3, in the format Screens.longPress builds.
        assertEquals(a.getString(R.string.photo_context_menu_title) + " 1:0 3:0", menu);
    }
}
