/*
 * Tests the gallery's launch screen and the image loading path, and holds helpers that the other
 * test classes reuse. The helpers start the launcher activity, pick a long-press menu entry, wait
 * for asynchronous image delivery, read a photo's bytes and read one pixel of an asset or a shown
 * drawable. The tests cover the grid's span count and spacing and that each thumbnail shows its
 * own asset. They also check that a loaded key comes back from the cache as the same drawable, and
 * that a recycled view ignores a delivery meant for its former key.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
    /**
     * Asset folder of the gallery; cache keys and asset paths are this prefix followed by a file
     * name from the resource arrays.
     */
    static final String GALLERY = "Gallery190114/gallery_0/";

    static Gallery190114 startGallery()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Going through the launcher intent also checks that Gallery190114 is the package's launch
        // activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Gallery190114.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so the grid is laid out by
        // the time it is returned.
        return Robolectric.buildActivity(Gallery190114.class, launch).setup().get();
    }

    /** Long-presses the thumbnail at that position and picks the context menu entry so titled. */
    static void pickFromMenu(Gallery190114 activity, int position, int title)
    {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // performLongClick returns true only when a listener handled the press, so a thumbnail
        // without a long-press handler fails here.
        assertTrue(recycler.getChildAt(position).performLongClick());
        // Assumes the long press opened a platform AlertDialog with a list, and that it is the
        // latest dialog shown.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
        {
            if (activity.getString(title).equals(items.getItemAtPosition(i).toString()))
            {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        fail("no menu entry " + activity.getString(title));
    }

    /** Lets the off-thread loads finish and runs their deliveries on the main thread. */
    static void awaitImage(ImageView view) throws InterruptedException
    {
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds in all, then returns even if no
        // drawable arrived. Callers then fail when they read the drawable.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++)
        {
            Thread.sleep(20);
            // Idling the main looper runs the Handler posts that ImageCache queued for delivery.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The bytes of the full photo at that position. */
    static byte[] photo(Context context, int position) throws Exception
    {
        String name = context.getResources().getStringArray(R.array.Gallery190114_photo_files)[position];
        try (InputStream in = context.getAssets().open(GALLERY + name))
        {
            // readAllBytes needs Java 9 or later on the test JVM.
            return in.readAllBytes();
        }
    }

    /** A pixel of the asset as the platform decodes it; each placeholder is one colour. */
    static int assetColour(String path) throws Exception
    {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path))
        {
            // Reading pixel (8, 8) requires the decoded image to be at least 9 by 9.
            return BitmapFactory.decodeStream(in).getPixel(8, 8);
        }
    }

    static int shownColour(ImageView view)
    {
        // Throws if the view shows no drawable, or one that is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(8, 8);
    }

    @Test
    public void launcherShowsTitledGridWithEachThumbnailsOwnPhoto() throws Exception
    {
        Gallery190114 activity = startGallery();
        assertEquals("Anchor Wallpaper", activity.getTitle().toString());

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Robolectric's display is 320 px wide: a third of it, 106, fits 3 times with a rest.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);

        String[] thumbnails = activity.getResources()
                .getStringArray(R.array.Gallery190114_photo_index_files);
        // At least three are required because the wallpaper tests use positions 0 to 2.
        assertTrue(thumbnails.length >= 3);
        // Every thumbnail must be a laid-out child, so all of them must fit on the test display.
        assertEquals(thumbnails.length, recycler.getChildCount());
        for (int i = 0; i < thumbnails.length; i++)
        {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            awaitImage(thumbnail);
            assertEquals(assetColour(GALLERY + thumbnails[i]), shownColour(thumbnail));
            // A null tag shows that no load is still pending for the view.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void loadedPhotoComesFromTheCacheAtOnce() throws Exception
    {
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        // Depends on an asset named anchor_green.jpg existing in the gallery folder.
        String key = GALLERY + "anchor_green.jpg";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(key);

        // Each test gets a fresh application, so getInstance builds a new, empty cache and this
        // first request must miss.
        assertNull(cache.getDrawable(key, new ThumbnailRequest(view, key)));
        awaitImage(view);

        Drawable loaded = view.getDrawable();
        // The second request passes a view that is never touched, so only the returned drawable
        // shows a cache hit.
        assertSame(loaded, cache.getDrawable(key, new ThumbnailRequest(new ImageView(view.getContext()), key)));
    }

    @Test
    public void recycledViewIgnoresTheLoadOfItsFormerPhoto() throws Exception
    {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String first = GALLERY + "anchor_red.jpg";
        ThumbnailRequest request = new ThumbnailRequest(view, first);
        // Retagging with another key mimics a recycled view before the earlier load arrives.
        view.setTag(GALLERY + "anchor_blue.jpg");

        // Calls onLoaded directly, bypassing the cache and looper, to test only the tag check.
        request.onLoaded(new BitmapDrawable(view.getResources(),
                BitmapFactory.decodeStream(view.getContext().getAssets().open(first))));

        assertNull(view.getDrawable());
        assertEquals(GALLERY + "anchor_blue.jpg", view.getTag());
    }
}
