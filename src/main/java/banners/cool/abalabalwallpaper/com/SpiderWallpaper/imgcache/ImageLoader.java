package banners.cool.abalabalwallpaper.com.SpiderWallpaper.imgcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture from a URL in an ImageView, scaled down to COMPRESS_SIZE. Pictures are kept in a
 * memory cache shared by all loaders and in a file cache in the app's cache dir; downloads and
 * decoding run off the main thread.
 */
public class ImageLoader {
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /*the picture each view waits for; recycled rows take a new one*/
    private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public int COMPRESS_SIZE = 100;

    public ImageLoader(Context context) {
        cacheDir = context.getCacheDir();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        final int size = COMPRESS_SIZE;
        final String key = size + "_" + url;
        imageViews.put(imageView, key);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = getBitmap(url, size);
                if (bmp == null) {
                    return;
                }
                memoryCache.put(key, bmp);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
    }

    /*from the file cache, else downloaded into it; null when either fails*/
    private Bitmap getBitmap(String url, int size) {
        File f = new File(cacheDir, String.valueOf(url.hashCode()));
        try {
            if (!f.exists()) {
                File part = new File(cacheDir, f.getName() + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(f);
            }
            // the largest power of two that keeps both sides at least size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), o);
            int scale = 1;
            while (o.outWidth / (scale * 2) >= size && o.outHeight / (scale * 2) >= size) {
                scale *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = scale;
            return BitmapFactory.decodeFile(f.getPath(), o);
        } catch (Exception e) {
            return null;
        }
    }
}
