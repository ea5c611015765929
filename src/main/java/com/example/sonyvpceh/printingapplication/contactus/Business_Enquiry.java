/*
 * Shows three business enquiry categories, and each tap stores 1, 2 or 3 under "Businesskey" in
 * the "Business" preferences before opening FeedBack. While being created, the screen also writes
 * a nonzero "Supportkey" value back to 0, and it shows ads unless the "payment" preferences hold
 * false for "check". onStart reads the "Choose", "Support" and "Business" values into the fields
 * again each time the screen becomes visible, so the fields reflect writes made by other screens
 * while this one was stopped.
 */
package com.example.sonyvpceh.printingapplication.contactus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sonyvpceh.printingapplication.About_us;
import com.example.sonyvpceh.printingapplication.AdMethod;
import com.example.sonyvpceh.printingapplication.R;

@SuppressLint("SetTextI18n")
public class Business_Enquiry extends AppCompatActivity {
    SharedPreferences chooseCategories;
    int chooseNo;
    FrameLayout frameLayout;
    LinearLayout affiliatedLayout, resellerLayout, otherLayout, linearads3;
    SharedPreferences supportEnquiry;
    SharedPreferences businessEnquiry;
    /**
     * intentNo mirrors "Supportkey" from the "Support" file, and businessIntentNo mirrors
     * "Businesskey" from the "Business" file; both are 0 when nothing has been stored.
     */
    int intentNo, businessIntentNo;
    SharedPreferences sharedPreferencesStopAd;
    boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_enquiry);
        affiliatedLayout = findViewById(R.id.AffiliatedLayout);
        resellerLayout = findViewById(R.id.ResellerLayout);
        otherLayout = findViewById(R.id.OtherLayout);
        chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);
        supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);
        businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);
        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(view -> onBackPressed());

        ImageView about_us = findViewById(R.id.ll118);
        about_us.setOnClickListener(v -> {
            Intent intent1 = new Intent(Business_Enquiry.this, About_us.class);
            startActivity(intent1);

        });

        // A stored support value such as 2 is written back as 0 here, so the stored support choice
        // does not outlive a visit to this screen; when the value is already 0 nothing is written.
        if (intentNo != 0) {
            intentNo = 0;
            supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = supportEnquiry.edit();
            preferencesEditor.putInt("Supportkey", intentNo);
            preferencesEditor.apply();
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so the value
        // 1 is readable through the same preferences file by the time FeedBack starts.
        affiliatedLayout.setOnClickListener(v -> {
            businessIntentNo = 1;
            businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = businessEnquiry.edit();
            preferencesEditor.putInt("Businesskey", businessIntentNo);
            preferencesEditor.apply();
            Intent intent1 = new Intent(Business_Enquiry.this, FeedBack.class);
            startActivity(intent1);

        });
        // Same path as the previous handler, but stores 2.
        resellerLayout.setOnClickListener(v -> {
            businessIntentNo = 2;
            businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = businessEnquiry.edit();
            preferencesEditor.putInt("Businesskey", businessIntentNo);
            preferencesEditor.apply();
            Intent intent1 = new Intent(Business_Enquiry.this, FeedBack.class);
            startActivity(intent1);

        });
        // Same path again, but stores 3; the three layouts differ only in this number.
        otherLayout.setOnClickListener(v -> {
            businessIntentNo = 3;
            businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = businessEnquiry.edit();
            preferencesEditor.putInt("Businesskey", businessIntentNo);
            preferencesEditor.apply();
            Intent intent1 = new Intent(Business_Enquiry.this, FeedBack.class);
            startActivity(intent1);
        });

        linearads3 = findViewById(R.id.linearads3);
        // The ad container starts hidden, and AdMethod.ShowAds receives it together with the
        // placeholder frame.
        linearads3.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.fl_adplaceholder1);
        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        // The default of true means ads are shown on a fresh install where "check" has never been
        // written.
        check = sharedPreferencesStopAd.getBoolean("check", true);
        if (check) {
            AdMethod.ShowAds(this, frameLayout, linearads3);
        }

    }

    @Override
    protected void onStart() {
        chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);
        supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);
        businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);

        super.onStart();
    }
}
