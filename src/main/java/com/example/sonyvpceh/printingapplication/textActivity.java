/*
 * Hosts a fragementText list inside R.id.frame and adds a share button, a back button, a banner ad
 * and an about menu action around it. The banner loads only when "check" in the "payment"
 * preferences is true or absent, and it becomes visible only after the ad has loaded. Back first
 * asks the fragment to leave selection mode and redraw its list, then follows the normal back
 * behaviour. The fragment comes from newFragment, so the list this screen hosts is chosen in one
 * place.
 */
package com.example.sonyvpceh.printingapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressWarnings("DanglingJavadoc")
public class textActivity extends AppCompatActivity {
    fragementText myFragment;
    public Toolbar toolbar;
    SharedPreferences sharedPreferencesStopAd;
    boolean check;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        /**
         * Initialise some data///////
         */
        MainActivity.n=0;

        ImageView share=findViewById(R.id.ll118);
        // Sends a plain-text promotion through the system chooser, with the app name as the
        // subject.
        share.setOnClickListener(view -> {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            //Add data to the intent, the receiving app will decide what to do with it.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String app_url = "Hey! Seen this Amazing Bulk Printing App. Click the link to download now! \n\n https://play.google.com/store/apps/details?id=com.example.printapp";
            shareIntent.putExtra(Intent.EXTRA_TEXT, app_url);
            startActivity(Intent.createChooser(shareIntent, "Share link!"));
        });
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(view -> {
            onBackPressed();
        });

        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("check",true);
        // Any stored false skips the ad request entirely, and the AdView keeps whatever visibility
        // the layout gives it.
        if(check){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView=findViewById(R.id.adView);
            mAdView.loadAd(adRequest);

            // The listener reveals the banner only after a successful load, so a failed load
            // leaves it as the layout defines it.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

        }

        // myFragment is kept in a field because onBackPressed reaches its list through it.
        myFragment = newFragment();
        {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace() puts the list in R.id.frame in place of whatever fragment is there, under
            // the tag "Pdf renderer".
            fragmentTransaction.replace(R.id.frame, myFragment, "Pdf renderer").commit();

        }

    }


    /**
     * The list this screen hosts. MainActivity hosts the PDF one.
     */
    fragementText newFragment() {
        return new fragementText();
    }

    /**
     * Clears the fragment's selection mode and redraws its list before leaving. This needs the
     * fragment's list to be set up by then.
     */
    @Override
    public void onBackPressed() {
        myFragment.clearActionM();
        // Makes every visible row bind again, so checkbox states and row colours are redrawn after
        // the selection is cleared.
        myFragment.recyclerView.getAdapter().notifyDataSetChanged();
        super.onBackPressed();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        MenuItem aboutItem = menu.findItem(R.id.actionl);
        View aboutActionView = aboutItem.getActionView();
        ImageView aboutus=aboutActionView.findViewById(R.id.about);
        aboutus.setOnClickListener(view -> {
            Intent i =new Intent(this,About_us.class);
            startActivity(i);
        });

        return true;
    }
}
