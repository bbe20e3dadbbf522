/*
 * Keeps decoded asset bitmaps in a memory-bounded LRU cache, reached through one instance per
 * application object. getDrawable answers from the cache, or else queues the asset load on a
 * single background thread. That thread caches the result and posts it to the request's onLoaded
 * through a main-thread Handler. Loads run one at a time in the order asked. A key requested twice
 * before it is cached is loaded twice.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageCache
{
    /* Static Fields */

    private static ImageCache instance;
    /**
     * Static and single-threaded, so every instance shares one worker and loads never run in
     * parallel.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    /* Fields */

    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables;
    /**
     * Deliveries are posted here so that views are only touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context)
    {
        this.context = context;
        // An eighth of the heap, counted in kilobytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // Example: a 256 MB heap limit gives 268435456 / 1024 / 8 = 32768 KB of cache.
        drawables = new LruCache<String, BitmapDrawable>(cacheSize)
        {
            @Override
            protected int sizeOf(String key, BitmapDrawable drawable)
            {
                // Counts in kilobytes to match the limit, with integer division. A 100 by 100
                // ARGB_8888 bitmap has 40000 bytes and counts as 39.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context)
    {
        // One cache for the running application; another application object gets its own.
        if (instance == null || instance.context != context.getApplicationContext())
        {
            // The cache keeps the application context rather than the caller's activity, and it is
            // rebuilt when a different application object asks.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /* Loading */

    // The key is the asset path. A cached drawable comes back at once; otherwise null is returned
    // and the asset is loaded off the main thread, cached and handed to the request on it.
    public BitmapDrawable getDrawable(final String key, final ThumbnailRequest request)
    {
        BitmapDrawable cached = drawables.get(key);
        if (cached != null)
        {
            return cached;
        }

        loader.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final BitmapDrawable drawable = load(key);
                // A failed load is neither cached nor delivered, so the view keeps its tag and
                // shows nothing. A later request for the key tries again.
                if (drawable == null)
                {
                    return;
                }
                // Runs on the worker thread; LruCache synchronizes its own access.
                drawables.put(key, drawable);
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        request.onLoaded(drawable);
                    }
                });
            }
        });
        // Null means the load is queued, and delivery only lands if the view still carries this
        // key as its tag.
        return null;
    }

    private BitmapDrawable load(String key)
    {
        Resources resources = context.getResources();
        InputStream in = null;
        try
        {
            in = resources.getAssets().open(key);
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        }
        catch (IOException e)
        {
            Log.w("ImageCache", "Cannot load " + key, e);
            return null;
        }
        finally
        {
            try
            {
                // Runs whether opening or decoding succeeded or threw; a failure to close is only
                // logged.
                if (in != null) in.close();
            }
            catch (IOException e)
            {
                Log.w("ImageCache", "Cannot close " + key, e);
            }
        }
    }
}
