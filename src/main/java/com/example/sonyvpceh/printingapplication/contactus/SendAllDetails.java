/*
 * Shows a summary of the enquiry built on earlier screens and sends it by email. onCreate reads
 * the category number, the support and business choice numbers, a purchase yes/no flag and the
 * saved texts from several SharedPreferences files, then fills three label/value rows through
 * nested branches. The Send handler builds a mailto intent with a fixed recipient and a subject
 * holding the app name. It picks a body from the same numbers and opens a chooser. onStart runs
 * after onCreate and reads all values again, so the body uses the latest stored texts. The row
 * labels, and the swname text copied into the body, come only from onCreate.
 */
package com.example.sonyvpceh.printingapplication.contactus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.sonyvpceh.printingapplication.About_us;
import com.example.sonyvpceh.printingapplication.AdMethod;
import com.example.sonyvpceh.printingapplication.R;

public class SendAllDetails extends AppCompatActivity {

    RelativeLayout send,back;
    SharedPreferences supportEnquiry,chooseCategories,yesPref;
    SharedPreferences businessEnquiry;
    /**
     * yesNo is 1 when a stored order ID should be shown. Any other value, including the default 0,
     * shows the "not purchased" text.
     */
    int businessIntentNo,yesNo;
    /**
     * intentNo is the support topic, 1 to 4, stored by Support_Enquiry. chooseNo selects business
     * (1), support (2) or feedback (3) layouts below.
     */
    int intentNo, chooseNo,in;
    TextView swname,swOrder,swIssue;
    TextView swname1,swOrder1,swIssue1;

