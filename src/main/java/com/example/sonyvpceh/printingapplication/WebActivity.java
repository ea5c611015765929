/*
 * Hosts an in-app browser whose current page can be sent to the system print service, and puts a
 * rate-this-app prompt in front of leaving the screen. onCreate wires the toolbar icons to one
 * WebView. MyBrowser keeps navigation inside that WebView and keeps the address field and the back
 * and forward icons in step. createWebPrintJob hands the page's print adapter to PrintManager. Two
 * counters in the private preferences file, stored under "key" and "key1", are reloaded in
 * onCreate and onStart. onBackPressed uses rate and the exit field to choose between ratingApp's
 * dialog and returning to SelectActivity.
 */
package com.example.sonyvpceh.printingapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class WebActivity extends AppCompatActivity {
    WebView webView;
    EditText urlText;
    String url;
    ImageView enter;
    ImageView home;
    ImageView refresh;
    ImageView back;
    ImageView forward;
    PrintManager mgr = null;
    Button print;
    SharedPreferences pref;
    /**
     * Store-page link that both share handlers append to their text, and that the rating dialog
     * opens once rate1 is non-zero.
     */
    String applink="https://play.google.com/store/apps/details?id=com.example.bulkprint";
    /**
     * exit is 0 until onBackPressed shows the rating dialog, then 2, so the next back press
     * navigates away and resets it to 0. rate and rate1 mirror the stored "key" and "key1" values,
     * where 0 keeps the prompt active and 3 is written once the user has answered it.
     */
    int exit,rate,rate1;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        ImageView backArrow=findViewById(R.id.back);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        // Both values default to 0 on first launch, so the first back press shows the rating
        // dialog. onStart reads the same values again each time the screen returns.
        pref=  getSharedPreferences("My Pref", MODE_PRIVATE);
        rate=pref.getInt("key", 0);
        rate1=pref.getInt("key1", 0);
        // Connectivity is checked only once, at creation. With no network the dialog offers
        // Settings, and either of its choices finishes this activity.
        if (hasConnection(this)) {
            Log.d("Kavel","Tarn");

        } else {
            showNetDisabledAlertToUser(this);

        }
        // Shares the app's store link as plain text through the system chooser.
        // onCreateOptionsMenu repeats the same handler for the action-bar share icon.
        ImageView share=findViewById(R.id.ll118);
        share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {


                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "Hey! Seen this Amazing Bulk Printing App. Click the link to download now! "+"\n\n "+applink);
                startActivity(Intent.createChooser(i, "Share link!"));
            }
        });
        back=findViewById(R.id.backButton);
        forward =findViewById(R.id.forwardButton);
        home =findViewById(R.id.home);
        refresh =findViewById(R.id.refresh);
        mgr=(PrintManager)getSystemService(Context.PRINT_SERVICE);
        urlText=findViewById(R.id.editText);
        enter=findViewById(R.id.enter);
        print=findViewById(R.id.print);

        webView=findViewById(R.id.webView);
        // Without this client, link taps could leave the WebView. MyBrowser keeps them here and
        // mirrors each URL into urlText.
        webView.setWebViewClient(new MyBrowser());
        webView.loadUrl("https://www.google.com");
        // The home button repeats this pair of calls. Each time, the address field is given the
        // start URL as well as the WebView.
        urlText.setText("https://www.google.com");
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and automatic image loading stay on for every page. The enter handler applies
        // the same settings again before each typed load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        enter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The typed text is passed to loadUrl unchanged. A value without a scheme is
                // therefore not expanded into a full URL.
                url=urlText.getText().toString();
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.loadUrl(url);

            }


        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goBack is only attempted when history exists, so on the first page the button
                // does nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (webView.canGoForward()) {
                    forward.setImageResource(R.drawable.forward);
                    webView.goForward();
                }
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                webView.loadUrl("https://www.google.com");
                urlText.setText("https://www.google.com");

            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refreshes by loading the WebView's current URL again, not by calling reload.
                webView.loadUrl(webView.getUrl());
            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click handler already runs on the UI thread, so runOnUiThread runs the print
                // job immediately, not later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createWebPrintJob(webView);
                    }
                });

            }
        });

    }
    /**
     * Builds a print job from the page currently in the WebView, which supplies its own
     * PrintDocumentAdapter. The default PrintAttributes leave page size and margins to the system
     * print dialog. The job is named after the app name followed by " Document".
     */
    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);


        PrintDocumentAdapter printAdapter =
                webView.createPrintDocumentAdapter();

        String jobName = getString(R.string.app_name) + " Document";

        // Create a print job with name and adapter instance
       printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }
    /**
     * Keeps navigation inside webView and keeps urlText showing the URL being loaded.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This runs for every load, including back, forward and refresh, so the address field
            // follows history navigation too.
            urlText.setText(url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true takes over the WebView's default handling,
            // so every link tap stays in this view.
            view.loadUrl(url);
            urlText.setText(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

            // The icons are chosen from the enabled flags left by the previous page. Only after
            // that are the flags updated for the page that just finished.
            if(back.isEnabled())
            back.setImageResource(R.drawable.b);
            else if(forward.isEnabled()) {
                forward.setImageResource(R.drawable.forward);

            }
            // The enabled flags follow the history available once this page has finished loading.
            back.setEnabled(view.canGoBack());
            forward.setEnabled(view.canGoForward());

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    /**
     * Checks Wi-Fi, then mobile data, then the active network, and returns true at the first one
     * that reports connected. It returns false only when all three are absent or disconnected.
     */
    public boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
    /**
     * Both buttons finish this activity. The Settings intent is started through the given context
     * and needs FLAG_ACTIVITY_NEW_TASK for that.
     */
    public void showNetDisabledAlertToUser(final Context context){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Would you like to enable it?")
                .setTitle("No Internet Connection")
                .setPositiveButton(" Enable Internet ",
                        (dialog, id) -> {
                                Intent goToSettings = new Intent(Settings.ACTION_SETTINGS);
                                goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(goToSettings);
                                finish();
                        });
        alertDialogBuilder.setNegativeButton(" Cancel ",
                (dialog, id) -> {
                        dialog.cancel();
                        finish();
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action);
        // The menu item's action view holds its own share icon. It sends the same subject and text
        // as the share icon set up in onCreate.
        ImageView shareapp=item.getActionView().findViewById(R.id.shareapp);
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "Hey! Seen this Amazing Bulk Printing App. Click the link to download now! "+"\n\n "+applink);
                startActivity(Intent.createChooser(i, "Share link!"));
            }
        });

        return true;
    }
    ////////////////////RATE APP///////////////////
    public void ratingApp(){
        // Shows a non-cancelable custom dialog, and every control in it dismisses the dialog. The
        // star row and the awesome button start the in-app review while rate1 is 0, and otherwise
        // store rate 3 and open the store page. reason stores rate 3 and later stores rate 0, and
        // both then return to SelectActivity. Any exception while building the dialog is only
        // printed.
        try
        {
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(WebActivity.this).create();
            // show() must come before setContentView, because a platform AlertDialog installs its
            // own content when first shown and would replace this layout. A BadTokenException from
            // a window that is going away is ignored.
            try{dialog.show();}catch(WindowManager.BadTokenException e){}
            dialog.setContentView(R.layout.rateus);
            dialog.setCancelable(false);
            final Button awesome = dialog.findViewById(R.id.bawesome);
            final Button reason = dialog.findViewById(R.id.breason);
            final Button later = dialog.findViewById(R.id.blater);

            LinearLayout starLinear=dialog.findViewById(R.id.StarLinear);
            starLinear.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // rate1 stays 0 until a review flow has completed successfully. The first tap
                    // therefore asks for an in-app review, and later taps go to the store page.
                    if(rate1==0){
                        showRateApp();
                        dialog.dismiss();
                    }else{
                        dialog.dismiss();
                        // Saving 3 under "key" makes onBackPressed skip the dialog when the screen
                        // is next started.
                        rate = 3;
                        pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("key", rate);
                        editor.apply();
                        Uri uri = Uri.parse(applink);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(goToMarket);
                    }
                }
            });
            awesome.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(rate1==0){
                        showRateApp();
                        dialog.dismiss();
                    }else{
                        dialog.dismiss();
                        rate = 3;
                        pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("key", rate);
                        editor.apply();
                        Uri uri = Uri.parse(applink);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(goToMarket);
                    }
                }
            });
            reason.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // Declining still counts as answered: rate 3 is saved, so the prompt is not
                    // offered again.
                    rate = 3;

                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    Intent i= new Intent(WebActivity.this,SelectActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }
            });


            later.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // Saving 0 keeps the prompt active, so onBackPressed can show this dialog
                    // again once exit is back at 0.
                    rate = 0;

                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    Intent i=new Intent(WebActivity.this,SelectActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Requests a ReviewInfo and then launches the review flow with it. When the launched flow
     * completes, rate1 is saved under "key1": 3 on success and 0 otherwise. If the request itself
     * fails, rate1 is set to 0 in memory only, and nothing is saved.
     */
    public void showRateApp() {
        ReviewManager manager = ReviewManagerFactory.create(WebActivity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(WebActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    if (task1.isSuccessful()) {
                        rate1 = 3;
                    }else{
                        rate1 = 0;
                    }
                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key1", rate1);
                    editor.apply();
                });
            } else {
                rate1 = 0;
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Example: with rate 0 and exit 0, the first back press shows the dialog and sets exit to
        // 2 instead of leaving. The next press, with exit 2, resets exit to 0 and returns to
        // SelectActivity with CLEAR_TOP.
        if((rate==0) && (exit==0)){
            ratingApp();
            exit = 2;
        }
        else {
            exit=0;
            Intent i = new Intent(this, SelectActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }
    @Override
    protected void onStart() {
        // Both counters are read again, so values saved by the dialog or the review flow are seen
        // on return. exit is not stored, and only onBackPressed sets it back to 0.
        pref=  getSharedPreferences("My Pref", MODE_PRIVATE);
        rate=pref.getInt("key", 0);
        rate1=pref.getInt("key1", 0);
        super.onStart();
    }


}
