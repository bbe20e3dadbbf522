/*
 * Starts an activity from the given activity with the given intent, adding no flags or checks.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator
{
    /* Navigation */

    public static void launch(Activity activity, Intent intent)
    {
        activity.startActivity(intent);
    }
}
