package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PhotoIndexStore
{
    /* Static Fields */

    private static final String INDEX_KEY = "photo_index";

    /* Access */

    // The stored photo index from the app's preferences, -1 when none is stored.
    public static int getIndex(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(INDEX_KEY, -1);
    }
}
