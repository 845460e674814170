package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher screen: holds the wallpaper list in fragment_container, where FragmentShowAdapter
 * swaps in the preview.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentMain("")).commit();
        }
    }
}
