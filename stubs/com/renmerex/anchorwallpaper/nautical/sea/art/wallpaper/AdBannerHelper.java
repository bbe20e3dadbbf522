/*
 * Stand-in for the ad service's banner loader, which is not rebuilt here. It shows no ad and
 * leaves the ad layout as it is, so the activities that call it run as they would without ads.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerHelper
{
    public static void loadAd(Activity activity, LinearLayout adLayout)
    {
    }
}
