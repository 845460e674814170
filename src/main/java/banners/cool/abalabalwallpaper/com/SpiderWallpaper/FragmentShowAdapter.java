/*
 * RecyclerView adapter for the list built by FragmentMain. In that list, null entries sit at every
 * NUMBER_OF_ADS-th position and the rest are ClassItems rows of up to three wallpapers.
 * getItemViewType decides by position alone, and onCreateViewHolder inflates either a three-image
 * row or an ad container. onBindViewHolder either loads thumbnails with click handlers or requests
 * a medium-rectangle AdView with a StartApp fallback. A click opens FragmentPreview with the full
 * pics array and a 1-based position, replacing the content of fragment_container and pushing onto
 * the back stack.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import banners.cool.abalabalwallpaper.com.SpiderWallpaper.imgcache.ImageLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Object> mRecyclerViewItems;
    /**
     * Flat list of every full-size URL, handed unchanged to each preview for next and previous
     * browsing.
     */
    private final String[] picsn;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_LAYOUT = 1;

    public FragmentShowAdapter(Context context, List<Object> recyclerViewItems, String[] spics) {
        this.picsn = spics;

        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with where addNativeView put the nulls: both use position % NUMBER_OF_ADS, so
        // positions 0, 5, 10, ... are ad slots and are never cast to ClassItems.
        return (position % FragmentMain.NUMBER_OF_ADS == 0) ? NATIVE_LAYOUT : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType != NATIVE_LAYOUT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_main_adapter, parent, false);
            holder = new MenuItemViewHolder(view);
        } else {
            // Ad slots reuse the activity_loading layout, whose native_ads view holds the banner.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_loading, parent, false);
            holder = new LinearLayoutNative(view);
        }


        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Content rows are cast to ClassItems; this only holds because ad positions were filtered
        // out above.
        if (getItemViewType(position) != NATIVE_LAYOUT) {
            final MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
            final ClassItems item = (ClassItems) mRecyclerViewItems.get(position);
            final JSONArray wdata = item.getDataPic();

            // First pics index of this row. Row 3 starts at 9, so its clicks pass 10, 11 or 12,
            // and FragmentPreview subtracts 1.
            final int cpos = item.getDataPos() * 3;
            try {
                // Only entries 0–2 are bound. A shorter row clears the remaining image views, so a
                // recycled holder keeps no earlier picture or click handler.
                ImageView[] views = {menuHolder.pic1, menuHolder.pic2, menuHolder.pic3};
                for (int i = wdata.length(); i < views.length; i++) {
                    views[i].setImageDrawable(null);
                    views[i].setOnClickListener(null);
                }
                // Each slot reads pic_full and title. A missing key throws JSONException, which
                // stops binding for the rest of the row.
                for (int i = 0; i < wdata.length(); i++) {
                    JSONObject wallpaper = wdata.getJSONObject(i);
                    if (i == 0) {
                        final String picfull = wallpaper.getString("pic_full");
                        final String title = wallpaper.getString("title");
                        ImageLoader imgLoader = new ImageLoader(mContext);
                        // Each bind makes a new ImageLoader and sets COMPRESS_SIZE before
                        // DisplayImage, as the preview screen does with its own values.
                        imgLoader.COMPRESS_SIZE = 100;
                        imgLoader.DisplayImage(picfull, menuHolder.pic1);
                        // picfull and title are captured on each bind, so a recycled holder's
                        // listener always matches the row it currently shows.
                        menuHolder.pic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openFragment(picfull, title, (cpos + 1));
                            }
                        });
                    }
                    if (i == 1) {
                        final String picfull = wallpaper.getString("pic_full");
                        final String title = wallpaper.getString("title");
                        final ImageLoader imgLoader = new ImageLoader(mContext);
                        imgLoader.COMPRESS_SIZE = 100;
                        imgLoader.DisplayImage(picfull, menuHolder.pic2);
                        menuHolder.pic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openFragment(picfull, title, (cpos + 2));
                            }
                        });
                    }
                    if (i == 2) {
                        final String picfull = wallpaper.getString("pic_full");
                        final String title = wallpaper.getString("title");
                        ImageLoader imgLoader = new ImageLoader(mContext);
                        imgLoader.COMPRESS_SIZE = 100;
                        imgLoader.DisplayImage(picfull, menuHolder.pic3);
                        menuHolder.pic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openFragment(picfull, title, (cpos + 3));
                            }
                        });
                    }

                }
            } catch (JSONException e) {
            }
        }else {
            final LinearLayoutNative adHolder = (LinearLayoutNative) holder;
            // A new AdView is created and requested on every bind of an ad slot, including when a
            // recycled holder is rebound.
            final AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(ClassFunction.BANNER);
            AdRequest adRequest = ClassFunction.AdReq();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Clears the placeholder content before adding the loaded ad.
                    adHolder.nativeAds.removeAllViews();
                    adHolder.nativeAds.addView(adView);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // On failure, the slot shows a StartApp banner instead.
                    loadAdstartapp(adHolder.nativeAds);
                }
            });
        }

    }

    /**
     * Same layout as FragmentPreview.loadAdstartapp: the container is cleared and a full-width
     * banner is centered at the bottom.
     */
    public void loadAdstartapp(ViewGroup admobl){
        admobl.removeAllViews();
        Banner startAppBanner = new Banner(mContext);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        admobl.addView(startAppBanner, bannerParameters);
    }

    public void openFragment(String picfull, String title, int pos) {
        // mContext must be a FragmentActivity for this cast; FragmentMain passes its activity
        // here.
        FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
        Fragment fragment = new FragmentPreview(picfull, title, picsn, pos);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // addToBackStack lets the back button return to the list.
        fragmentTransaction.addToBackStack(null);fragmentTransaction.commit();
    }


    /**
     * Holds the three thumbnails of one row, looked up once for each inflated view.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;

        MenuItemViewHolder(View view) {
            super(view);

            pic1 = view.findViewById(R.id.pic1);
            pic2 = view.findViewById(R.id.pic2);
            pic3 = view.findViewById(R.id.pic3);
        }
    }
    /**
     * Holder for an ad slot; nativeAds is the container that receives the banner.
     */
    public class LinearLayoutNative extends RecyclerView.ViewHolder {
        private LinearLayout nativeAds;

        LinearLayoutNative(View view) {
            super(view);

            nativeAds = view.findViewById(R.id.native_ads);
        }
    }
}
