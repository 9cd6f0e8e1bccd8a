/*
 * Single process-wide LRU cache of bitmaps keyed by URL and sized in kilobytes, serving Volley's
 * ImageLoader.
 */
package android.studio.plugins.volley;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * One memory cache of bitmaps by url for the app, an eighth of the app's memory class in size.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    private static BitmapLruCache instance;

    private BitmapLruCache(int maxKb) {
        super(maxKb);
    }

    public static synchronized BitmapLruCache getInstance(Context context) {
        if (instance == null) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // getMemoryClass is in megabytes, so 64 gives 64*1024/8 = 8192 KB. Later calls keep
            // this size whatever context they pass.
            instance = new BitmapLruCache(memoryClass * 1024 / 8);
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Sizes are in KB to match the limit; a bitmap under 1 KB counts as 0.
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
