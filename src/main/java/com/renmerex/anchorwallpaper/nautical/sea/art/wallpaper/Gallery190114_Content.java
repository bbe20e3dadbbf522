/*
 * Shows one full-size gallery photo in a bare ImageView. onCreate reads the tapped position from
 * the intent and builds the photo's asset path from the photo file array. It then asks ImageCache
 * for that path. A cached drawable is shown at once. Otherwise the view keeps the path as its tag
 * until the ThumbnailRequest delivers the loaded photo on the main thread. The options menu is
 * always off.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

public class Gallery190114_Content extends AndromoActivity
{
    /* Static Fields :: Behavior Helpers */

    private static AndromoActivity.MenuHelper menuHelper = new AndromoActivity.MenuHelper();

    /* Fields */

    protected ImageView photoView;

    /* Implementation :: AndromoActivity */

    @Override
    protected final boolean isMenuEnabled()
    {
        // The type "none" makes MenuHelper return false, so this screen never shows an options
        // menu.
        return menuHelper.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery190114_activity_title);
    }

    @Override
    protected final void setContentLayout()
    {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before photoView is used, because setContentLayout, called from initActivity,
        // is what creates the view.
        initActivity();

        // index_position comes from Gallery190114.onPhotoClick and indexes the full photos.
        int position = getIntent().getIntExtra("index_position", 0);
        // Example: position 1 with file "b.jpg" in the array gives Gallery190114/gallery_0/b.jpg.
        // A missing extra falls back to position 0, and a position past the array's end throws.
        String photoKey = "Gallery190114" + "/" + "gallery_0" + "/"
                + getResources().getStringArray(R.array.Gallery190114_photo_files)[position];

        // As in the gallery, the key stays as the tag until the photo is shown.
        photoView.setTag(photoKey);
        BitmapDrawable cachedPhoto = ImageCache.getInstance(this)
                .getDrawable(photoKey, new ThumbnailRequest(photoView, photoKey));
        if (cachedPhoto != null)
        {
            photoView.setImageDrawable(cachedPhoto);
            // On a cache hit no load is queued, so the tag is cleared here to mark that nothing is
            // pending for the view.
            photoView.setTag(null);
        }
    }

    /* Activity-Specific Abstract Method Implementers */

    @Override
    protected final boolean isHomeActivity()
    {
        return false;
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo Content";
    }
}
