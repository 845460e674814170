/*
 * Fragment that shows the wallpaper list. onCreateView sets up a vertical RecyclerView and starts
 * an AsyncTask whose background step only returns the string in Data.WDATA. On the UI thread the
 * task then parses the app_data array and wraps each inner array as a ClassItems row. It also
 * collects every pic_full URL into a flat pics array, inserts null ad slots, and hands both lists
 * to FragmentShowAdapter.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentMain extends Fragment {
    public static final int NUMBER_OF_ADS = ClassFunction.NUMBER_OF_ADS;
    Activity activity;
    String category;
    String[] pics;
    private RecyclerView mRecyclerView;

    /*constructor*/
    public FragmentMain(String category){
        this.category = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.content_main, container, false);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is attached only in onPostExecute, so the list stays empty until parsing
        // finishes.
        new getDatas().execute();
        return v;
    }

    private class getDatas extends AsyncTask<String, Void, String> {

        private List<Object> mRecyclerViewItems = new ArrayList<>();
        private List<NativeAd> mNativeAds = new ArrayList<>();
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Loading...");mProgressDialog.setIndeterminate(false);mProgressDialog.setCancelable(false);mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return Data.WDATA;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject appData = new JSONObject(result);
                JSONArray appDataArray = appData.getJSONArray("app_data");
                // Sized at three entries per row; picIndex fills it in reading order across all
                // rows.
                pics = new String[appDataArray.length()*3];
                int picIndex = 0;

                for(int i = 0; i < appDataArray.length(); i++) {
                        JSONArray wallp = appDataArray.getJSONArray(i);
                        mRecyclerViewItems.add(new ClassItems(wallp, i));

                    for(int x = 0; x < wallp.length();x++){
                        JSONObject inwallp = wallp.getJSONObject(x);
                        pics[picIndex] = inwallp.getString("pic_full");picIndex++;
                    }
                }


            } catch (JSONException e) {
            }
            // Runs even after a parse error, so rows read before the error are still shown
            // together with their ad slots.
            addNativeView();
            mRecyclerView.setAdapter(new FragmentShowAdapter(activity, mRecyclerViewItems, pics));
            mProgressDialog.dismiss();
        }
        /**
         * Inserts null at 0, 5, 10, ... for as long as the index does not pass the growing size.
         * With 7 rows: null at 0 (size 8), then null at 5 (size 9), then 10 > 9 stops. That gives
         * ads at positions 0 and 5, matching the adapter's position % NUMBER_OF_ADS test. An empty
         * list still gets one slot at 0.
         */
        private void addNativeView() {
            // a null entry marks an ad slot every NUMBER_OF_ADS positions
            for (int i = 0; i <= mRecyclerViewItems.size(); i += NUMBER_OF_ADS) {
                mRecyclerViewItems.add(i, null);
            }
        }


    }


}
