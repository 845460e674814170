/*
 * Drives the preview screen end to end: each test serves three rows of generated JPEGs from a
 * local PictureServer, points Data.WDATA at them, launches MainActivity and opens a
 * FragmentPreview by tapping a picture in the list. It then checks the picture shown, the next and
 * back buttons wrapping, which banner fills the ad container, and the save then set-as flow
 * through the save button's labels, the file written under external storage and the intents sent.
 * Data.WDATA and ClassFunction.BANNER are statics, so they are saved per instance and restored
 * after each test, with the server stopped.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentPreviewTest {
    private final String data = Data.WDATA;
    private final String banner = ClassFunction.BANNER;
    private PictureServer server;
    private FragmentActivity activity;
    private RecyclerView list;

    @Before
    public void launch() throws Exception {
        server = new PictureServer();
        // Set before launch, since the list is built from Data.WDATA.
        Data.WDATA = server.wallpapers(3);
        list = MainActivityTest.launch();
        activity = (FragmentActivity) list.getContext();
    }

    @After
    public void restore() {
        Data.WDATA = data;
        ClassFunction.BANNER = banner;
        server.stop();
    }

    private Fragment shown() {
        // Whatever fragment fills the container now: the list or a preview.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps a picture of the list entry at position; rows start at 1, after the first ad slot. */
    private FragmentPreview open(int position, int pic) throws InterruptedException {
        // Positions count adapter entries, so row n shows pictures 3(n-1) to 3(n-1)+2; open(2,
        // R.id.pic2) taps p4.jpg, as row 2 holds p3 to p5.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(pic).performClick();
        PictureServer.waitFor(() -> shown() instanceof FragmentPreview);
        return (FragmentPreview) shown();
    }

    @Test
    public void tapShowsThatPictureAndBackReturnsToTheList() throws Exception {
        FragmentPreview preview = open(2, R.id.pic2);
        assertEquals(server.url("p4.jpg"), preview.currentPic);
        PictureServer.waitFor(() -> preview.preview.getDrawable() != null);
        // No permission was granted in this test, so the test expects opening the preview to
        // request write storage with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onBackPressed();
        assertTrue(shown() instanceof FragmentMain);
        // The list comes back with 4 entries: the ad slot at 0 and the three rows.
        assertEquals(4, MainActivityTest.shownList(activity).getAdapter().getItemCount());
    }

    @Test
    public void aShortRowBoundToAUsedHolderClearsThePictureItLacks() throws Exception {
        // Drops p8.jpg, so the third row holds only two pictures.
        Data.WDATA = server.wallpapers(3).replace(",{\"pic_full\":\"" + server.url("p8.jpg") + "\",\"title\":\"p8.jpg\"}", "");
        list = MainActivityTest.launch();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        ImageView pic3 = row.itemView.findViewById(R.id.pic3);
        PictureServer.waitFor(() -> pic3.getDrawable() != null);
        // Binds the first row's holder, whose pic3 already shows a picture, to the short third
        // row; its missing third picture must leave pic3 empty and with no click listener.
        list.getAdapter().bindViewHolder(row, 3);
        assertNull(pic3.getDrawable());
        assertFalse(pic3.hasOnClickListeners());
    }

    @Test
    public void nextAndBackWrapAtBothEnds() throws Exception {
        FragmentPreview preview = open(3, R.id.pic3);
        assertEquals(server.url("p8.jpg"), preview.currentPic);
        // From p8, the last picture, next wraps to p0; two backs from p0 go to p8, then p7.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(server.url("p0.jpg"), preview.currentPic);
        activity.findViewById(R.id.btn_back).performClick();
        activity.findViewById(R.id.btn_back).performClick();
        assertEquals(server.url("p7.jpg"), preview.currentPic);
        PictureServer.waitFor(() -> preview.preview.getDrawable() != null);
    }

    @Test
    public void previewBannerIsTheAdViewOnceLoadedElseAStartAppBanner() throws Exception {
        FragmentPreview preview = open(1, R.id.pic1);
        // With the saved BANNER id, the AdView stub fails to load, and the test expects the
        // container to hold a StartApp Banner.
        PictureServer.waitFor(() -> preview.adContainer.getChildAt(0) instanceof Banner);
        activity.onBackPressed();
        list = MainActivityTest.shownList(activity);
        // The AdView stub loads only ids of the form ca-app-pub-digits/digits, so this one
        // succeeds and the AdView itself is shown.
        ClassFunction.BANNER = "ca-app-pub-1234/5678";
        FragmentPreview loaded = open(1, R.id.pic1);
        PictureServer.waitFor(() -> loaded.adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void saveDownloadsThePictureThenSetAsOpensTheChooser() throws Exception {
        // Granted before opening, so the save can write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentPreview preview = open(1, R.id.pic2);
        List<String> labels = new ArrayList<>();
        // Records every label the save button shows, since the in-between ones are gone once the
        // download ends.
        preview.save.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        preview.save.performClick();
        PictureServer.waitFor(() -> preview.save.getText().toString().equals("set as"));
        assertEquals("loading...", labels.get(0));
        assertTrue(labels.contains("saving (100%)"));
        File saved = new File(Environment.getExternalStorageDirectory(), "SCWallpaper/p1.jpg");
        // The saved file must match, byte for byte, the JPEG the server holds.
        assertArrayEquals(server.pictures.get("p1.jpg"), Files.readAllBytes(saved.toPath()));
        // The first broadcast asks the media scanner to pick up the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        // Once saved, the same button opens a chooser titled Set as:, wrapping an ATTACH_DATA
        // intent for the saved JPEG.
        preview.save.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/jpeg", attach.getType());
        assertEquals(Uri.fromFile(saved), attach.getData());

        activity.findViewById(R.id.btn_next).performClick();
        // Moving to another picture puts the label back to Save.
        assertEquals("Save", preview.save.getText().toString());

        // A picture the server does not serve: no file, and the label offers Save again.
        activity.onBackPressed();
        list = MainActivityTest.shownList(activity);
        // p2.jpg is no longer served, so its download gets a 404.
        server.pictures.remove("p2.jpg");
        FragmentPreview missing = open(1, R.id.pic3);
        missing.save.performClick();
        // The test treats a second broadcast as the sign that the failed save has finished.
        PictureServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 2);
        assertEquals("Save", missing.save.getText().toString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SCWallpaper/p2.jpg").exists());
    }
}
