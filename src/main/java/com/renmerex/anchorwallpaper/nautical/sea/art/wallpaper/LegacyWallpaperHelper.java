package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class LegacyWallpaperHelper
{
    /* Platform Choices */

    // Whether the platform has the "set as" (ACTION_ATTACH_DATA) chooser. It came with API 9.
    public static boolean supportsAttach()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    // Whether a platform wallpaper picker stands in when no app takes the "set as" chooser. From
    // API 9 on the activity sets the photo itself, which alone raises the success toast.
    public static boolean hasFallback()
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    // Opens the platform's wallpaper picker.
    public static void runFallback(Activity activity)
    {
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        activity.startActivity(Intent.createChooser(picker, null));
    }
}
