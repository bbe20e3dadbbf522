/*
 * Checks sharing from the gallery's long-press menu. The share entry must start a chooser that
 * wraps an ACTION_SEND of type image/jpeg. The stream URI it carries must read back, through
 * FileAssetProvider, as exactly the bytes of that photo's asset. It also checks that a URI naming
 * no asset fails with FileNotFoundException.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
    private static byte[] read(ContentResolver resolver, Uri uri) throws Exception
    {
        try (InputStream in = resolver.openInputStream(uri))
        {
            return in.readAllBytes();
        }
    }

    /** Long-presses the thumbnail at that position, picks "share" and returns the shared stream. */
    private static Uri share(Gallery190114 activity, int position)
    {
        GalleryTest.pickFromMenu(activity, position, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharedStreamIsThatPhotosAsset() throws Exception
    {
        Gallery190114 activity = GalleryTest.startGallery();
        ContentResolver resolver = activity.getContentResolver();

        // Using two positions would catch every share returning the same photo.
        for (int position : new int[]{0, 1})
        {
            Uri stream = share(activity, position);
            // Resolves through the provider, which reports image/jpeg for every URI.
            assertEquals("image/jpeg", resolver.getType(stream));
            assertArrayEquals(GalleryTest.photo(activity, position), read(resolver, stream));
        }

        try
        {
            // The authority is the package name plus .provider.FileAssetProvider, and the URI path
            // after it is the asset path.
            read(resolver, Uri.parse("content://" + activity.getPackageName()
                    + ".provider.FileAssetProvider/" + GalleryTest.GALLERY + "missing.jpg"));
            // Reached only if opening the missing asset succeeded.
            fail("a URI naming no asset opened");
        }
        catch (FileNotFoundException expected)
        {
        }
    }
}
