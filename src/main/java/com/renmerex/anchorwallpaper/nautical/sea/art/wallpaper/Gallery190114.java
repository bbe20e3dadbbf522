/*
 * Shows a grid or list of thumbnails for photos bundled as app assets, opens a detail activity
 * when one is tapped, and offers a long-press menu to set the photo as wallpaper or share it.
 * onCreate sizes the columns from the display and wires the adapter, whose holders report taps
 * back through PhotoClickListener and build context menus whose item id is the adapter position.
 * Setting the wallpaper first passes a storage-write permission check, with the chosen position
 * kept in selectedIndex across the asynchronous request. The wallpaper is then either streamed
 * straight into WallpaperManager or copied to public Pictures storage, registered with MediaStore
 * and offered through an attach-data chooser. The wallpaperPending flag is shared with an inner
 * broadcast receiver, so a success toast appears once the system reports the wallpaper change.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery190114 extends AndromoActivity implements PhotoClickListener
{
    /* Static Fields :: Configuration */

    private static boolean actionsEnabled = !AppConfig.isRestricted();
    /**
     * Gates the share menu entry in ThumbnailHolder and the share branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;

    /* Static Fields :: Behavior Helpers */

    private static AndromoActivity.MenuHelper menuHelper = new AndromoActivity.MenuHelper();

    /* Fields */

    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Left null when the layout has no view with the recycler id, in which case no layout manager
     * or adapter is created.
     */
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;

    /**
     * Set to 2 just before any permission request, so the result arrives in case 2 of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Holds the tapped position while the permission request or rationale dialog is pending, since
     * the grant callback receives no position of its own.
     */
    private int selectedIndex;

    /**
     * Starts at -1 in every new instance, so onCreate loads it from PhotoIndexStore on each
     * creation.
     */
    int savedIndex = -1;
    private int lastIndex = -1;

    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure or once
     * the change broadcast arrives, so only changes this activity started produce the success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity instance.
     */
    private final BroadcastReceiver wallpaperReceiver
            = new WallpaperChangeReceiver();

    /**
     * Both are computed in onCreate from the display size; columnWidth also becomes the square
     * thumbnail side passed to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Value 1 selects a grid with spacing decoration; 0 or any other value selects a single-column
     * linear list.
     */
    private int layoutType = 1;
    /* Implementation :: AndromoActivity */

    @Override
    protected final boolean isMenuEnabled()
    {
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
        setContentView(R.layout.photo_index_main);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter
                = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registration happens before any wallpaper can be set from this screen, so no change
        // broadcast triggered here is missed.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (savedIndex == -1)
        {
            savedIndex = PhotoIndexStore.getIndex(this);
        }
        initActivity();
        recyclerView  = findViewById(R.id.recycler);

        // The ad banner below is still loaded when the recycler is absent.
        if (recyclerView != null)
        {


            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Size thumbnails so that at least three fit across the shorter side
            columnWidth=Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // For a landscape display 1800 by 1000 px, columnWidth is min(600, 333) = 333 and this
            // gives 1800 / 333 = 5 columns.
            columnCount = display.getWidth() / columnWidth;
            // The integer count is rounded up whenever the division left a remainder, so the
            // columns cover the full width. For example, a portrait screen 1000 px wide gives
            // columns of 333 px, and 3 < 1000 / 333 = 3.003, so the count becomes 4.
            if (columnCount <
                    (double) (display.getWidth()) / columnWidth) columnCount++;
            // The width is recomputed from the final count so the columns split the width evenly:
            // the landscape example above is bumped to 6 columns of 1800 / 6 = 300 px, and the
            // portrait 1000 px case to 4 columns of 250 px.
            columnWidth = display.getWidth() / columnCount;

            // Items never change the recycler's own size, so the recycler can skip relayout of
            // itself when the data changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is both the context and the click listener, so taps come back to
            // onPhotoClick.
            photoAdapter = new PhotoAdapter(
                    this, columnWidth, this);

            // Spacing is only added for the grid; the linear layouts get no decoration.
            if (layoutType == 1)
            {
				recyclerView.addItemDecoration(
						new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adLayout =
                findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; an unregistered receiver would keep a reference
        // to the destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds()
    {
        super.reloadAds();
        LinearLayout adLayout =
                findViewById(R.id.contentAdLayout);
        // Repeats the banner load from onCreate into the same container.
        AdBannerHelper.loadAd(this, adLayout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id was set to the holder's adapter position when the menu was built; -1 equals
        // RecyclerView.NO_POSITION, meaning the row had no valid position, so the item is passed
        // to the base class.
        int contextIndex = item.getItemId();
        if (contextIndex == -1)
        {
            return super.onContextItemSelected(item);
        }

        // Group ids come from ThumbnailHolder.onCreateContextMenu: 1 is set as wallpaper and 3 is
        // share. Group 2 is accepted and returns true without doing anything.
        switch (item.getGroupId())
        {
            case 2:
            {
            }
            break;
            case 3:
            {
                if (shareEnabled)
                {
                    Intent shareIntent = null;

                    if (shareEnabled)
                    {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        // The type is always image/jpeg, whatever extension the asset has.
                        shareIntent.setType("image/jpeg");

                        String photoPath = photoPath(contextIndex);

                        // An empty path means the array has no file name at this position; the
                        // share is then dropped silently.
                        if (photoPath != "")
                        {
                            // The stream is a content URI built from the app's FileAssetProvider
                            // authority followed by the asset path, so the receiving app reads the
                            // asset through that provider rather than from a file.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper"
                                            + ".provider.FileAssetProvider/"
                                            + photoPath)
                            );

                            shareIntent = Intent.createChooser(
                                    shareIntent, getString(R.string
                                            .share_using));
                        }
                        else
                        {
                            shareIntent = null;
                        }
                    }

                    // Null here only when the photo path was empty.
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }
            }
            break;
            case 1:
            {
                if (actionsEnabled)
                {
                    // Both assignments must happen before the permission check, because the dialog
                    // listener and the grant callback read them later.
                    permissionRequestCode = 2;
                    selectedIndex = contextIndex;

                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        // True after the user has declined once without choosing to stop being
                        // asked; the dialog explains why before asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale
                                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String rationale = getString(R.string
                                    .file_save_permission_request);
                            DialogInterface.OnClickListener listener
                                    = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public final void onClick(DialogInterface dialog,
                                                          int which)
                                {
                                    // One listener serves both buttons; only OK leads to a
                                    // request, and Cancel simply closes the dialog.
                                    if (which == DialogInterface.BUTTON_POSITIVE)
                                    {
                                        ActivityCompat.requestPermissions(
                                                Gallery190114.this,
                                                new String[]{Manifest.permission
                                                        .WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();
                        }
                        else
                        {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                    else
                    {
                        // With the permission already held, the wallpaper is set right away
                        // without any callback round trip.
                        setWallpaper(selectedIndex);
                    }
                }
            }
            break;
            default:
            {
                return super.onContextItemSelected(item);
            }
        }
        // Groups 1, 2 and 3 all report the item as handled, even when the matching feature flag
        // turned the action off.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // An empty result array means the request was interrupted, which is treated like a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the position saved before the request, since the callback carries none.
                    setWallpaper(selectedIndex);
                }

                // On denial nothing is shown and nothing is set.
                return;
            }
            default:
            {
                super.onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		return super.onOptionsItemSelected(item);
	}

    /* Action Implementers */

    private String photoPath(int position)
    {
        // Adapter positions index Gallery190114_photo_index_files, while this reads
        // Gallery190114_photo_files, so the two arrays are expected to line up entry for entry; a
        // position past this array's end throws.
        String[] photoFiles = getResources().getStringArray(
                R.array.Gallery190114_photo_files);

        String assetPath = "";
        if (photoFiles[position] != "")
        {
            // For an entry "a.jpg" this yields "Gallery190114/gallery_0/a.jpg", the same string
            // the adapter uses as its thumbnail cache key.
            assetPath = "Gallery190114"
                    + "/gallery_0" + "/" + photoFiles[position];
        }
        return assetPath;
    }
    private void setWallpaper(int position)
    {
        if (actionsEnabled)
        {
            // The direct path is taken only when the SDK is below Gingerbread and the helper
            // reports no attach support; every other case goes through attachAsWallpaper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !LegacyWallpaperHelper.supportsAttach())
            {
                String assetPath = photoPath(position);

                if (assetPath != "")
                {
                    try
                    {
                        // Raised before the stream is handed over, because the change broadcast
                        // can arrive as soon as setStream completes.
                        wallpaperPending = true;

                        AssetManager assetManager = getResources().getAssets();
                        InputStream inputStream = assetManager.open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try
                        {
                            // The stream is closed in the finally block whether setStream succeeds
                            // or throws.
                            wm.setStream(inputStream);
                        }
                        finally
                        {
                            inputStream.close();
                        }
                    }
                    catch (IOException e)
                    {
                        // Lowered again so a later wallpaper change made elsewhere does not show
                        // the success toast.
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                attachAsWallpaper(position);
            }
        }
    }

    private void attachAsWallpaper(int position)
    {
        if (actionsEnabled)
        {
            String assetPath = photoPath(position);

            if (assetPath != "")
            {
                // Passing true names the copy "wallpaper" plus the asset's extension; the returned
                // URI uses the file scheme.
                Uri photoUri = savePhotoToPictures(position, actionsEnabled);
                // A copy that could not be saved is reported and nothing is offered.
                if (photoUri == null)
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // getPath strips the file scheme, giving the absolute path that MediaStore rows
                // store in their DATA column.
                File file = new File(photoUri.getPath());
                // A MediaStore content URI is used so that the receiving app gets an image it can
                // read; when none can be found or made, nothing is offered and no message is
                // shown.
                Uri mediaUri = findOrInsertMediaUri(this, file);

                if (mediaUri == null)
                {
                    return;
                }

                // ACTION_ATTACH_DATA lets the user pick any app that accepts an image, such as the
                // system wallpaper picker; the read grant lets that app open the MediaStore URI.
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                attachIntent.setDataAndType(mediaUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(attachIntent,
                        getResources().getString(R.string.set_as_chooser_title));
                // The chooser runs in a new task when launched.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try
                {
                    startActivity(chooserIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    // With no app to handle the chooser, the helper's fallback runs if it has one;
                    // otherwise the asset is streamed into WallpaperManager directly, as in
                    // setWallpaper.
                    if (LegacyWallpaperHelper.hasFallback())
                    {
                        LegacyWallpaperHelper.runFallback(this);
                    }
                    else try
                    {
                        if (assetPath != "")
                        {
                            try
                            {
                                wallpaperPending = true;

                                AssetManager assetManager = getResources()
                                        .getAssets();
                                InputStream inputStream = assetManager.open
                                        (assetPath);
                                WallpaperManager wm = WallpaperManager.getInstance
                                        (this);
                                try
                                {
                                    wm.setStream(inputStream);
                                }
                                finally
                                {
                                    inputStream.close();
                                }
                            }
                            catch (IOException ioException)
                            {
                                wallpaperPending = false;

                                Toast.makeText(this, R.string
                                                .failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException nullPointerException) { }
                }
            }
        }
    }

    /**
     * Returns the MediaStore content URI for an image file: an existing row whose DATA column
     * matches the absolute path is reused, otherwise a new row is inserted if the file exists, and
     * null is returned when it does not. The cursor is closed in the finally block on every
     * branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File file)
    {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try
        {
            // moveToFirst is false for an empty result, which sends control to the insert or null
            // branches.
            if (cursor != null && cursor.moveToFirst())
            {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.
                        MediaColumns._ID));
                // For a row with id 42 this gives the images collection URI with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.
                        EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (file.exists())
            {
                // Only the path is supplied; other columns are left for MediaStore to fill.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                return null;
            }
        }
        finally
        {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Copies the asset at the given position into a subfolder of public Pictures storage under a
     * name that does not clash, and returns its file-scheme URI, or null when the path is empty or
     * the copy fails.
     */
    private Uri savePhotoToPictures(int position, boolean setWallpaper)
    {

        Uri photoUri = null;
        String assetPath = photoPath(position);

        String baseName = "image";
        String extension = ".jpg";
        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String photoName = assetUri.getLastPathSegment();
                // The extension runs from the last dot, so "a.png" gives ".png".
                extension = photoName.substring(photoName.lastIndexOf("."));
                baseName = photoName;

                if (setWallpaper)
                {
                    // For the asset "Gallery190114/gallery_0/a.png" this branch yields base name
                    // "wallpaper" and extension ".png", so the first copy is wallpaper.png.
                    baseName = "wallpaper";

                    if (photoName != null && !"".equals(photoName))
                    {
                        extension = photoName.substring(photoName.lastIndexOf("."));
                    }
                    else
                    {
                        extension = ".jpg";
                    }
                }
                else if (photoName == null || "".equals(photoName))
                {
                    baseName = "image";
                    extension = ".jpg";
                }



                File file;
                File parent;
                // Froyo and later use the platform's public Pictures directory; older platforms
                // build the same "Pictures" folder under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    parent = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
                    file = new File(parent, File.separator + "Anchor Wallpaper");
                }
                else
                {
                    parent = Environment.getExternalStorageDirectory();

					file = new File(parent,
                            File.separator + "Pictures"
                                    + File.separator + "Anchor Wallpaper");
                }

                if (!file.exists())
                {
                    // Created with any missing parents; the result of mkdirs is not checked, so a
                    // failure only shows up when the copy below throws.
                    file.mkdirs();
                }

                String uniqueFilePath = file.getAbsolutePath();

                if (uniqueFilePath != null)
                {
                    // Picks the first free name in the folder, so repeated saves produce
                    // wallpaper.png, wallpaper1.png, wallpaper2.png and so on.
                    uniqueFilePath = uniqueFilePath(uniqueFilePath, baseName, extension);
                }

                if (uniqueFilePath != null)
                {
                    photoUri = Uri.parse(uniqueFilePath);
                }
                if (photoUri != null) file = new File(photoUri.getPath());
                else file = null;

                if (file != null)
                {
                    try
                    {
                        // openFd throws when the asset is stored compressed inside the package,
                        // and that failure lands in the catch below like any other copy error.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFd, file);
                        // The scan request makes the new file show up in gallery apps; it is sent
                        // only after the copy has finished.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A missing or partial copy is removed and no URI is returned for it.
                        file.delete();
                        photoUri = null;
                    }
                }
            }
        }

        return photoUri;
    }

    private static String uniqueFilePath(String dir, String baseName, String extension)
    {
        int index = 0;

        String name = baseName + extension;
        File file = new File(dir, name);
        while (file.exists())
        {
            index++;
            name = baseName + index + extension;
            file = new File(dir, name);
        }
        return "file://" + dir + File.separator + name;
    }

    /**
     * Streams the asset into the output file in 8 KB chunks; any read or write error is logged and
     * rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd,
                                        File out) throws IOException
    {
        InputStream in = null;
        OutputStream os = null;
        try
        {
            byte[] b = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(out));

            int numOfBytes;
            // read returns -1 at end of stream; each pass writes only the bytes actually read, so
            // the last short chunk is copied exactly.
            while ((numOfBytes = in.read(b)) != -1)
            {
                os.write(b, 0, numOfBytes);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                // Closing the buffered output stream flushes its remaining bytes to the file, so
                // the copy is complete only once this close has run.
                if (in != null) in.close();
                if (os != null) os.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
    /* Callback Implementers */

    @Override
    public final void onPhotoClick(int position)
    {
        // The detail activity class is looked up by its fully qualified name at run time; the
        // intent carries the tapped position under "index_position", and CLEAR_TOP reuses an
        // instance already on the back stack. If the class cannot be found, the tap does nothing.
        Class<?> contentActivity = null;
        String activityName = "com.renmerex.anchorwallpaper."
                + "nautical.sea.art.wallpaper"
                + "."
                + "Gallery190114"
                + "_"
                + "Content";

        try
        {
            contentActivity = Class.forName(activityName);
            Intent intent = new Intent(this, contentActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityNavigator.launch(this, intent);
        }
        catch (ClassNotFoundException e) { }
    }

    /* Adapter Subclass */

    public static final class PhotoAdapter
            extends RecyclerView.Adapter
    {

        /**
         * Thumbnails are fetched through the shared ImageCache, keyed by asset path.
         */
        private ImageCache imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;

        /**
         * The file names listed here give both the item count and each row's cache key.
         */
        int photoFilesResId
                = R.array.Gallery190114_photo_index_files;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        @Override
        public final void onBindViewHolder(
                RecyclerView.ViewHolder holder,
                int position)
        {
            ThumbnailHolder viewHolder = (ThumbnailHolder)holder;
            if (viewHolder != null && viewHolder.thumbnail != null)
            {
                String photoName = photoFiles[position];
                String photoCacheKey;

                // For the name "a.jpg" the key is "Gallery190114/gallery_0/a.jpg", the same form
                // photoPath builds for that name.
                photoCacheKey = "Gallery190114" + "/" + "gallery_0"
                        + "/" + photoName;

                ThumbnailRequest request
                        = new ThumbnailRequest(
                        viewHolder.thumbnail, photoCacheKey);

                // The key is tagged on the view before the lookup; the request made above holds
                // the same view and key for the case where no cached drawable comes back.
                viewHolder.thumbnail.setTag(photoCacheKey);

                BitmapDrawable cachedThumbnail
                        = imageLoader.getDrawable(photoCacheKey, request);
                // A cache hit is shown immediately and the tag cleared; on a miss the tag and
                // request stay in place.
                if (cachedThumbnail != null)
                {
                    viewHolder.thumbnail.setImageDrawable(cachedThumbnail);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        public PhotoAdapter(
                Context context,
                int thumbnailSize,
                PhotoClickListener clickListener)
        {
            super();
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            // The name array is read once here, so getItemCount and binding always see the same
            // list.
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType)
        {
            // The parent is passed only for layout parameters; with attachToRoot false, the
            // RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(
                    itemView, thumbnailSize, clickListener);
        }

        /* View Holder */

        public static final class ThumbnailHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View itemView,
                                   int thumbnailSize,
                                   PhotoClickListener clickListener)
            {
                super(itemView);

                listener = clickListener;
                itemView.setOnClickListener(this);
                // Without either action there is nothing to offer, so no long-press menu is
                // registered.
                if (actionsEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Every thumbnail is a square whose side is the column width the activity
                    // computed.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View view)
            {
                if (listener != null)
                {
                    // The position can be -1 (RecyclerView.NO_POSITION) while the adapter is
                    // updating, and it is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(
                    ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo info)
            {
                // The position becomes the menu item id, and groups 1 and 3 are the values
                // onContextItemSelected switches on.
                int thisPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (actionsEnabled)
                {
                    menu.add(1, thisPosition, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, thisPosition, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    /* Broadcast Receivers */

    final class WallpaperChangeReceiver
            extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Only a change this activity started shows the toast, and clearing the flag limits it
            // to one toast per request.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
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
        return "Photo Index";
    }

}
