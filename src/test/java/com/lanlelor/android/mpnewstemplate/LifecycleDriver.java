/*
 * Keeps a stack of ActivityControllers to move screens through the lifecycle in a phone's order.
 * start pauses the top screen, builds and sets up the new one, then stops the screen below, and
 * destroys it if it was finishing. back, home and reopen walk the stack in the other direction.
 * The constructor resets a static counter of ApplicationSessionActivity, so each driver starts as
 * a new process. mainScreen runs the first-run path from launch to the main screen.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * AppDriver that also gives the screens the lifecycle and task a phone gives them: the screen a new
 * one covers is paused before and stopped after the new one shows (and destroyed when it finished),
 * back returns to the screen below, home sends the app to the background and reopen brings it back.
 */
public class LifecycleDriver extends AppDriver {
    /**
     * Controllers in the order they started; the last one is on top. An entry is removed on back,
     * or when a finishing screen is covered.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    public LifecycleDriver() {
        // A new process: no screen of an earlier test still counts as started.
        try {
            // startedActivities is private and static, so it is set by reflection. Without this
            // reset, a value left by an earlier test in the same JVM would carry over.
            Field started = ApplicationSessionActivity.class.getDeclaredField("startedActivities");
            started.setAccessible(true);
            started.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Activity start(Intent intent) {
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            // The covered screen pauses before the new one is created.
            below.pause();
        }
        ActivityController<? extends Activity> controller;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, intent);
            // Only the first screen of the task is its root, not one started over a screen that stays.
            shadowOf(controller.get()).setIsTaskRoot(below == null || below.get().isFinishing());
            // Robolectric's setup runs create, start, postCreate, resume and visible.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) {
            // The covered screen stops only after the new one is visible.
            below.stop();
            // A screen that called finish before starting this one is destroyed now and leaves the
            // stack.
            if (below.get().isFinishing()) {
                below.destroy();
                stack.remove(below);
            }
        }
        stack.add(controller);
        // Also recorded in the screens list inherited from AppDriver.
        screens.add(controller.get());
        return controller.get();
    }

    /**
     * From the launcher to the main screen as a first-time user: the first language on the picker,
     * then the section help closed with a tap. Returns the main screen.
     */
    public DrawerLayoutActivity mainScreen() {
        Activity splash = launch();
        // Gives the splash time to show its language picker or to move on.
        idle(3000);
        View language = splash.findViewById(R.id.choose_language_button_one);
        // The picker is tapped only when it shows.
        if (language != null && language.isShown()) {
            tap(language);
        }
        DrawerLayoutActivity main = (DrawerLayoutActivity) follow(10000);
        idle(3000);
        closeHelp(main);
        return main;
    }

    /** Closes the first-run section help of the main screen with a tap, if it shows. */
    public static void closeHelp(DrawerLayoutActivity main) {
        View help = findByText(main.getWindow().getDecorView(), main.getString(R.string.drawer_section_help));
        if (help != null) {
            // The overlay itself takes the touch, not its text.
            while (((View) help.getParent()).getId() != android.R.id.content) {
                help = (View) help.getParent();
            }
            tap(help);
            idle(1500);
        }
    }

    public ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The back key on the top screen; when it finishes, the screen below shows again. Returns the screen shown. */
    public Activity back() {
        ActivityController<? extends Activity> leaving = top();
        // onBackPressed is called directly; the screen itself decides whether it finishes.
        leaving.get().onBackPressed();
        idle(200);
        if (leaving.get().isFinishing()) {
            // Phone order: the leaving screen pauses, the one below restarts and resumes, and then
            // the leaving screen stops and is destroyed.
            leaving.pause();
            stack.remove(leaving);
            ActivityController<? extends Activity> below = top();
            if (below != null) {
                below.restart().resume();
            }
            leaving.stop().destroy();
        }
        // Null once the last screen has been backed out of.
        return top() == null ? null : top().get();
    }

    /** The home key: the top screen is paused and stopped. */
    public void home() {
        // Nothing is popped, so reopen resumes the same controller.
        top().pause().stop();
    }

    /** The app is opened again from the recent apps: the top screen restarts (restart() also runs onStart). */
    public void reopen() {
        top().restart().resume();
    }
}
