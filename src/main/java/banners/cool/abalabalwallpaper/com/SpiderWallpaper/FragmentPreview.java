/*
 * Fragment that shows one wallpaper full size, lets the user step through every URL in the shared
 * pics array with wrap-around, and saves the current picture to a folder on external storage.
 * onCreateView sets up a banner that falls back to a StartApp banner, loads the interstitial and
 * wires the buttons. The save button's label drives a two-step flow: a finished download turns the
 * button into a "set as" action. The download runs in SaveFilefromServer, which writes file_path
 * on the background thread for onPostExecute and the click handler to read, then shows an ad
 * through ClassFunction.showAdsInt.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import banners.cool.abalabalwallpaper.com.SpiderWallpaper.imgcache.ImageLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("ValidFragment")
public class FragmentPreview extends Fragment {
    Activity activity;
    ImageView preview;
    Button save;
    String file_location,file_path;
    ViewGroup[] nativeAds = new ViewGroup[1];
    ViewGroup adContainer;
    LinearLayout coverAds;
    String picfullw, titlew;
    String[] pics;
    /**
     * cpos is a 0-based index into pics; adpos counts navigation steps.
     */
    int cpos, adpos = 0;
    String currentPic;

    /*Constructor*/
    public FragmentPreview(String picfull, String title, String[] picsl, int cpos){
        this.picfullw = picfull;
        this.titlew = title;
        this.pics = picsl;
        // Callers pass a 1-based position (row*3 + slot + 1), so for row 2, slot 1 the caller
        // passes 8 and subtracting 1 gives index 7.
        this.cpos = cpos - 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.content_preview, container, false);

        /*get Permissions*/
        ClassFunction.getPermissions(activity);

        preview = v.findViewById(R.id.image_prev);
        ImageView left = v.findViewById(R.id.btn_back);
        ImageView right = v.findViewById(R.id.btn_next);

        nativeAds[0] = v.findViewById(R.id.native_ads);
        // Kept hidden here, and loadPic hides it again on every step.
        coverAds = v.findViewById(R.id.native_ads_cover);coverAds.setVisibility(View.GONE);

        /*app_menu_ads*/
        adContainer = v.findViewById(R.id.adView);
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(ClassFunction.BANNER);
        AdRequest adRequest = ClassFunction.AdReq();
        adView.loadAd(adRequest);
        // On load, the AdView replaces whatever the container held; on failure, a StartApp banner
        // takes its place.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                loadAdstartapp(adContainer);
            }
        });

        /*init admob interstisial*/
        ClassFunction.loadAdsInt(activity);

        ImageLoader imageLoader = new ImageLoader(activity);
        imageLoader.COMPRESS_SIZE = 400;
        imageLoader.DisplayImage(picfullw, preview);
        // currentPic is what the save button downloads; loadPic updates it on every step.
        currentPic = picfullw;

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPic("min");
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPic("plus");
            }
        });

            // allow file:// uris to be handed to other apps
            if(Build.VERSION.SDK_INT >= 24 ){
                try{
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        save = v.findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label doubles as state. "set as" is set only after a download
                // succeeds, so a click then hands file_path to a chooser, and any other label
                // starts a download.
                if(save.getText().toString().equals("set as")){
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(new File(file_path)), "image/jpeg");
                    activity.startActivity(Intent.createChooser(intent, "Set as:"));
                }else{
                    startDownload(currentPic,titlew);
                }
            }
        });

        return v;
    }

    /**
     * Clears the container and adds a StartApp banner laid out full width, centered and
     * bottom-aligned.
     */
    public void loadAdstartapp(ViewGroup admobl){
        admobl.removeAllViews();
        Banner startAppBanner = new Banner(activity);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        admobl.addView(startAppBanner, bannerParameters);
    }

    /**
     * Moves cpos by one: "plus" wraps from the last index to 0 and "min" from 0 to the last; any
     * other value reloads the same picture. With 4 pics, plus at 3 gives 0 and min at 0 gives 3.
     * The label goes back to Save because file_path still belongs to the previous picture.
     */
    public void loadPic(String param){
        coverAds.setVisibility(View.GONE);preview.setVisibility(View.VISIBLE);
        if(param.equals("plus")){
            cpos = cpos +1;
            if(cpos > pics.length-1){
                cpos = 0;
            }
        }
        if(param.equals("min")){
            cpos = cpos - 1;
            if(cpos < 0){
                cpos = pics.length-1;
            }
        }
        adpos++;
        ImageLoader imageLoader = new ImageLoader(activity);
        imageLoader.COMPRESS_SIZE = 300;
        imageLoader.DisplayImage(pics[cpos], preview);
        currentPic = pics[cpos];
        save.setText("Save");
    }

    /*DOWNLOAD WALLPAPER*/
    public void startDownload(String url,String title){
        // Creates only the SCWallpaper folder level. If it cannot be made, opening the output file
        // in the task fails and the label returns to Save.
        file_location = Environment.getExternalStorageDirectory()+"/SCWallpaper";
        File mFile = new File(file_location);
        if(!mFile.exists()){
            mFile.mkdir();
        }
        new SaveFilefromServer().execute(url,title);
    }

    class SaveFilefromServer extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            save.setText("loading...");
        }

        @Override
        protected String doInBackground(String... params) {
            int nTotalSize=0;
            String fileName = "";
            try {
                fileName = params[1];
                // The title is used as the file name as it stands, so saving under an existing
                // title overwrites that file.
                file_path = file_location + "/" + fileName;
                URL url = new URL(params[0]);
                URLConnection conn = url.openConnection();
                conn.connect();
                // Returns -1 when the server sends no length.
                nTotalSize = conn.getContentLength();
                // The bytes come from a second stream opened by url.openStream(); conn above only
                // supplies the length.
                try (InputStream in = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(file_path)) {

                    byte[] dataBuffer = new byte[1024];
                    long total = 0;
                    int nCount = 0;

                    while ((nCount = in.read(dataBuffer)) != -1) {
                        total += nCount;
                        // the content length may be unknown (-1) or zero
                        if (nTotalSize > 0) {
                            // total is a long, so total*100 cannot overflow for large files; 512
                            // of 2048 bytes gives 25.
                            int progress = (int) ((total * 100) / nTotalSize);
                            publishProgress(""+progress);
                        }
                        output.write(dataBuffer, 0, nCount);
                    }
                    output.flush();
                }


            }catch (Exception e){
                return e.toString();
            }

            // null after a finished download; a failed one returns its error, which onPostExecute
            // reads to offer Save again instead of "set as".
            return null;
        }

        /**
         * Runs on the UI thread with the percentage string passed to publishProgress.
         */
        protected void onProgressUpdate(String... progress) {
            save.setText("saving ("+progress[0]+"%)");
        }

        @Override
        protected void onPostExecute(String result) {
            // Scans the file so the gallery lists it, then flips the label to "set as" (back to
            // "Save" if the download failed) and may show an interstitial.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file_path))));
            save.setText(result == null ? "set as" : "Save");
            ClassFunction.showAdsInt(activity);
        }
    }
}
