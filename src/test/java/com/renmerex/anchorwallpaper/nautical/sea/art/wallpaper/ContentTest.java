/*
 * Checks that tapping each of the first two thumbnails starts Gallery190114_Content with an intent
 * for that photo. It also checks that the photo screen carries the gallery's title and shows the
 * asset at the tapped position. The check compares one decoded pixel after waiting for the
 * asynchronous load.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest
{
    @Test
    public void tapOpensThatPhoto() throws Exception
    {
        Gallery190114 gallery = GalleryTest.startGallery();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        String[] photos = gallery.getResources().getStringArray(R.array.Gallery190114_photo_files);

        for (int position : new int[]{0, 1})
        {
            // Assumes the thumbnails at positions 0 and 1 are the recycler's first two laid-out
            // children.
            recycler.getChildAt(position).performClick();
            Intent tap = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Gallery190114_Content.class.getName(), tap.getComponent().getClassName());

            Gallery190114_Content content =
                    Robolectric.buildActivity(Gallery190114_Content.class, tap).setup().get();
            assertEquals(gallery.getTitle(), content.getTitle());
            ImageView photo = content.photoView;
            // The photo may be loaded off the main thread, so the test waits for delivery before
            // reading a pixel.
            GalleryTest.awaitImage(photo);
            assertEquals(GalleryTest.assetColour(GalleryTest.GALLERY + photos[position]),
                    GalleryTest.shownColour(photo));
        }
    }
}
