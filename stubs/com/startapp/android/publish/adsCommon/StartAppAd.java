/*
 * Stand-in for the StartApp SDK (not served here): a full-screen ad, shown as a plain dialog with
 * the word "Ad".
 */
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class StartAppAd {
    public static void showAd(Context context) {
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(text);
        dialog.show();
    }
}
