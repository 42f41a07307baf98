/*
 * Test harness shared by the Robolectric tests. The constructor makes the shared process look new,
 * starts the stub back-end and grants location permissions. launch, start and follow turn the
 * intents the app records into created activities kept in screens. waitFor and idle move the main
 * looper's virtual time in 100 ms steps and sleep a little real time between, so background
 * threads can answer. The static helpers tap views, click drawer rows by name and read the visible
 * texts of windows and list rows for assertions.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app under Robolectric as a phone would: the launcher starts Splash, each activity the
 * app starts is created in turn, and the main looper is idled while the back-end answers.
 */
public class AppDriver {
    /**
     * Every activity this driver created, in creation order; none is removed or finished here.
     */
    public final List<Activity> screens = new ArrayList<Activity>();
    /**
     * The stub back-end the app talks to, reset at construction before the app is launched.
     */
    public final StubServer server;

    public AppDriver() {
        // Runs first, so background work and static state left by the test before are gone before
        // the server and the app start.
        startAsANewProcess();
        try {
            server = StubServer.start();
            server.reset();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so tests need no throws clause.
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The user allowed the location permission that Splash asks for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Robolectric runs the tests in one process. The background tasks of the test before finish and
     * deliver first, and the static state the app keeps is cleared, as a new process has neither.
     */
    private static void startAsANewProcess() {
        // The platform's pool is a ThreadPoolExecutor; the cast gives access to getActiveCount and
        // getQueue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            // A delivered task may start the next one, hence the rounds.
            for (int round = 0; round < 3; round++) {
                // An empty task: once it has run on the serial executor, every task queued there
                // before it has finished.
                FutureTask<Void> marker = new FutureTask<Void>(new Runnable() {
                    public void run() {
                    }
                }, null);
                AsyncTask.SERIAL_EXECUTOR.execute(marker);
                // A wait longer than 30 s throws a TimeoutException, and the constructor fails
                // with it wrapped.
                marker.get(30, TimeUnit.SECONDS);
                // The analytics module sends on its own thread.
                Field sender = com.mpanalytics.management.MpAnalyticsManager.class.getDeclaredField("sender");
                // The same marker is submitted there; submit wraps it in a new future, which
                // completes once the executor reaches it, even though the marker itself has
                // already run.
                sender.setAccessible(true);
                ((ExecutorService) sender.get(null)).submit(marker).get(30, TimeUnit.SECONDS);
                // Polls every 10 ms until the pool has no running or queued task, giving up once
                // the counter reaches 30000, which counts sleep time only.
                for (int waited = 0; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && waited < 30000; waited += 10) {
                    sleep(10);
                }
                // Runs what finished tasks posted to the main thread, such as their onPostExecute;
                // that may start more tasks, which the next round waits out.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Each call removes one recorded intent, so the loop ends with none left and
            // nextStarted in this test sees only its own.
            while (nextStarted() != null) {
                // The test before's screens are gone with its process.
            }
            // The ads module keeps its SQLite handlers in static fields, and the app-open ad slot its ad
            // and listener; the support library's FileProvider caches the folders of the test before.
            com.lorrevo.classes.Constants.adb = null;
            com.lorrevo.classes.Constants.cdb = null;
            clearStatic(com.lorrevo.management.MPInterstitialAdsAppOpen.class, "admobInterstitialManager");
            clearStatic(com.lorrevo.management.MPInterstitialAdsAppOpen.class, "listener");
            clearStatic(android.support.v4.content.FileProvider.class, "sCache");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A map is emptied in place and kept; any other value is set to null.
        if (field.get(null) instanceof Map) {
            ((Map<?, ?>) field.get(null)).clear();
        } else {
            field.set(null, null);
        }
    }

    /** Starts Splash as the launcher does. */
    public Splash launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The class name is set against the application's package, as a launcher intent names the
        // app's own Splash.
        intent.setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        return (Splash) start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup carries the activity through create, start, post-create, resume and visible,
            // as the system does before the user sees it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity intent the app started, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, so two calls give two different intents, and
        // null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Idles the main looper until the next activity is started (up to timeoutMs), and starts it. */
    public Activity follow(long timeoutMs) {
        // A one-element array, so the anonymous condition can hand back the intent it read.
        final Intent[] found = new Intent[1];
        waitFor(timeoutMs, new Callable<Boolean>() {
            public Boolean call() {
                found[0] = nextStarted();
                // Intents without a component, such as a chooser for other apps, are taken from
                // the queue and passed over while waiting.
                return found[0] != null && found[0].getComponent() != null;
            }
        });
        // Null when nothing at all was started within the timeout.
        return found[0] == null ? null : start(found[0]);
    }

    /** Launches the app, taps a language button of the picker (R.id.choose_language_button_one or _two)
     *  and returns the main screen once its drawer rows are in. */
    public Activity openMain(final int languageButtonId) {
        final Splash splash = launch();
        waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                // isShown also needs every ancestor to be visible, so a button inside a hidden
                // layout does not count.
                return splash.findViewById(languageButtonId).isShown();
            }
        });
        tap(splash.findViewById(languageButtonId));
        // The language tap starts the main activity, which follow creates once its intent appears.
        final Activity main = follow(10000);
        waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                ListView rows = (ListView) main.findViewById(R.id.home_page_drawer_content);
                // A non-empty adapter means the categories have arrived; the wait's result is
                // ignored, and after 10 s the screen is returned either way.
                return rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    /** Clicks the side menu row with the given name. */
    public static void tapDrawerRow(Activity main, String name) {
        ListView rows = (ListView) main.findViewById(R.id.home_page_drawer_content);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is an MpCategory matched exactly on its form name; the first match is
            // clicked.
            if (name.equals(((MpCategory) rows.getAdapter().getItem(i)).getFormName())) {
                // The adapter builds a new row view for the click, so a row scrolled off screen
                // can be clicked as well.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getAdapter().getItemId(i));
                // Runs what the click posted, such as the fragment change, before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing row fails the test at once instead of timing out later.
        throw new IllegalStateException("no drawer row " + name);
    }

    /** Idles the main looper (virtual time moves on) while real threads do their work. */
    public static void idle(long ms) {
        // idle(1000) takes 10 steps: 1000 ms of virtual time and about 200 ms of real time for
        // background threads.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Idles until the condition holds; false if it did not within timeoutMs of virtual time. */
    public static boolean waitFor(long timeoutMs, Callable<Boolean> condition) {
        // The condition is checked before the first step, so one that is already true returns at
        // once; timeoutMs 10000 gives up to 101 checks.
        for (long t = 0; t <= timeoutMs; t += 100) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception e) {
                // A condition that throws ends the wait with an unchecked exception rather than
                // being tried again.
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it; the sleep just ends
            // early.
            Thread.currentThread().interrupt();
        }
    }

    /** A finger's tap on the view: down then up, as the touch listeners and click handlers of the app expect. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events are at (1, 1) inside the view, and the up comes 50 ms after the down, well
        // under the long-press timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // View's click handling posts the click, so the looper is idled for it to run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The social header's share button, checked to be shown with its image, which carries the word "Share". */
    public static ImageView shownShareButton(Activity screen) {
        ImageView button = (ImageView) screen.findViewById(R.id.article_social_share_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        // getCreatedFromResId tells which drawable resource the image came from.
        assertEquals(R.drawable.header_share_button, shadowOf(button.getDrawable()).getCreatedFromResId());
        return button;
    }

    /** The visible view whose text is the given one, or null. */
    public static View findByText(View root, String text) {
        // A view that is not VISIBLE is skipped with all its children.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The trimmed text must match exactly; the search is depth-first, so the first match in
        // child order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow());
    }

    private static List<String> texts(Window window) {
        List<String> out = new ArrayList<String>();
        collect(window.getDecorView(), out);
        return out;
    }

    /** The texts of the list's rows on screen, headers and footers left out, in order. */
    public static List<String> rows(ListView list) {
        // Only rows on screen are child views. Headers take the positions before
        // getHeaderViewsCount, and footers those from getCount minus getFooterViewsCount. With 1
        // header, 3 items and 1 footer, getCount is 5 and positions 1 to 3 are read.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getPositionForView(list.getChildAt(i)) >= list.getHeaderViewsCount()
                    && list.getPositionForView(list.getChildAt(i)) < list.getCount() - list.getFooterViewsCount()) {
                collect(list.getChildAt(i), out);
            }
        }
        return out;
    }

    public static void collect(View view, List<String> out) {
        // Hidden or gone views are skipped together with their children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the rest are trimmed; the view is then searched as a
            // group too, depth-first in child order.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
