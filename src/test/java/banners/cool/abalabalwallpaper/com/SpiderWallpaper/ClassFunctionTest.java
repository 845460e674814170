/*
 * Checks the ClassFunction helpers on a bare Activity: the interstitial flow driven by the stored
 * ad flag, the storage permission request, stored key/value data and the time-stamp JSON. Both
 * stub ad kinds open a Dialog, so ads are counted through ShadowDialog, and the main looper is
 * idled by hand so the answers the AdRequest stub posts arrive. INTERSTITIAL is a static the test
 * overwrites, so each instance saves it at construction and puts it back after the test.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClassFunctionTest {
    private static final String WELL_FORMED = "ca-app-pub-1234/5678";
    private final String interstitial = ClassFunction.INTERSTITIAL;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restore() {
        // Runs after every test so a WELL_FORMED id set here does not make interstitials load in
        // later tests.
        ClassFunction.INTERSTITIAL = interstitial;
    }

    private static void idle() {
        // Runs the main-looper tasks queued so far, which is where the AdRequest stub posts its
        // loaded or failed answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showAdsIntFollowsTheStoredFlag() throws Exception {
        // 1, loadAdsInt never run: a StartApp ad, and an interstitial is made and asked for
        Field field = ClassFunction.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        field.set(null, null);
        ClassFunction.showAdsInt(activity);
        // StartAppAd.showAd and InterstitialAd.show each open a Dialog in the stubs, so this
        // running count covers ads of either kind: 1 here, 4 by the end.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(field.get(null) != null);

        // 1, none loaded: a StartApp ad, and the interstitial is asked for again
        ClassFunction.loadAdsInt(activity);
        idle();
        InterstitialAd ad = (InterstitialAd) field.get(null);
        // The stored INTERSTITIAL id failed to load, so isLoaded is false; a well-formed id makes
        // the reload that showAdsInt asks for succeed, which the check after idling sees.
        ad.setAdUnitId(WELL_FORMED);
        ClassFunction.showAdsInt(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        idle();
        assertTrue(ad.isLoaded());

        // 1, one loaded: the interstitial, and closing it loads the next
        ClassFunction.INTERSTITIAL = WELL_FORMED;
        ClassFunction.loadAdsInt(activity);
        idle();
        InterstitialAd loaded = (InterstitialAd) field.get(null);
        ClassFunction.showAdsInt(activity);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        // The stub's show clears the loaded flag, so false here shows the interstitial itself was
        // shown rather than a StartApp ad.
        assertFalse(loaded.isLoaded());
        // Dismissing the dialog fires onAdClosed, and the test expects that listener to load the
        // next interstitial.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(loaded.isLoaded());

        // 2: a StartApp ad, and the flag goes back to 1
        ClassFunction.setIsAd(activity, 2);
        ClassFunction.showAdsInt(activity);
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        assertEquals(1, ClassFunction.getIsAd(activity));

        // anything else: nothing
        ClassFunction.setIsAd(activity, 3);
        ClassFunction.showAdsInt(activity);
        // The count stays at 4: flag 3 shows nothing.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void getPermissionsAsksOnlyWhenStorageWriteIsNotGranted() {
        assertFalse(ClassFunction.getPermissions(activity));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Once the permission is granted, getPermissions returns true, and the test expects no new
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(ClassFunction.getPermissions(activity));
    }

    @Test
    public void setDataIsReadBackAndAMissingKeyGivesTheDefault() {
        ClassFunction.setData(activity, "key", "value");
        assertEquals("value", ClassFunction.getData(activity, "key", "none"));
        assertEquals("none", ClassFunction.getData(activity, "other", "none"));
    }

    @Test
    public void dataSentToJsonHoldsTheTimeTwice() {
        String json = ClassFunction.dataSentToJson(ClassFunction.dataSent());
        // The backreference \1 requires the same digits on both sides of the underscore.
        assertTrue(json, json.matches("\\{\"data_time\":\"(\\d+)_\\1\"\\}"));
    }
}
