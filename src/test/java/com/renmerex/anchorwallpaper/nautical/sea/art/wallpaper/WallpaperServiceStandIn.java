/*
 * Stand-in for the platform's wallpaper service under Robolectric, whose own WallpaperManager
 * shadow cannot load on SDK 35. It keeps the image it was given and, as the system does once a
 * wallpaper is set, sends ACTION_WALLPAPER_CHANGED.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.app.WallpaperManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(WallpaperManager.class)
public class WallpaperServiceStandIn
{
    static byte[] wallpaper;

    @Implementation
    protected void setStream(InputStream data) throws IOException
    {
        wallpaper = data.readAllBytes();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    }
}
