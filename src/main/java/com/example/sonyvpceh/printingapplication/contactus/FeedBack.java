/*
 * Collects the free-text message for a business enquiry or for feedback, then hands it on to
 * SendAllDetails through SharedPreferences. onCreate reads the stored category number, business
 * choice and saved texts, and picks the header and prompt from them. When the user taps next with
 * text entered, the text is saved under "TextKEY" in "SHARED_PREFS" and the summary screen is
 * opened; that screen reads the same key back. onStart reads the stored values again each time the
 * screen becomes visible, but the header and prompt are chosen only once, in onCreate.
 */
package com.example.sonyvpceh.printingapplication.contactus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.example.sonyvpceh.printingapplication.About_us;
import com.example.sonyvpceh.printingapplication.AdMethod;
import com.example.sonyvpceh.printingapplication.R;

public class FeedBack extends AppCompatActivity {
    /**
     * back is a RelativeLayout field; onCreate also declares a local ImageView with the same name,
     * so the field is reached through this.back there.
     */
    RelativeLayout sendFeedBack,back,feedBackEditTextLayout;
    EditText feedbackedit;
    TextView headerText,textView;
    /**
     * Choice numbers read from preferences, with 0 when nothing is stored. chooseNo 1 selects the
     * business texts below.
     */
    int intentNo,chooseNo,businessIntentNo;
    SharedPreferences supportEnquiry,chooseCategories,businessEnquiry;
    String gettextString,getIssueString,getOrderIdString;
    SharedPreferences getTextPref,getIssueStringPref;
    boolean check;
    LinearLayout linearads3;
    FrameLayout frameLayout;
    SharedPreferences sharedPreferencesStopAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        sendFeedBack = findViewById(R.id.FeedBackNextLayout);
        feedbackedit = findViewById(R.id.ExtraTextEdit);
        textView = findViewById(R.id.TextView);
        headerText=findViewById(R.id.HeaderText);
        back=findViewById(R.id.BackLayout);
        feedBackEditTextLayout = findViewById(R.id.FeedBackEditTextLayout);


        chooseCategories = getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);


        supportEnquiry=getSharedPreferences("Support",Context.MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);

        businessEnquiry=getSharedPreferences("Business",Context.MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);

        getTextPref=getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
        gettextString=getTextPref.getString("TextKEY","");

        getIssueStringPref=getSharedPreferences("SHARED_PREFS1",Context.MODE_PRIVATE);
        getIssueString=getIssueStringPref.getString("IssueTextKEY","");
        getOrderIdString=getIssueStringPref.getString("OrderTextKEY","");


        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());

        ImageView about_us=findViewById(R.id.ll118);
        about_us.setOnClickListener(v -> {
            startActivity(new Intent(FeedBack.this, About_us.class));
        });

        // Both numbers must match for a business text. For example, businessIntentNo 2 with
        // chooseNo 1 gives the reseller prompt. chooseNo 2 with any businessIntentNo, or both at
        // 0, falls to the feedback default.
        if (businessIntentNo==1 && chooseNo==1) {
            headerText.setText("Business Enquiry ");
            textView.setText("I want to sell your products and want to earn commission");
         }
         else if (businessIntentNo==2 && chooseNo==1) {
            headerText.setText("Business Enquiry ");
            textView.setText("I am interested in Reseller partnership opportunities");
          }
        else if (businessIntentNo==3 && chooseNo==1) {
            headerText.setText("Business Enquiry ");
            textView.setText("Enquiry details");
        }
         else {
            headerText.setText("Feedback or suggestion");
            textView.setText("Feedback or suggestion"); // Default text if no match
        }


        sendFeedBack.setOnClickListener(v -> {

            // Only an exactly empty string opens the dialog. Text made only of spaces is saved and
            // sent as it is.
            if (feedbackedit.getText().toString().equals("")){
                textDialog();
            }else {
                gettextString=feedbackedit.getText().toString();
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // SendAllDetails sees the new text when it reads "TextKEY".
                SharedPreferences.Editor editor=getTextPref.edit();
                editor.putString("TextKEY",gettextString);
                editor.apply();
                startActivity(new Intent(FeedBack.this, SendAllDetails.class));
            }

        });


        // this.back is the RelativeLayout field, not the ImageView declared above, so both back
        // controls go to onBackPressed.
        this.back.setOnClickListener(v -> onBackPressed());


        linearads3 = findViewById (R.id.linearads3);
        // The ad container starts hidden. It is passed to AdMethod.ShowAds only when check is
        // true.
        linearads3.setVisibility (View.GONE);
        frameLayout = findViewById (R.id.fl_adplaceholder1);

        sharedPreferencesStopAd = getSharedPreferences ("payment", Context.MODE_PRIVATE);
        // With no stored "check" value the default true applies, so ads are requested unless the
        // value has been saved as false.
        check = sharedPreferencesStopAd.getBoolean ("check", true);
        if (check) {
            AdMethod.ShowAds (FeedBack.this, frameLayout, linearads3);
        }


        NestedScrollView nestedscrollview=findViewById(R.id.nested);

        // Every touch event on the scroll view, including moves, focuses the text field and asks
        // for the soft keyboard. Returning false lets the scroll view still scroll.
        nestedscrollview.setOnTouchListener((v, event) -> {
            Log.d("YourActivity", "onTouch called on NestedScrollView");

            // Focus and show the keyboard for the EditText
            feedbackedit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(feedbackedit, InputMethodManager.SHOW_IMPLICIT);

            return false;
        });

    }

    /**
     * Shows a titled alert asking the user to type a message. Every branch sets the same text.
     * Tapping OK closes the dialog and leaves the field as it was, so the user stays on this
     * screen.
     */
    private void textDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(FeedBack.this );
        builder.setTitle("Fill your Details");
        if (businessIntentNo==1 && chooseNo==1) {
            builder.setMessage("Please type your message");
        }
        else if (businessIntentNo==2 && chooseNo==1) {
            builder.setMessage("Please type your message");

        }
        else if (businessIntentNo==3 && chooseNo==1) {
            builder.setMessage("Please type your message");

        }
        else {
            builder.setMessage("Please type your message");

        }
        builder.setPositiveButton("OK",(dialog, which) -> {

            feedbackedit.getText();

        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }

    /**
     * Reads every stored value again before super.onStart(), so changes made on other screens
     * since onCreate are picked up. gettextString is replaced by the saved text. The header and
     * prompt are not chosen again here.
     */
    @Override
    protected void onStart() {

        chooseCategories = getSharedPreferences("Choose", Context.MODE_PRIVATE);
        chooseNo = chooseCategories.getInt("Choosekey", 0);


        supportEnquiry=getSharedPreferences("Support",Context.MODE_PRIVATE);
        intentNo=supportEnquiry.getInt("Supportkey",0);

        businessEnquiry=getSharedPreferences("Business",Context.MODE_PRIVATE);
        businessIntentNo=businessEnquiry.getInt("Businesskey",0);

        getTextPref=getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
        gettextString=getTextPref.getString("TextKEY","");

        getIssueStringPref=getSharedPreferences("SHARED_PREFS1",Context.MODE_PRIVATE);
        getIssueString=getIssueStringPref.getString("IssueTextKEY","");
        getOrderIdString=getIssueStringPref.getString("OrderTextKEY","");

        super.onStart();
    }
}
