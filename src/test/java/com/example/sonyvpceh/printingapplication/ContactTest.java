/*
 * Robolectric tests that walk the contact flow by clicks and typed text. Each flow starts in
 * About_us, goes through the business, support, feedback or technician entry, and ends at the
 * SendAllDetails summary and its mail intent. The helpers chain those steps, each returning the
 * screen the last click opened. Further tests cover empty-field dialogs, two-step Back, the
 * payment flag's effect on ad placeholders, and textActivity's about icon.
 */
package com.example.sonyvpceh.printingapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.sonyvpceh.printingapplication.contactus.Choose_Bussiness_support;
import com.example.sonyvpceh.printingapplication.contactus.Enquiry_message;
import com.example.sonyvpceh.printingapplication.contactus.FeedBack;
import com.example.sonyvpceh.printingapplication.contactus.SendAllDetails;
import com.example.sonyvpceh.printingapplication.contactus.Support_Enquiry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /** From About, through Contact us, to the screen behind the given button. */
    private static <T extends Activity> T contact(int button) {
        // setup() creates, starts and resumes the activity, so its views and click listeners exist
        // before the first click.
        About_us about = Robolectric.buildActivity(About_us.class).setup().get();
        about.findViewById(R.id.contact).performClick();
        // The type each call is assigned to picks T, so a flow that lands on an unexpected screen
        // fails at that assignment.
        Choose_Bussiness_support choose = Screens.next(about);
        choose.findViewById(button).performClick();
        return Screens.next(choose);
    }

    private static <T extends Activity> T type(Activity screen, int field, String text, int next) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(next).performClick();
        return Screens.next(screen);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses send and returns the mail it hands to the chooser. */
    private static Intent send(SendAllDetails summary) {
        summary.findViewById(R.id.SendLayout).performClick();
        // The started intent carries the mail inside EXTRA_INTENT, as a chooser does; reading it
        // also takes it off the started-activity queue.
        Intent mail = shadowOf(summary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data carries no address; the recipient is the first EXTRA_EMAIL entry, checked next.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@appvendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("User Enquiry From App:Bulk Printing", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    @Test
    public void resellerEnquiryEndsInItsMail() {
        Activity business = contact(R.id.BusinessRadioButton);
        business.findViewById(R.id.ResellerLayout).performClick();
        FeedBack form = Screens.next(business);
        assertEquals("I am interested in Reseller partnership opportunities", text(form, R.id.TextView));

        SendAllDetails summary = type(form, R.id.ExtraTextEdit, "We sell in 12 shops", R.id.FeedBackNextLayout);
        // The label keeps a leading space, which the body joins to its prefix: "Support Request
        // for:" plus " Reseller Partner Request" gives the text checked below.
        assertEquals(" Reseller Partner Request", text(summary, R.id.SWName));
        String body = send(summary).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Support Request for: Reseller Partner Request"));
        assertTrue(body.endsWith("Enquiry details:\nWe sell in 12 shops"));
    }

    @Test
    public void purchaseQueryCarriesItsOrderId() {
        Support_Enquiry support = contact(R.id.SupportRadioButton);
        support.findViewById(R.id.BusinessLayout).performClick();
        Enquiry_message message = Screens.next(support);
        ((EditText) message.findViewById(R.id.ExtraTextEdit)).setText("Paid twice");
        // With text present, this Next stays on the same screen and reveals the order step instead
        // of leaving.
        message.findViewById(R.id.IssuesNextLayout).performClick();
        assertEquals(View.VISIBLE, message.findViewById(R.id.OrderLayout).getVisibility());

        SendAllDetails summary = type(message, R.id.OrderExtraTextEdit, "GPA.1234", R.id.OrderNextLayout);
        assertEquals(" Query related to Purchase", text(summary, R.id.SWName));
        assertEquals("GPA.1234", text(summary, R.id.SWOrder));
        assertEquals("Paid twice", text(summary, R.id.SWIssue));
        // The body puts the issue first and the order id last, each after a newline.
        assertTrue(send(summary).getStringExtra(Intent.EXTRA_TEXT).endsWith(" Issue Details:\nPaid twice\nOrder Id:GPA.1234"));
    }

    @Test
    public void featureQueryGoesStraightToTheSummary() {
        Support_Enquiry support = contact(R.id.SupportRadioButton);
        support.findViewById(R.id.DataLayout).performClick();
        // This path has no order step: the first Next leads straight to the summary, and the body
        // ends with the issue and a newline, with no order line.
        SendAllDetails summary = type(Screens.next(support), R.id.ExtraTextEdit, "Print is greyed out", R.id.IssuesNextLayout);
        assertEquals("Unable to use a Feature", text(summary, R.id.SWName));
        String body = send(summary).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.endsWith(" Issue Details:\nPrint is greyed out\n"));
    }

    @Test
    public void feedbackEndsInItsMail() {
        FeedBack form = contact(R.id.FeedBackRadioButton);
        assertEquals("Feedback or suggestion", text(form, R.id.HeaderText));
        SendAllDetails summary = type(form, R.id.ExtraTextEdit, "Add duplex", R.id.FeedBackNextLayout);
        assertEquals("Add duplex", text(summary, R.id.SWIssue));
        assertTrue(send(summary).getStringExtra(Intent.EXTRA_TEXT).endsWith("Feedback or suggestion:\nAdd duplex"));
    }

    @Test
    public void emptyFieldsAskAndGoNowhere() {
        FeedBack form = contact(R.id.FeedBackRadioButton);
        form.findViewById(R.id.FeedBackNextLayout).performClick();
        assertEquals("Please type your message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(form).getNextStartedActivity());

        Support_Enquiry support = contact(R.id.SupportRadioButton);
        support.findViewById(R.id.FileLayout).performClick();
        Enquiry_message message = Screens.next(support);
        // The file query also has an order step, so it is checked in order: first an empty
        // message, then, once text is in, an empty order id.
        message.findViewById(R.id.IssuesNextLayout).performClick();
        assertEquals("Please enter your message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) message.findViewById(R.id.ExtraTextEdit)).setText("Crash");
        message.findViewById(R.id.IssuesNextLayout).performClick();
        message.findViewById(R.id.OrderNextLayout).performClick();
        assertEquals("Please enter your Order ID", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // None of the three presses on this screen started an activity.
        assertNull(shadowOf(message).getNextStartedActivity());

        // Back walks the steps: the first press returns from the order step to the issue step, and
        // the second finishes the screen.
        message.onBackPressed();
        assertEquals(View.VISIBLE, message.findViewById(R.id.IssueLayout).getVisibility());
        message.onBackPressed();
        assertTrue(message.isFinishing());
    }

    /** A long message scrolls in the summary, so Send stays on a small screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void techSupportTakesTheSupportPath() {
        About_us about = Robolectric.buildActivity(About_us.class).setup().get();
        about.findViewById(R.id.techsupport).performClick();
        // TechnicianActivity stores the support choice, opens Support_Enquiry and finishes, so it
        // is passed through to reach that screen.
        Activity technician = Screens.next(about);
        Support_Enquiry support = Screens.next(technician);
        support.findViewById(R.id.PasswordLayout).performClick();
        // One line plus 21 lines of "step" makes a 22-line message, long enough to push Send down
        // on a 360 by 640 dp screen unless the summary scrolls.
        String message = "Crash on open" + "\nstep".repeat(21);
        SendAllDetails summary = type(Screens.next(support), R.id.ExtraTextEdit, message, R.id.IssuesNextLayout);
        assertEquals("Reporting a Bug", text(summary, R.id.SWName));
        assertEquals("Issue Details: ", text(summary, R.id.SWIssue1));
        // Runs pending main-thread work before Send's on-screen area is measured.
        ShadowLooper.idleMainLooper();
        assertTrue("Send is off the screen", summary.findViewById(R.id.SendLayout).getGlobalVisibleRect(new Rect()));
        send(summary);
    }

    @Test
    public void adsAreSetUpOnlyWhileUnpaid() {
        About_us about = Robolectric.buildActivity(About_us.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With no payment flag stored, ads are set up and the placeholder holds exactly one banner
        // view.
        assertEquals(1, ((FrameLayout) about.findViewById(R.id.fl_adplaceholder1)).getChildCount());
        // No ad loads in the test, so the onAdLoaded listener never shows the ad row.
        assertEquals("the stand-in serves no ad", View.GONE, about.findViewById(R.id.linearads3).getVisibility());

        // False under check marks ads as paid for; apply() updates the in-memory preferences at
        // once, so the next activity reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("payment", Context.MODE_PRIVATE).edit().putBoolean("check", false).apply();
        about = Robolectric.buildActivity(About_us.class).setup().get();
        // A fresh About_us, built after the flag changed, adds nothing to the placeholder, and
        // neither does the contact screen it opens.
        assertEquals(0, ((FrameLayout) about.findViewById(R.id.fl_adplaceholder1)).getChildCount());
        about.findViewById(R.id.contact).performClick();
        Choose_Bussiness_support choose = Screens.next(about);
        assertEquals(0, ((FrameLayout) choose.findViewById(R.id.fl_adplaceholder1)).getChildCount());
    }

    @Test
    public void textMenuAboutIconOpensAbout() {
        textActivity text = Robolectric.buildActivity(textActivity.class).setup().get();
        // Pending main-thread work runs first; then the about icon must start About_us.
        ShadowLooper.idleMainLooper();
        text.findViewById(R.id.about).performClick();
        assertEquals(About_us.class.getName(), shadowOf(text).getNextStartedActivity().getComponent().getClassName());
    }
}
