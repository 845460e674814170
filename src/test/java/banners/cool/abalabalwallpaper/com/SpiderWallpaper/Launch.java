/*
 * Launches MainActivity with native graphics so the laid-out root view can be drawn into a bitmap,
 * saves it as target/screenshot.png, and prints the number of list entries, how many of them are
 * ad slots, and how many children the list has attached.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn test skips it; the README runs it): opens MainActivity under Robolectric, waits
 * for the list, writes a screenshot to target/screenshot.png and says what is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        RecyclerView list = MainActivityTest.launch();
        View screen = list.getRootView();
        // The bitmap takes the root view's size; launch has already waited until the list has
        // children, so the layout has been done.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int entries = list.getAdapter().getItemCount();
        int slots = 0;
        // View type 1 marks an ad slot and 0 a picture row, as MainActivityTest checks, so summing
        // the types counts the ad slots.
        for (int i = 0; i < entries; i++) {
            slots += list.getAdapter().getItemViewType(i);
        }
        System.out.println("MainActivity shows the wallpaper list: " + entries + " entries, " + slots
                + " of them ad slots, " + list.getChildCount() + " on screen; screenshot: " + png);
    }
}
