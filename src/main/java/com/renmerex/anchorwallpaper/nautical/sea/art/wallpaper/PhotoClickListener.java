/*
 * Callback for a tap on a photo, given the photo's position.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

public interface PhotoClickListener
{
    void onPhotoClick(int position);
}
