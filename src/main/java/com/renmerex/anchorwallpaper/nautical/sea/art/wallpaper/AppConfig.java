package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

public final class AppConfig
{
    /* Configuration */

    // Whether the photo actions (set as wallpaper) are withheld. This app offers them.
    private static final boolean RESTRICTED = false;

    public static boolean isRestricted()
    {
        return RESTRICTED;
    }
}
