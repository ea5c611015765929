/*
 * Robolectric tests of ReportActivity. They cover the dialog and field errors for an empty title
 * or content, the HTML page it renders and the PrintJobMonitorService started once that page
 * finishes. They also cover the remove-ads purchase results with the payment flag they write, and
 * the rating dialog on the first Back with the choices that answer it. printWith fills both
 * fields, presses print and returns the latest dialog message; adsOn reads the payment flag.
 */
package com.example.sonyvpceh.printingapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static ReportActivity open() {
        return Robolectric.buildActivity(ReportActivity.class).setup().get();
    }

    private static String printWith(ReportActivity report, String title, String content) {
        ((EditText) report.findViewById(R.id.title)).setText(title);
        ((EditText) report.findViewById(R.id.content)).setText(content);
        report.findViewById(R.id.print).performClick();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Null means no dialog appeared, that is, both fields passed the checks.
        return shown == null ? null : shadowOf(shown).getMessage().toString();
    }

    private static boolean adsOn() {
        // The default true makes a missing flag count as ads on; only a purchase writes false.
        return RuntimeEnvironment.getApplication().getSharedPreferences("payment", Context.MODE_PRIVATE).getBoolean("check", true);
    }

    @Test
    public void emptyFieldsShowTheirOwnDialog() {
        ReportActivity report = open();
        assertEquals("Title is Empty", printWith(report, "", "body"));
        assertEquals("Title is required!", ((EditText) report.findViewById(R.id.title)).getError().toString());
        // Reset clears the last dialog, so each check reads only the dialog its own press raised.
        ShadowAlertDialog.reset();
        assertEquals("Content is Empty", printWith(report, "Title", ""));
        assertEquals("Content is required!", ((EditText) report.findViewById(R.id.content)).getError().toString());
        ShadowAlertDialog.reset();
        assertEquals("Title and Content both are Empty", printWith(report, "", ""));
    }

    @Test
    public void filledReportRendersAndPrintsUnderTheMonitor() throws Exception {
        ReportActivity report = open();
        assertNull(printWith(report, "Weekly TPS", "All cover sheets attached."));

        // wv is private, so reflection reaches the WebView the report was loaded into.
        Field field = ReportActivity.class.getDeclaredField("wv");
        field.setAccessible(true);
        WebView page = (WebView) field.get(report);
        // The last loadData call holds the page built from the title, the content and today's
        // date.
        String html = shadowOf(page).getLastLoadData().data;
        assertTrue(html.contains("<h1>Weekly TPS</h1>"));
        assertTrue(html.contains("All cover sheets attached."));
        assertTrue(html.contains(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));

        // Firing onPageFinished by hand completes the page load, which is what starts the monitor
        // service.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
        Intent monitor = shadowOf(report).getNextStartedService();
        assertEquals(PrintJobMonitorService.class.getName(), monitor.getComponent().getClassName());

        // startCommand only schedules the first poll three seconds ahead, so the service is still
        // running here.
        PrintJobMonitorService service = Robolectric.buildService(PrintJobMonitorService.class, monitor).create().startCommand(0, 1).get();
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Five seconds passes the three-second poll; with no jobs queued or started, run calls
        // stopSelf.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("no print job is queued, so the monitor stops", shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void removeAdsStaysUnpaidUntilAPurchaseArrives() throws Exception {
        ReportActivity report = open();
        ShadowLooper.idleMainLooper();
        // hasOnClickListeners being false shows the remove-ads button was never wired.
        assertFalse("billing never got ready, so there is nothing to buy", report.findViewById(R.id.stopad).hasOnClickListeners());
        assertTrue(adsOn());

        // A cancelled purchase with a null list leaves the flag as it was.
        report.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertTrue(adsOn());

        Purchase bought = new Purchase("{\"productId\":\"stop.ads\",\"purchaseState\":0,\"purchaseToken\":\"token\"}", "signature");
        // An OK result with a purchase writes false, finishes the activity and starts
        // MainActivity.
        report.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));
        assertFalse(adsOn());
        assertTrue(report.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alreadyOwnedTurnsAdsOff() {
        // ITEM_ALREADY_OWNED turns ads off even with no purchase list.
        open().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        assertFalse(adsOn());
    }

    @Test
    public void firstBackAsksForARatingAndLaterGoesHome() {
        ReportActivity report = open();
        report.onBackPressed();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rating.findViewById(R.id.StarLinear));
        assertNull(shadowOf(report).getNextStartedActivity());

        rating.findViewById(R.id.blater).performClick();
        // Later stores 0 under key in My Pref and goes home with FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(0, report.getSharedPreferences("My Pref", 0).getInt("key", -1));
        Intent home = shadowOf(report).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void notReallyStopsAskingAndBackGoesStraightHome() {
        ReportActivity report = open();
        report.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.breason).performClick();
        // Not really stores 3, after which a new ReportActivity's Back skips the dialog and goes
        // straight home.
        assertEquals(3, report.getSharedPreferences("My Pref", 0).getInt("key", -1));
        shadowOf(report).getNextStartedActivity();

        ReportActivity again = open();
        ShadowAlertDialog.reset();
        again.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SelectActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
