/*
 * Collects a support message in up to two steps on one screen and hands off to SendAllDetails. The
 * issue step saves non-empty text under "IssueTextKEY" in "SHARED_PREFS1". When the "Supportkey"
 * intent extra is 2 or 4, an order step follows that saves either the typed order ID or a fixed
 * "not purchased" sentence under "OrderTextKEY", plus 1 or 2 under "yesNokey". backNo records
 * which step is showing: 2 means the order step, and back then returns to the issue step instead
 * of closing the activity.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.example.sonyvpceh.printingapplication.About_us;
import com.example.sonyvpceh.printingapplication.AdMethod;
import com.example.sonyvpceh.printingapplication.R;

public class Enquiry_message extends AppCompatActivity {

    RadioButton yesRB, noRB;
    EditText issueET, orderET;
    RelativeLayout orderLayout, issueLayout, issuesNextLayout, orderNextLayout, orderEditLayout, issuesEditTextLayout, issueBack, orderBack;
    /**
     * Step marker used by onBackPressed: 2 means the order step is visible, and any other value
     * makes back finish the activity.
     */
    int backNo = 0;
    int intentNo;
    /**
     * The initial 1 is replaced in onCreate by the stored value, which defaults to 0.
     */
    int yesNo = 1;
    /**
     * Saved as the order text when the user does not choose Yes.
     */
    String noOrderId = "No, I have not purchased yet.";

    String getIssueString;
    String getOrderIdString;

    //Save Issue String Preferences
    SharedPreferences getIssueStringPref;

    //Save yesNo Preferences
    SharedPreferences yesPref;
    LinearLayout linearads3;
    FrameLayout frameLayout;
    SharedPreferences sharedPreferencesStopAd;
    boolean check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_message);
        issueLayout = findViewById(R.id.IssueLayout);
        orderLayout = findViewById(R.id.OrderLayout);
        issuesNextLayout = findViewById(R.id.IssuesNextLayout);
        orderNextLayout = findViewById(R.id.OrderNextLayout);
        issueET = findViewById(R.id.ExtraTextEdit);
        orderET = findViewById(R.id.OrderExtraTextEdit);
        orderEditLayout = findViewById(R.id.OrderEditTextLayout);
        issuesEditTextLayout = findViewById(R.id.IssuesEditTextLayout);
        yesRB = findViewById(R.id.YesRB);
        noRB = findViewById(R.id.NoRB);
        issueBack = findViewById(R.id.BackLayout);
        orderBack = findViewById(R.id.BackLayout1);


        getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
        getIssueString = getIssueStringPref.getString("IssueTextKEY", "");
        getOrderIdString = getIssueStringPref.getString("OrderTextKEY", "");
        yesPref = getSharedPreferences("yesNo", MODE_PRIVATE);
        yesNo = yesPref.getInt("yesNokey", 0);


        Intent intent = getIntent();
        // Taken from the launching intent, not from the "Support" preferences; it decides whether
        // the order step exists.
        intentNo = intent.getIntExtra("Supportkey", 0);

        NestedScrollView issueScrollView = findViewById(R.id.nested);
        // Touching the scroll area focuses the message field and asks for the keyboard; returning
        // false lets the NestedScrollView still handle the touch and scroll.
        issueScrollView.setOnTouchListener((v, event) -> {
            Log.d("YourActivity", "onTouch called on NestedScrollView");
            issueET.requestFocus();
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(issueET, InputMethodManager.SHOW_IMPLICIT);
            return false;
        });

        NestedScrollView orderScrollView = findViewById(R.id.nested1);
        orderScrollView.setOnTouchListener((v, event) -> {
            Log.d("YourActivity", "onTouch called on NestedScrollView");
            orderET.requestFocus();
            InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(orderET, InputMethodManager.SHOW_IMPLICIT);
            return false;
        });
        ImageView back = findViewById(R.id.back);

        back.setOnClickListener(view -> onBackPressed());
        ImageView about_us = findViewById(R.id.ll118);
        about_us.setOnClickListener(v -> {
            Intent intent1 = new Intent(Enquiry_message.this, About_us.class);
            startActivity(intent1);

        });

        issueBack.setOnClickListener(v -> onBackPressed());
        // The order text is cleared and the keyboard hidden before going back; with backNo at 2,
        // onBackPressed then shows the issue step again rather than finishing.
        orderBack.setOnClickListener(v -> {
            orderET.setText("");
            orderET.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(orderET.getWindowToken(), 0);
            onBackPressed();


        });

        issuesNextLayout.setOnClickListener(v -> {
            issueET.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(issueET.getWindowToken(), 0);

            // Only a completely empty field is rejected, so a message of just spaces passes and is
            // saved.
            if (issueET.getText().toString().equals("")) {
                messageDialog();
            } else {

                getIssueString = issueET.getText().toString();
                getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
                SharedPreferences.Editor editor = getIssueStringPref.edit();
                editor.putString("IssueTextKEY", getIssueString);
                editor.apply();

                // Example: an extra of 4 switches to the order step in place and sets backNo to 2,
                // while an extra of 0 or 1 opens SendAllDetails directly with "in" set to 1.
                if (intentNo == 2 || intentNo == 4) {

                    backNo = 2;
                    issueLayout.setVisibility(View.GONE);
                    orderLayout.setVisibility(View.VISIBLE);

                } else {
                    Intent intent2 = new Intent(Enquiry_message.this, SendAllDetails.class);
                    intent2.putExtra("in", 1);
                    startActivity(intent2);
                }
            }
        });
        orderNextLayout.setOnClickListener(v -> {
            // The order ID is required only when Yes is checked; if neither radio button is
            // checked, the else branch below stores yesNo 2 with the "not purchased" sentence.
            if (yesRB.isChecked() && orderET.getText().toString().equals("")) {
                orderIdDialog();

            } else {
                if (yesRB.isChecked()) {
                    yesNo = 1;
                    getOrderIdString = orderET.getText().toString();


                } else {
                    yesNo = 2;
                    getOrderIdString = noOrderId;
                }


                yesPref = getSharedPreferences("yesNo", MODE_PRIVATE);
                SharedPreferences.Editor editor = yesPref.edit();
                editor.putInt("yesNokey", yesNo);
                editor.apply();

                // backNo stays 2, so returning from SendAllDetails leaves the order step showing,
                // and back still leads to the issue step first.
                backNo = 2;
                getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = getIssueStringPref.edit();
                editor1.putString("OrderTextKEY", getOrderIdString);
                editor1.apply();
                Intent email = new Intent(Enquiry_message.this, SendAllDetails.class);
                startActivity(email);
            }
        });
        // Runs once after the layout is inflated, so the order field's initial visibility follows
        // the checked state defined in the layout.
        if (yesRB.isChecked()) {
            orderEditLayout.setVisibility(View.VISIBLE);
            issuesNextLayout.setVisibility(View.VISIBLE);
        } else {
            orderEditLayout.setVisibility(View.GONE);
        }
        // Each radio click only toggles the order field's visibility; the yes or no choice is read
        // later when the order step's next button is tapped.
        yesRB.setOnClickListener(v -> {
            yesRB.setChecked(true);
            orderEditLayout.setVisibility(View.VISIBLE);
        });
        noRB.setOnClickListener(v -> {
            noRB.setChecked(true);
            orderEditLayout.setVisibility(View.GONE);
        });


        linearads3 = findViewById(R.id.linearads3);
        linearads3.setVisibility(View.GONE);
        frameLayout = findViewById(R.id.fl_adplaceholder1);
        sharedPreferencesStopAd = getSharedPreferences("payment", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean("check", true);
        if (check) {
            AdMethod.ShowAds(this, frameLayout, linearads3);
        }
    }


    /**
     * The OK button just closes the dialog, and the user stays on the issue step to type a
     * message.
     */
    private void messageDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(Enquiry_message.this);
        alert.setTitle("Fill your Details");
        alert.setMessage("Please enter your message");
        alert.setPositiveButton("OK", (dialog, whichButton) -> issueET.getText());

        alert.create().show();
    }

    /**
     * Shown when Yes is checked but the order field is empty; closing it leaves the order step
     * open.
     */
    private void orderIdDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(Enquiry_message.this);
        alert.setTitle("Fill your Details");
        alert.setMessage("Please enter your Order ID");
        alert.setPositiveButton("OK", (dialog, whichButton) -> issueET.getText());

        alert.create().show();
    }

    @Override
    public void onBackPressed() {

        if (backNo == 2) {
            backNo = 1;
            issueLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
        } else {
            finish();
        }

    }

    @Override
    protected void onStart() {
        // Reloads the saved texts and yes/no value each time the screen becomes visible, after
        // SendAllDetails or any other screen may have changed them.
        getIssueStringPref = getSharedPreferences("SHARED_PREFS1", MODE_PRIVATE);
        getIssueString = getIssueStringPref.getString("IssueTextKEY", "");
        getOrderIdString = getIssueStringPref.getString("OrderTextKEY", "");
        yesPref = getSharedPreferences("yesNo", MODE_PRIVATE);
        yesNo = yesPref.getInt("yesNokey", 0);

        super.onStart();
    }
}
