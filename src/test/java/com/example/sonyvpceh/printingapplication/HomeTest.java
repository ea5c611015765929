/*
 * Checks button by button that each home button starts the matching activity.
 * peekNextStartedActivity reads the intent without removing it, so Screens.next can then take the
 * same intent and the test can confirm the built screen's class too.
 */
package com.example.sonyvpceh.printingapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachButtonOpensItsScreen() {
        SelectActivity home = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // The two arrays pair by index; adding a button needs its class at the same index.
        int[] buttons = {R.id.pdfFiles, R.id.textFiles, R.id.webPage, R.id.report, R.id.aboutUs};
        Class<?>[] screens = {MainActivity.class, textActivity.class, WebActivity.class, ReportActivity.class, About_us.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(home).peekNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Screens.next(home);
            assertEquals(screens[i], screen.getClass());
        }
    }
}
