/*
 * Immutable pair of one row of wallpaper JSON objects and that row's index in the loaded data,
 * which the adapter multiplies by 3.
 */
package banners.cool.abalabalwallpaper.com.SpiderWallpaper;

import org.json.JSONArray;

public class ClassItems {

    private final JSONArray picdata;
    private final int picpos;

    public ClassItems(JSONArray picdata, int picpos) {
        this.picdata = picdata;
        this.picpos = picpos;
    }

    public JSONArray getDataPic() {
        return picdata;
    }

    public int getDataPos() {
        return picpos;
    }

}