    String gettextString,getIssueString,getOrderIdString;
    SharedPreferences getTextPref,getIssueStringPref;
    boolean check;
    LinearLayout linearads3;
    FrameLayout frameLayout;
    SharedPreferences sharedPreferencesStopAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_all_details);

        back = findViewById(R.id.BackLayout);
        swname = findViewById(R.id.SWName);
        swOrder = findViewById(R.id.SWOrder);
        swIssue = findViewById(R.id.SWIssue);

       swname1 = findViewById(R.id.SWName1);
        swOrder1 = findViewById(R.id.SWOrder1);
        swIssue1 = findViewById(R.id.SWIssue1);


        ImageView about_us=findViewById(R.id.ll118);
        about_us.setOnClickListener(v -> {
            startActivity(new Intent(SendAllDetails.this, About_us.class));
        });

        // Initialize your RelativeLayout here
        send = findViewById(R.id.SendLayout);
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

        yesPref=getSharedPreferences("yesNo",Context.MODE_PRIVATE);
        yesNo=yesPref.getInt("yesNokey",0);



        // Business category. The row value comes from businessIntentNo and the details from the
        // typed text, and the order row is hidden. For example, businessIntentNo 2 gives "Enquiry
        // For :" with " Reseller Partner Request".
        if (chooseNo==1){
            if (businessIntentNo==1){
                swname1.setText("Enquiry  For :");
                swname.setText(" Affiliated sign up Request");
            }else if (businessIntentNo==2){
                swname1.setText("Enquiry  For :");
                swname.setText(" Reseller Partner Request");
            }else if (businessIntentNo==3){
                // For other enquiries the name row is hidden. The texts set next are assigned but
                // not visible.
                swname1.setVisibility(View.GONE);
                swname.setVisibility(View.GONE);
                 swname1.setText("Other enquiry :");
                swname.setText(" Other enquiry");
            }
            swIssue1.setText("Enquiry details: ");
            swIssue.setText(gettextString);
            swOrder1.setVisibility(View.GONE);
            swOrder.setVisibility(View.GONE);
        }
        else if (chooseNo==2){
            if (intentNo==1){
                swname1.setText("Enquiry  For :");
                swname.setText("Unable to use a Feature");
            }else if (intentNo==2){
                swname1.setText("Enquiry  For :");
                swname.setText(" Query related to Purchase");
                if (yesNo==1){
                    swOrder1.setText("Order ID: ");
                    swOrder.setText(getOrderIdString);
                }else{
                    swOrder1.setText("Order ID: ");
                    swOrder.setText("No, I have not purchased yet.");
                }
            }else if (intentNo==3){
                swname1.setText("Enquiry  For :");
                swname.setText("Reporting a Bug");
            }else if (intentNo==4){
                swname1.setText("Enquiry  For :");
                swname.setText("Technical Support");
                if (yesNo==1){
                    swOrder1.setText("Order ID: ");
                    swOrder.setText(getOrderIdString);
                }else{
                    swOrder1.setText("Order ID: ");
                    swOrder.setText("No, I have not purchased yet.");
                }
            }
            swIssue1.setText("Issue Details: ");
            swIssue.setText(getIssueString);
        }else if (chooseNo==3){
            swname1.setVisibility(View.GONE);
            swname.setVisibility(View.GONE);
            swIssue1.setText("Feedback or Suggestion: ");
            swIssue.setText(gettextString);
        }

        // This local ImageView shadows the RelativeLayout field back, so the next line uses
        // this.back for the field.
        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());

        this.back.setOnClickListener(v -> onBackPressed());

        send.setOnClickListener(v -> {
            // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to apps that accept
            // mailto links.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this

            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@appvendor.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "User Enquiry From App:"+getString(R.string.app_name));

            // The body branches are checked in order, and each body repeats the greeting with the
            // app name. Business choices 1 and 2 include the swname label text and the typed text.
            if (chooseNo==1 && businessIntentNo==1){
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Dear AppVendor.example Support Team,"+" I downloaded your App "+getString(R.string.app_name)+" and I have following query:\n\n"+
                                "Support Request for:"+
                                swname.getText().toString()+"\n\n" +"Enquiry details:\n"+gettextString );
            }else if (chooseNo==1 && businessIntentNo==2){
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Dear AppVendor.example Support Team,"+" I downloaded your App "+getString(R.string.app_name)+" and I have following query:\n\n"+
                                "Support Request for:"+
                                swname.getText().toString()+"\n\n"+
                                "Enquiry details:\n"+gettextString);
            }
            else if (chooseNo==2 && (intentNo==1 || intentNo==3)) {
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Dear AppVendor.example Support Team,"+" I downloaded your App "+getString(R.string.app_name)+" and I have following query:\n\n"+
                                "Support Request for:"+
                                swname.getText().toString()+"\n\n"+
                                " Issue Details:\n"+
                                getIssueString+"\n");
            }
            else if (chooseNo==2) {
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Dear AppVendor.example Support Team,"+" I downloaded your App "+getString(R.string.app_name)+" and I have following query:\n\n"+
                                "Support Request for:"+
                                swname.getText().toString()+"\n\n"+
                                " Issue Details:\n"+
                                getIssueString+"\n"+
                                "Order Id:"+
                                getOrderIdString);
            }
            else if (chooseNo==3){
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Dear AppVendor.example Support Team,"+" I downloaded your App "+getString(R.string.app_name)+" and I have following query:\n\n"+
                               "Feedback or suggestion:\n"+
                                gettextString);
            }
            else if (chooseNo==1 && businessIntentNo==3) {
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Dear AppVendor.example Support Team," + " I downloaded your App " + getString(R.string.app_name) + " and I have following query:\n\n" + " Enquiry details:\n" +
                                gettextString);
            }


            // The chooser is started inside try. If no activity can handle it, the
            // ActivityNotFoundException is caught and a toast is shown instead of the app
            // crashing.
            try {
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SendAllDetails.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
            Log.e("Abc","Choose"+chooseNo+
                    "Yes No:-"+yesNo+"intentNo"+intentNo+"businessIntentNo"+businessIntentNo
            );

        });
        linearads3 = findViewById (R.id.linearads3);
        linearads3.setVisibility (View.GONE);
        frameLayout = findViewById (R.id.fl_adplaceholder1);

        sharedPreferencesStopAd = getSharedPreferences ("payment", Context.MODE_PRIVATE);
        check = sharedPreferencesStopAd.getBoolean ("check", true);
        // Ads are requested unless the "payment" preference holds check as false. Without a stored
        // value the default true applies.
        if (check) {
            AdMethod.ShowAds (SendAllDetails.this, frameLayout, linearads3);
        }
    }

    /**
     * Calls super first, then reads every stored value again, including yesNo. Later taps on Send
     * use these fresh values with the labels set in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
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

        yesPref=getSharedPreferences("yesNo",Context.MODE_PRIVATE);
        yesNo=yesPref.getInt("yesNokey",0);

        Log.e("Abc","Choose"+chooseNo+
                "yes no:-"+yesNo+
                "intentNo"+intentNo+"businessIntentNo"+businessIntentNo
        );
    }
}
