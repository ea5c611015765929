/*
 * Adds a fresh AdView banner to the given frame and starts one ad request; the listener makes the
 * ad row visible only once an ad arrives.
 */
package com.example.sonyvpceh.printingapplication;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdMethod {

    /**
     * Puts a banner into the placeholder frame. The ad row shows only once an ad has loaded.
     */
    public static void ShowAds(Activity activity, FrameLayout frameLayout, LinearLayout linearLayout) {
        AdView adView = new AdView(activity);
        // Emptying the frame first keeps a single banner in it when this runs again.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
