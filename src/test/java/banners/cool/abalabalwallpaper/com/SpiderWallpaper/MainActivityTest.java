/*
 * Checks the wallpaper list MainActivity shows, and gives the other tests launch and shownList for
 * opening it. launch builds and sets up MainActivity, then shownList polls with
 * PictureServer.waitFor until the recycler view exists, has an adapter and at least two children.
 * Data.WDATA and ClassFunction.BANNER are statics, so each instance saves them and restores them
 * after the test.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final String data = Data.WDATA;
    private final String banner = ClassFunction.BANNER;

    @After
    public void restore() {
        Data.WDATA = data;
        ClassFunction.BANNER = banner;
    }

    static RecyclerView launch() throws InterruptedException {
        return shownList(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** The list in the activity, once it is filled and laid out. */
    static RecyclerView shownList(Activity activity) throws InterruptedException {
        PictureServer.waitFor(() -> activity.findViewById(R.id.recycler_view) != null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // More than one child means the ad slot at 0 and at least one picture row are laid out.
        PictureServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return list;
    }

    @Test
    public void launchListsEveryRowWithAnAdSlotEveryFifthEntry() throws Exception {
        RecyclerView list = launch();
        // The latest dialog is the loading one; it must already be closed once the list is filled.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage());
        assertFalse(loading.isShowing());
        // 156 rows and 40 slots: nulls at 0, 5, ..., 195
        assertEquals(196, list.getAdapter().getItemCount());
        for (int i = 0; i < 196; i++) {
            // i % 5 == 0 picks the ad slot positions; every other index must be type 0, a picture
            // row.
            assertEquals(i % 5 == 0 ? 1 : 0, list.getAdapter().getItemViewType(i));
        }
        assertTrue(list.getChildAt(0).findViewById(R.id.native_ads) != null);
        assertTrue(list.getChildAt(1).findViewById(R.id.pic1) != null);
    }

    @Test
    public void badJsonKeepsTheRowsParsedBeforeIt() throws Exception {
        // Puts a bare string between the first and second rows, so parsing stops there; the test
        // expects the ad slot and the first row to remain, 2 entries.
        Data.WDATA = Data.WDATA.replaceFirst("\\],\\[", "],\"broken\",[");
        assertEquals(2, launch().getAdapter().getItemCount());
    }

    @Test
    public void listAdSlotTakesTheAdViewOnceLoadedElseAStartAppBanner() throws Exception {
        ViewGroup slot = (ViewGroup) launch().getChildAt(0);
        // With the saved BANNER id, the AdView stub fails, and the test expects the slot to end up
        // with a StartApp Banner.
        PictureServer.waitFor(() -> slot.getChildAt(0) instanceof Banner);
        // A well-formed id makes the stub load, so the next launch's slot holds the AdView.
        ClassFunction.BANNER = "ca-app-pub-1234/5678";
        ViewGroup loaded = (ViewGroup) launch().getChildAt(0);
        PictureServer.waitFor(() -> loaded.getChildAt(0) instanceof AdView);
    }
}
