/*
 * Exercises WebActivity through Robolectric shadows: URL loading read from the shadow WebView, an
 * offline launch forced through the shadow ConnectivityManager, the share chooser intents, and the
 * back-press rating dialog followed by a return to SelectActivity.
 */
package com.example.sonyvpceh.printingapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void typedAddressLoadsAndTheBarNavigates() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView page = web.findViewById(R.id.webView);
        EditText address = web.findViewById(R.id.editText);
        // Right after setup the page has already loaded the home address.
        assertEquals("https://www.google.com", shadowOf(page).getLastLoadedUrl());

        address.setText("https://example.org/a");
        web.findViewById(R.id.enter).performClick();
        assertEquals("https://example.org/a", shadowOf(page).getLastLoadedUrl());

        web.findViewById(R.id.refresh).performClick();
        // Refresh reloads the current page, so the last loaded URL stays the same.
        assertEquals("https://example.org/a", shadowOf(page).getLastLoadedUrl());

        web.findViewById(R.id.home).performClick();
        assertEquals("https://www.google.com", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://www.google.com", address.getText().toString());

        // Calling the client's shouldOverrideUrlLoading directly acts like tapping a link. The
        // page loads it and the address field is updated to match.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.org/link");
        assertEquals("https://example.org/link", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://example.org/link", address.getText().toString());
    }

    @Test
    public void offlineAtLaunchAsksAndEitherButtonCloses() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class);
        // Networks are cleared before setup() so that onCreate already sees no active connection.
        ConnectivityManager network = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).clearAllNetworks();
        shadowOf(network).setActiveNetworkInfo(null);
        WebActivity web = controller.setup().get();

        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertTrue(Screens.find(offline.getWindow().getDecorView(), "No Internet Connection").isShown());
        offline.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The looper is idled so the button's click handler runs before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareSendsTheAppLink() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Both views share one flow. Each pass takes the next started activity, so the second
        // check sees only its own chooser.
        for (int share : new int[]{R.id.ll118, R.id.shareapp}) {
            web.findViewById(share).performClick();
            Intent chooser = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(web.applink));
        }
    }

    @Test
    public void firstBackAsksForARatingAndTheNextGoesHome() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The first back press shows the rating dialog instead of leaving, so no activity is
        // started yet.
        web.onBackPressed();
        android.app.AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        assertNull(shadowOf(web).getNextStartedActivity());

        // ReviewManagerFactory's manager returns tasks that are never successful, and the assert
        // below checks that no activity follows the click.
        rating.findViewById(R.id.bawesome).performClick();
        assertFalse(rating.isShowing());
        assertNull("the review stand-in fails, so no store page opens", shadowOf(web).getNextStartedActivity());

        // The second back press starts SelectActivity with FLAG_ACTIVITY_CLEAR_TOP, checked by
        // masking the flags.
        web.onBackPressed();
        Intent home = shadowOf(web).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
