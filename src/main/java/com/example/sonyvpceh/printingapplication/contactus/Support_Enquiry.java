/*
 * Offers four support topics. Tapping one stores its number, 1 to 4, under "Supportkey" in the
 * "Support" preferences and opens Enquiry_message with the same number as an extra. onCreate also
 * resets any stored business choice to 0, so screens that read "Businesskey" afterwards find 0.
 * FeedBack and SendAllDetails in this document read only the preference value, not the extra. Ads
 * are shown with the same "payment"/"check" rule as the other contact screens.
 */
package com.example.sonyvpceh.printingapplication.contactus;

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

public class Support_Enquiry extends AppCompatActivity {

    LinearLayout data, business, password, file;
    SharedPreferences supportEnquiry, businessEnquiry, chooseCategories;
    /**
     * Choice numbers read from preferences, with 0 when none is stored. chooseNo is read here but
     * never changed.
     */
    int intentNo, businessIntentNo, chooseNo;

    LinearLayout linearads3;
    FrameLayout frameLayout;
    boolean check;
    SharedPreferences sharedPreferencesStopAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_enquiry);

        data = findViewById(R.id.DataLayout);
        business = findViewById(R.id.BusinessLayout);
        password = findViewById(R.id.PasswordLayout);
        file = findViewById(R.id.FileLayout);

        chooseCategories = getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);


        supportEnquiry = getSharedPreferences("Support", Context.MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);

        businessEnquiry = getSharedPreferences("Business", Context.MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);


        ImageView about_us=findViewById(R.id.ll118);
        about_us.setOnClickListener(v -> {
            startActivity(new Intent(Support_Enquiry.this, About_us.class));
        });


        // The reset is written only when a non-zero value is stored, so no write happens when it
        // is already 0.
        if (businessIntentNo != 0) {
            // Clear any stored business enquiry choice
            businessIntentNo = 0;
            SharedPreferences.Editor editor = businessEnquiry.edit();
            editor.putInt("Businesskey", businessIntentNo);
            editor.apply();
        }

        // Each of the four handlers follows the same pattern: set the topic number, store it with
        // apply(), and pass it as an extra.
        data.setOnClickListener(v -> {
            intentNo = 1;
            SharedPreferences.Editor editor = supportEnquiry.edit();
            editor.putInt("Supportkey", intentNo);
            editor.apply();
            Intent intent = new Intent(Support_Enquiry.this, Enquiry_message.class);
            intent.putExtra("Supportkey", intentNo);
            startActivity(intent);
        });

        business.setOnClickListener(v -> {
            // Topic 2 is the one SendAllDetails labels as a purchase query and shows the order row
            // for.
            intentNo = 2;
            SharedPreferences.Editor editor = supportEnquiry.edit();
            editor.putInt("Supportkey", intentNo);
            editor.apply();
            Intent intent = new Intent(Support_Enquiry.this, Enquiry_message.class);
            intent.putExtra("Supportkey", intentNo);
            startActivity(intent);
        });

        password.setOnClickListener(v -> {
            intentNo = 3;
            SharedPreferences.Editor editor = supportEnquiry.edit();
            editor.putInt("Supportkey", intentNo);
            editor.apply();
            Intent intent = new Intent(Support_Enquiry.this, Enquiry_message.class);
            intent.putExtra("Supportkey", intentNo);
            startActivity(intent);
        });

        file.setOnClickListener(v -> {
            // Topic 4 is labelled technical support in SendAllDetails and also shows the order
            // row.
            intentNo = 4;
            SharedPreferences.Editor editor = supportEnquiry.edit();
            editor.putInt("Supportkey", intentNo);
            editor.apply();
            Intent intent = new Intent(Support_Enquiry.this, Enquiry_message.class);
            intent.putExtra("Supportkey", intentNo);
            startActivity(intent);
        });

        linearads3 = findViewById (R.id.linearads3);
        linearads3.setVisibility (View.GONE);
        frameLayout = findViewById (R.id.fl_adplaceholder1);

        sharedPreferencesStopAd = getSharedPreferences ("payment", Context.MODE_PRIVATE);
        // A missing "check" value defaults to true, so ads are requested unless it has been saved
        // as false.
        check = sharedPreferencesStopAd.getBoolean ("check", true);
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        if (check) {
            AdMethod.ShowAds (Support_Enquiry.this, frameLayout, linearads3);
        }

    }

    /**
     * Reads the stored values again before super.onStart(). The business reset is not repeated
     * here, so businessIntentNo again shows whatever is stored at that time.
     */
    @Override
    protected void onStart() {
        chooseCategories = getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);


        supportEnquiry = getSharedPreferences("Support", Context.MODE_PRIVATE);
        intentNo = supportEnquiry.getInt("Supportkey", 0);

        businessEnquiry = getSharedPreferences("Business", Context.MODE_PRIVATE);
        businessIntentNo = businessEnquiry.getInt("Businesskey", 0);
        super.onStart();
    }
}
