/*
 * Lets the user type a title and content, checks that both are filled in, renders them into HTML
 * through a Mustache template, and prints the page from a WebView once it has loaded. A one-time
 * in-app purchase turns off banner ads by storing the "check" flag as false in the "payment"
 * preferences. A rate-the-app prompt is driven by the "key" and "key1" counters in "My Pref". The
 * billing connection starts in onCreate, and the remove-ads button only reacts after the product
 * details have loaded. Back navigation shows the rating dialog first while rate is 0, and
 * otherwise returns to SelectActivity.
 */
package com.example.sonyvpceh.printingapplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportActivity extends AppCompatActivity implements
    PurchasesUpdatedListener {

    EditText title, content;
    String c, t;
    /**
     * Product id that is queried and bought as an in-app item.
     */
    static final String ITEM_SKU = "stop.ads";
    SharedPreferences sharedPreferencesStopAd;
    /**
     * true means banner ads are shown; it becomes false once a purchase is recorded.
     */
    boolean check;
    Button print;
    AdView mAdView;
    TextInputLayout txt1, txt2;
    LinearLayout linearad, stopad;
    /**
     * rate mirrors the "key" preference and rate1 mirrors "key1"; exit exists only in memory and
     * is either 0 or 2.
     */
    int rate, rate1, exit;
    SharedPreferences pref;
    /**
     * Created lazily by getWebView and reused for every print from this activity.
     */
    private WebView wv = null;
    private PrintManager mgr = null;

    String applink = "https://play.google.com/store/apps/details?id=com.example.printapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        linearad = findViewById(R.id.linearadds2);
        stopad = findViewById(R.id.stopad);
        sharedPreferencesStopAd = getSharedPreferences("payment", MODE_PRIVATE);
        // The default of true means ads show until a purchase has written false.
        check = sharedPreferencesStopAd.getBoolean("check", true);

            pref = getSharedPreferences("My Pref", MODE_PRIVATE);
            rate = pref.getInt("key", 0);
            rate1 = pref.getInt("key1", 0);


        ImageView share = findViewById(R.id.ll118);
        share.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            String shareBody = "https://play.google.com/store/apps/details?id=com.example.printapp";
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Hey! Seen this Amazing Bulk Printing App. Click the link to download now! \n\n " + shareBody);
            startActivity(Intent.createChooser(intent, "Share link!"));
        });
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(v -> {
            onBackPressed();
        });

        // The ad container only becomes visible from onAdLoaded, so a failed load leaves it in its
        // layout's initial state.
        if (check) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView = findViewById(R.id.adView);
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                    linearad.setVisibility(View.VISIBLE);
                }
            });
        }
        // Runs on every creation and replaces the static mBillingClient each time.
        setupBillingClient();
        mgr = (PrintManager) getSystemService(PRINT_SERVICE);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        print = findViewById(R.id.print);
        txt1=findViewById(R.id.txt1);
        txt2=findViewById(R.id.txt2);

        // t and c capture the fields' text only at creation; the print handler reads the fields
        // directly instead.
        t = title.getText().toString();
        c = content.getText().toString();

        // The four checks cover every empty/non-empty combination and exactly one matches. For
        // example, an empty title with content "x" shows "Title is Empty" and sets the title
        // error. Only the case where both are non-empty prints.
        print.setOnClickListener(v -> {
            if (TextUtils.isEmpty(title.getText()) && !TextUtils.isEmpty(content.getText())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Title is Empty");
                builder.setPositiveButton("OK", (dialog, id) -> dialog.cancel());

                AlertDialog alert = builder.create();
                alert.show();
                title.setError("Title is required!");
            }
            if (!TextUtils.isEmpty(title.getText()) && TextUtils.isEmpty(content.getText())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Content is Empty");
                builder.setPositiveButton("OK", (dialog, id) -> dialog.cancel());

                AlertDialog alert = builder.create();
                alert.show();
                content.setError("Content is required!");
            }
            if (TextUtils.isEmpty(title.getText()) && TextUtils.isEmpty(content.getText())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Title and Content both are Empty");
                builder.setPositiveButton("OK", (dialog, id) -> dialog.cancel());

                AlertDialog alert = builder.create();
                alert.show();
            }
            if (!(TextUtils.isEmpty(title.getText())) && !(TextUtils.isEmpty(content.getText()))) {
                printReport();
            }
        });
    }

    private void printReport() {
        // The template comes from a string resource and is compiled on each print; its
        // placeholders are filled from the TpsReportContext getters.
        Template tpl = Mustache.compiler().compile(getString(R.string.report_body));
        WebView wv = prepPrintWebView(getString(R.string.tps_report));

        // loadData works asynchronously, and the print is started from onPageFinished, so the
        // client must be installed (in prepPrintWebView) before this load begins.
        wv.loadData(tpl.execute(new TpsReportContext(content.getText().toString(),title.getText().toString())),
            "text/html; charset=UTF-8", null);
    }

    private WebView prepPrintWebView(final String name) {
        WebView wv = getWebView();

        // Each call replaces the client on the shared WebView, so the job name is always the one
        // from the latest call.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                print(name, view.createPrintDocumentAdapter(),
                    new PrintAttributes.Builder().build());
            }
        });

        return (wv);
    }

    private PrintJob print(final String name,
                              final PrintDocumentAdapter printAdapter,
                              final PrintAttributes attrs) {
        // PrintJobMonitorService is started before every job is handed to the PrintManager.
        startService(new Intent(this, PrintJobMonitorService.class));

        // The returned PrintJob is not used by the caller in onPageFinished.
        return (mgr.print(name, printAdapter, attrs));
    }

    private WebView getWebView() {
        if (wv == null) {
            wv = new WebView(this);
        }

        return (wv);
    }

    private static class TpsReportContext {
        /**
         * Formats the report date as a four-digit year, month and day joined by hyphens, using the
         * US locale.
         */
        private static final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String title, msg;

        TpsReportContext(String m,String t) {
            msg = m;
            title=t;
        }

        String getReportDate() {
            return (fmt.format(new Date()));
        }

        String getMessage() {
            return (msg);
        }
        String getTitle() {
            return (title);
        }
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add the menu into the toolbar.
        getMenuInflater().inflate(R.menu.main, menu);
        // Requires the action item's view to contain a shareapp ImageView; otherwise this throws a
        // NullPointerException.
        ImageView share = menu.findItem(R.id.action).getActionView().findViewById(R.id.shareapp);
        share.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            String shareBody = "https://play.google.com/store/apps/details?id=com.example.printapp";
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Hey! Seen this Amazing Bulk Printing App. Click the link to download now! \n\n " + shareBody);
            startActivity(Intent.createChooser(intent, "Share link!"));
        });

        return true;
    }



    /**
     * Static and replaced on each setupBillingClient call, so it refers to the client of the most
     * recently created activity.
     */
    public static BillingClient mBillingClient;

    private void setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int responesCode = billingResult.getResponseCode();
                // Product details are queried only after a successful setup;
                // onBillingServiceDisconnected is empty, so a lost connection is not retried.
                if (responesCode == BillingClient.BillingResponseCode.OK) {

                    loadAllSKUs();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }

            public void loadAllSKUs() {
                List<String> skuList = new ArrayList<>();
                skuList.add(ITEM_SKU);

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {

                    // Process the result
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                        // The remove-ads button is wired only once details arrive, and it buys the
                        // first returned entry; an empty list throws inside the try and is only
                        // logged.
                        stopad.setOnClickListener(v -> {
                            try {
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))

                                    .build();
                                int responseCode = mBillingClient.launchBillingFlow(ReportActivity.this, billingFlowParams).getResponseCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });


            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        // With the billing library's response codes, 0 is OK, 1 is user cancelled and 7 is item
        // already owned.
        if (responseCode == 0) {

            boolean purchased = false;
            if (list != null) {
                for (Purchase purchase1 : list) {
                    if (purchase1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchased = true;
                    }
                }
            }

            // If any purchase is in the PURCHASED state, ads are turned off in the preferences and
            // in memory, and the app restarts at MainActivity.
            if (purchased) {
                SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                editor.putBoolean("check", false);
                editor.apply();
                check = false;
                finish();

                startActivity(new Intent(ReportActivity.this, MainActivity.class));
            }

            // Every purchase in the list is passed on, and handlePurchase consumes only those
            // already purchased.
            if (list != null) {

                for (Purchase purchase1 : list) {
                    handlePurchase(purchase1);
                }
            }

        } else if (responseCode == 1) {
            Log.d("a", "a");
        } else if (responseCode == 7) {

            // An already-owned item is treated as bought, but unlike the OK path the activity is
            // not restarted.
            SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
            editor.putBoolean("check", false);
            editor.apply();
            check = false;

        }
    }
    void handlePurchase(Purchase purchases) {
        // Pending purchases are skipped; a successful consume writes the ad flag as false once
        // more.
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchases.getPurchaseToken())
                .build();

            ConsumeResponseListener listener = (billingResult, purchaseToken) -> {

                Log.i("ContentValues", billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    SharedPreferences.Editor editor = sharedPreferencesStopAd.edit();
                    editor.putBoolean("check", false);

                    editor.apply();
                }
            };

            // Consuming the item makes it purchasable again; the listener runs asynchronously
            // after this call returns.
            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }


    @Override
    protected void onStart() {

            // Reloading here picks up counters written since onCreate, for example by the rating
            // dialog before the activity stopped.
            pref = getSharedPreferences("My Pref", MODE_PRIVATE);
            rate = pref.getInt("key",0); //0 is the default value.
            rate1 = pref.getInt("key1",0);

        super.onStart();
    }
    @Override
    public void onBackPressed() {
        // The first back press with rate 0 shows the dialog and sets exit to 2, and the next press
        // opens SelectActivity and resets exit. Once rate is stored as 3, back goes straight to
        // SelectActivity.
        if (rate==0&&exit==0) {
            ratingApp();
            exit=2;
        } else {
            exit=0;
            Intent intent=new Intent(ReportActivity.this,SelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public void ratingApp() {

        try {
            final AlertDialog dialog=new AlertDialog.Builder(ReportActivity.this).create();
            {
                try {
                    // The dialog is shown before its content view is set, so the custom rateus
                    // layout replaces the default alert layout.
                    dialog.show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
            dialog.setContentView(R.layout.rateus);
            dialog.setCancelable(false);
            Button awesome=dialog.findViewById(R.id.bawesome);
            Button reason=dialog.findViewById(R.id.breason);
            Button later=dialog.findViewById(R.id.blater);
            LinearLayout starlinear=dialog.findViewById(R.id.StarLinear);

            // The star row and the awesome button behave the same way. While rate1 is 0 they start
            // the in-app review; otherwise they store rate 3 and open the store listing.
            starlinear.setOnClickListener(v -> {

                if (rate1==0) {
                    showRateApp();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    rate=3;
                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    Uri uri = Uri.parse(applink);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });

            awesome.setOnClickListener(v -> {

                if (rate1==0) {
                    showRateApp();
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    rate=3;
                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key", rate);
                    editor.apply();
                    Uri uri = Uri.parse(applink);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }

            });

            // Stores rate 3 so the prompt is not shown again, then returns to SelectActivity.
            reason.setOnClickListener(v -> {
                dialog.dismiss();
                rate=3;
                pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.apply();
                Intent intent=new Intent(ReportActivity.this,SelectActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });

            // Stores rate 0 so the next back press shows the prompt again.
            later.setOnClickListener(v -> {
                dialog.dismiss();
                rate=0;
                pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("key", rate);
                editor.apply();
                Intent intent=new Intent(ReportActivity.this,SelectActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showRateApp() {
        ReviewManager manager = ReviewManagerFactory.create(ReportActivity.this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // rate1 is saved as 3 only when the review flow completes successfully. A failed request
        // sets it to 0 in memory without saving it.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(ReportActivity.this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if (task2.isSuccessful()) {
                        rate1 = 3;
                    } else {
                        rate1 = 0;
                    }

                    pref = getSharedPreferences("My Pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("key1", rate1);
                    editor.apply();
                });
            } else {
                //request not successful
                rate1 = 0;
            }
        });

    }


}
