/*
 * Walks through the whole app for reading by eye rather than for assertions. Each screen gets 3 s,
 * then its texts and any showing popup are printed, and the first language is tapped wherever the
 * picker is visible.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: `mvn -B test -Dtest=RunApp`. Launches Splash against the back-end replacement, follows
 * every activity the app starts and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void start() {
        AppDriver driver = new AppDriver();
        Activity screen = driver.launch();
        // The loop ends when follow finds no further activity started within 10 s, so the run
        // stops at the first screen that starts nothing.
        while (screen != null) {
            AppDriver.idle(3000);
            System.out.println("=== " + screen.getClass().getSimpleName());
            for (String text : AppDriver.texts(screen)) {
                System.out.println("  " + text);
            }
            // The latest dialog may belong to an earlier screen, so it is printed only while it is
            // still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [popup] " + AppDriver.texts(dialog));
            }
            // On the language picker the person chooses the first language.
            android.view.View language = screen.findViewById(R.id.choose_language_button_one);
            if (language != null && language.isShown()) {
                System.out.println("  [tap] " + ((android.widget.TextView) language).getText());
                AppDriver.tap(language);
            }
            screen = driver.follow(10000);
        }
    }
}
