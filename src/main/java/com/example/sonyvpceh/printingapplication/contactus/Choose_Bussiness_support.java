/*
 * Entry screen of the contact section, offering three buttons that each store a category number
 * under "Choosekey" in the "Choose" preferences and then open a matching screen. Business stores 1
 * and opens Business_Enquiry, support stores 2 and opens Support_Enquiry, and feedback stores 3
 * and opens FeedBack. The numbers follow that mapping, not the order of the buttons on screen. Ads
 * are loaded unless "check" in the "payment" preferences is false, and onStart reads the three
 * shared preference values into the fields again.
 */
package com.example.sonyvpceh.printingapplication.contactus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sonyvpceh.printingapplication.About_us;
import com.example.sonyvpceh.printingapplication.AdMethod;
import com.example.sonyvpceh.printingapplication.R;

@SuppressLint("SetTextI18n")
public class Choose_Bussiness_support extends AppCompatActivity {
    Button businessRB, supportRB, feedbackRB;
    SharedPreferences chooseCategories;
    /**
     * These fields cache the "Choosekey", "Supportkey" and "Businesskey" integers, each defaulting
     * to 0 when the key is absent.
     */
    int chooseNo, intentNo, businessIntentNo;
    FrameLayout frameLayout;
    LinearLayout linearads3;
    SharedPreferences supportEnquiry, businessEnquiry, sharedPreferencesStopAd;
    boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bussiness_support);
        businessRB = findViewById(R.id.BusinessRadioButton);
        supportRB = findViewById(R.id.SupportRadioButton);
        feedbackRB = findViewById(R.id.FeedBackRadioButton);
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
            Intent intent1 = new Intent(Choose_Bussiness_support.this, About_us.class);
            startActivity(intent1);

        });
        // The number is stored before the next screen starts, and because apply() updates the
        // in-memory preferences immediately, that screen can read 2 from "Choose" at once.
        supportRB.setOnClickListener(v -> {
            chooseNo = 2;
            chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = chooseCategories.edit();
            preferencesEditor.putInt("Choosekey", chooseNo);
            preferencesEditor.apply();
            Intent intent1 = new Intent(Choose_Bussiness_support.this, Support_Enquiry.class);
            startActivity(intent1);
        });

        // Business is 1 even though its button is declared first and support's handler is set
        // first; screens reading "Choosekey" rely on this number, not on the button order.
        businessRB.setOnClickListener(v -> {
            chooseNo = 1;
            chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = chooseCategories.edit();
            preferencesEditor.putInt("Choosekey", chooseNo);
            preferencesEditor.apply();
            Intent intent1 = new Intent(Choose_Bussiness_support.this, Business_Enquiry.class);
            startActivity(intent1);
        });
        // Feedback is 3 and goes straight to FeedBack, the same screen Business_Enquiry opens
        // after storing its own number.
        feedbackRB.setOnClickListener(v -> {
            chooseNo = 3;
            chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
            SharedPreferences.Editor preferencesEditor = chooseCategories.edit();
            preferencesEditor.putInt("Choosekey", chooseNo);
            preferencesEditor.apply();
            Intent intent1 = new Intent(Choose_Bussiness_support.this, FeedBack.class);
            startActivity(intent1);
        });


        linearads3 = findViewById(R.id.linearads3);
        // Hidden until AdMethod.ShowAds decides what to do with it.
        linearads3.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.fl_adplaceholder1);
        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        // A missing "check" value counts as true, so ads show unless something has stored false.
        check = sharedPreferencesStopAd.getBoolean("check", true);
        if (check) {
            AdMethod.ShowAds(this, frameLayout, linearads3);
        }

    }

    @Override
    protected void onStart() {
        // Reading again here picks up values written by Business_Enquiry or other screens while
        // this activity was in the back stack.
        chooseCategories = getSharedPreferences("Choose", MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);
        supportEnquiry = getSharedPreferences("Support", MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);
        businessEnquiry = getSharedPreferences("Business", MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);
        super.onStart();
    }
}
