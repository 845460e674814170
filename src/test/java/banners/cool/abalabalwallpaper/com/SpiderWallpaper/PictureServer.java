/*
 * Serves byte arrays from the pictures map over HTTP on a free local port and counts every
 * request, so tests can give the app real URLs and check how often they are fetched. add encodes a
 * new JPEG into the map, and wallpapers builds Data.WDATA JSON from such pictures. waitFor turns
 * the main looper while it polls, so results that background threads post to the main thread reach
 * the views.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test helper: an HTTP server on 127.0.0.1 serving JPEGs made here, and a wait that runs the main
 * looper while the app works in the background.
 */
public final class PictureServer {
    final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer http;

    public PictureServer() throws IOException {
        // Port 0 picks a free port, which url reads back from the bound address.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The path without its leading slash is the key, so /p1.jpg serves
            // pictures.get("p1.jpg"); an unknown name gets a 404.
            byte[] body = pictures.get(exchange.getRequestURI().getPath().substring(1));
            if (body == null) {
                // A length of -1 sends the headers with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
    }

    /** Serves a width x height JPEG as name and gives its URL. */
    public String add(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Sets one pixel from the number of pictures already held.
        image.setRGB(0, 0, pictures.size() * 0x102030);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        pictures.put(name, out.toByteArray());
        return url(name);
    }

    /** Data.WDATA text of rows rows, three 800x600 pictures each, p0.jpg, p1.jpg, ... */
    String wallpapers(int rows) throws IOException {
        StringBuilder json = new StringBuilder("{\"app_data\":[");
        for (int i = 0; i < rows * 3; i++) {
            // i % 3 == 0 starts a row: the first opens it with [, later ones close the previous
            // row with ],[, and the other pictures are joined by commas; rows = 1 gives
            // {"app_data":[[{p0},{p1},{p2}]]}.
            json.append(i % 3 == 0 ? (i == 0 ? "[" : "],[") : ",");
            json.append("{\"pic_full\":\"").append(add("p" + i + ".jpg", 800, 600)).append("\",\"title\":\"p").append(i).append(".jpg\"}");
        }
        return json.append("]]}").toString();
    }

    public void stop() {
        http.stop(0);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, before the final assertTrue fails the
        // test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the main-thread tasks posted meanwhile, such as ImageLoader setting a
            // bitmap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
