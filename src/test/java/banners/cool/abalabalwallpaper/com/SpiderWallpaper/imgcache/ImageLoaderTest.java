/*
 * Checks ImageLoader against a local PictureServer: a 1000x450 JPEG is shown, sampled down; a
 * second loader shows the same URL without a new request; and a 404 leaves its view empty.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper.imgcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import banners.cool.abalabalwallpaper.com.SpiderWallpaper.PictureServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private static Bitmap shown(ImageView view) {
        // Null when no picture was set, as after a failed download.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void displayImageDownloadsOnceAndSamplesDownToCompressSize() throws Exception {
        PictureServer server = new PictureServer();
        Activity activity = Robolectric.setupActivity(Activity.class);
        String url = server.add("big.jpg", 1000, 450);
        ImageLoader loader = new ImageLoader(activity);
        loader.COMPRESS_SIZE = 100;
        ImageView view = new ImageView(activity);
        loader.DisplayImage(url, view);
        PictureServer.waitFor(() -> shown(view) != null);
        // 450 / 4 = 112 keeps both sides at least 100, 450 / 8 would not
        assertEquals(250, shown(view).getWidth());
        assertEquals(112, shown(view).getHeight());

        ImageView again = new ImageView(activity);
        // A new loader shares the static memory cache, so key 100_url is found there and the
        // server sees no second request.
        new ImageLoader(activity).DisplayImage(url, again);
        PictureServer.waitFor(() -> shown(again) != null);
        assertEquals(1, server.requests.get());

        ImageView failing = new ImageView(activity);
        loader.DisplayImage(server.url("missing.jpg"), failing);
        // A failed download posts nothing, so the test waits for its request, then sleeps and
        // idles the looper, before checking that the view stayed empty.
        PictureServer.waitFor(() -> server.requests.get() == 2);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failing.getDrawable());
        server.stop();
    }
}
