/*
 * Stand-in for the StartApp SDK (not served here): a banner shown as a plain placeholder with the
 * word "Ad".
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xFB, 0xBC, 0x04));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
