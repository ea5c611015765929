/*
 * Builds the About screen: it inflates the layout, wires buttons that open the technician screen,
 * a website, the business-support chooser and a back action that closes the screen, and shows ads
 * only when a stored flag allows it. The ad decision is made once in onCreate from the "payment"
 * preferences. Reopening the screen is needed for a changed flag to take effect.
 */
package com.example.sonyvpceh.printingapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.example.sonyvpceh.printingapplication.contactus.Choose_Bussiness_support;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class About_us extends Activity {

    ImageView image;
    Button buttonTech_support;
    BillingClient mBillingClient;
    String appname;
    boolean noti;
    FrameLayout frameLayout;

    SharedPreferences sharedPreferencesStopAd;
    Boolean check;

    LinearLayout linearads1, linearads3;
    private AdView mAdView, mAdView3;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        buttonTech_support = findViewById(R.id.techsupport);
        sharedPreferencesStopAd = getSharedPreferences("payment", MODE_PRIVATE);
        // Defaults to true when no "check" key is stored, so ads appear unless a false value has
        // been saved.
        check = sharedPreferencesStopAd.getBoolean("check", true);

        appname = getString(R.string.app_name);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        noti = pref.getBoolean("noti", true);
        image = findViewById(R.id.AboutImage);
        buttonTech_support.setOnClickListener(v -> startActivity(new Intent(About_us.this, TechnicianActivity.class)));

        // Every ad view lookup and load sits inside this branch, so with check false no ad is
        // requested and the ad fields stay null.
        if (check) {

            linearads1 = findViewById(R.id.linearadds1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView = findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
            // The banner and its container become visible only after a load succeeds, so a failed
            // request leaves them as the layout defines them.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                    linearads1.setVisibility(View.VISIBLE);
                }
            });


            linearads3 = findViewById(R.id.linearads3);
            // The container is hidden before AdMethod.ShowAds receives it together with the
            // placeholder frame.
            linearads3.setVisibility(View.GONE);
            frameLayout = findViewById(R.id.fl_adplaceholder1);
            AdMethod.ShowAds(About_us.this, frameLayout, linearads3);

        }

        TextView visitus = findViewById(R.id.website);
        ImageView back_btn = findViewById(R.id.back);
        back_btn.setOnClickListener(v -> finish());

        visitus.setOnClickListener(v -> {

            Uri uri = Uri.parse("https://www.printvendor.example");
            // ACTION_VIEW hands the URL to whichever installed app handles web links.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));


        });

        Button contact = findViewById(R.id.contact);
        contact.setOnClickListener(v -> startActivity(new Intent(About_us.this, Choose_Bussiness_support.class)));
    }
}
