/*
 * Tests the long-press menu entry that sets a photo as wallpaper, with WallpaperServiceStandIn
 * replacing the platform wallpaper service. With storage permission granted, the photo is copied
 * to a folder under the public Pictures directory and an ACTION_ATTACH_DATA chooser is started for
 * its media URI. When no app can take that chooser, the photo is set directly and exactly one
 * toast follows. Without permission, the activity asks with request code 2 and shows a rationale
 * first when the platform calls for one. Denial or an empty answer leaves nothing started and
 * nothing saved.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperServiceStandIn.class)
public class WallpaperTest
{
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery190114 activity;

    @Before
    public void startGallery()
    {
        // WallpaperServiceStandIn.wallpaper is static and outlives a test, so it is cleared before
        // each one.
        WallpaperServiceStandIn.wallpaper = null;
        activity = GalleryTest.startGallery();
    }

    private void grantStorage()
    {
        // Granted on the application shadow, which is what the activity's permission check reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private void setAsWallpaper(int position)
    {
        GalleryTest.pickFromMenu(activity, position, R.string.photo_context_menu_wallpaper);
    }

    private File saved(String name)
    {
        // Copies land in a folder named Anchor Wallpaper under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Anchor Wallpaper/" + name);
    }

    private void assertSetAsChooserStarted()
    {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The attached data must be a MediaStore image entry rather than the saved file's path.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void longPressSavesThePhotoAndOffersSetAs() throws Exception
    {
        grantStorage();
        setAsWallpaper(1);

        assertSetAsChooserStarted();
        // The first copy is named wallpaper.jpg.
        assertArrayEquals(GalleryTest.photo(activity, 1), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
    }

    @Test
    public void eachCopyGetsAFreeName() throws Exception
    {
        grantStorage();
        setAsWallpaper(0);
        setAsWallpaper(2);

        assertArrayEquals(GalleryTest.photo(activity, 0), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        // A second copy does not overwrite the first; its name gets a counter, giving
        // wallpaper1.jpg.
        assertArrayEquals(GalleryTest.photo(activity, 2), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withoutAChooserAppThePhotoIsSetDirectlyAndToastedOnce() throws Exception
    {
        grantStorage();
        // checkActivities makes starting an unresolvable intent fail, so the chooser has no taker
        // and the direct path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setAsWallpaper(2);

        // The photo's bytes reached the wallpaper service through setStream.
        assertArrayEquals(GalleryTest.photo(activity, 2), WallpaperServiceStandIn.wallpaper);
        // Idling delivers the ACTION_WALLPAPER_CHANGED broadcast, whose receiver raises the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully),
                ShadowToast.getTextOfLatestToast());

        // A later change that the app did not make shows no toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void permissionIsAskedAndAGrantSetsTheChosenPhoto() throws Exception
    {
        setAsWallpaper(2);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2 is the request code the activity uses for the storage permission.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Drops anything started before the grant, so the chooser check below sees only what the
        // grant triggers.
        shadowOf(activity).clearNextStartedActivities();

        grantStorage();
        // The grant callback must remember position 2 from the earlier request and copy that
        // photo.
        activity.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertSetAsChooserStarted();
        assertArrayEquals(GalleryTest.photo(activity, 2), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
    }

    @Test
    public void rationaleIsShownFirstAndOkAsks()
    {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        setAsWallpaper(0);
        // While a rationale is due, nothing is requested until the user agrees.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the OK click, which issues the permission request.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void denialOrEmptyAnswerDoesNothing()
    {
        setAsWallpaper(0);
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result, which the platform sends when the request is interrupted, must be
        // ignored as well.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(saved("wallpaper.jpg").exists());
    }
}
