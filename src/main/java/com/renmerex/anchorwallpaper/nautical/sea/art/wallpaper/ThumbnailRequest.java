package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class ThumbnailRequest
{
    /* Fields */

    private final ImageView view;
    private final String key;

    public ThumbnailRequest(ImageView view, String key)
    {
        this.view = view;
        this.key = key;
    }

    /* Delivery */

    // A recycled view carries another photo's key by then, and keeps what it shows.
    void onLoaded(BitmapDrawable drawable)
    {
        if (key.equals(view.getTag()))
        {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
