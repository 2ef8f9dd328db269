/*
 * Test rule that runs the app as a device would: before each test it takes the Robolectric
 * application, starts an AccountServer on loopback, points MainApplication's base URL property at
 * it, adds the default user and binds WatchService, and after the test it closes every screen, the
 * service and the server. Screens are kept in a stack of ActivityControllers that launch, follow,
 * back and closeFinished update the way the system's task would, so current() is always the top
 * one. Server replies arrive on other threads, so idle and waitFor advance the main looper in 10
 * ms steps with short real sleeps between them.
 */
package com.syvolia.dotApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nextouch.nextwatchapp.R;
import com.syvolia.dotApp.model.ble.WatchService;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.AccountServer;

/**
 * Starts the app as a user does, under Robolectric: the account server replacement on a free
 * loopback port, the host's part of the WatchService binding, then LogoActivity from the launcher
 * intent. Use as a rule: {@code @Rule public AppHarness app = new AppHarness();}.
 */
public class AppHarness extends ExternalResource {
    /** Real-time bound of every wait. */
    public static final long TIMEOUT_MS = 10000;

    /**
     * Replaced for each test in before(); its recorded requests and users are what tests assert
     * on.
     */
    public AccountServer server;
    /** An account on the server (tester@example.com / secret12, Test User). */
    public AccountServer.User user;
    /**
     * Replaced by restart(), so a reference read before a restart points at the old instance.
     */
    public MainApplication app;
    /**
     * Kept so after() and restart() can destroy the service they created.
     */
    private ServiceController<WatchService> watchService;
    /**
     * The top of the stack is the screen on top: push adds, peek reads, pop removes.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    @Override
    protected void before() throws Throwable {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        server = AccountServer.start();
        // Set before any screen launches, so every request the app makes goes to this server.
        System.setProperty(MainApplication.BASE_URL_PROPERTY, server.getBaseUrl());
        user = server.addUser("tester@example.com", "secret12", "Test", "User");
        bindWatchService();
    }

    @Override
    protected void after() {
        // Screens close top first, then the service, then the server; the property is cleared last
        // so no later test points at a stopped server.
        while (!activities.isEmpty()) {
            destroy(activities.pop());
        }
        watchService.destroy();
        server.stop();
        System.clearProperty(MainApplication.BASE_URL_PROPERTY);
    }

    /**
     * The host's part of MainApplication's startService + bindService: creates and starts
     * WatchService and hands its LocalBinder to the connections the app bound.
     */
    private void bindWatchService() {
        Intent intent = new Intent(app, WatchService.class);
        // Created, then started with flags 0 and start id 1 as a started service; onBind then
        // yields the binder.
        watchService = Robolectric.buildService(WatchService.class, intent).create().startCommand(0, 1);
        IBinder binder = watchService.get().onBind(intent);
        ComponentName name = new ComponentName(app, WatchService.class);
        // Later bindService calls for this component receive this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        // Connections bound before the service existed get onServiceConnected here by hand.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(name, binder);
        }
    }

    /**
     * Ends the app as its process would end and creates it anew on the same stored data: the
     * screens and WatchService close, a new MainApplication is created on the same base context
     * and bound to a new WatchService. Then start() or startLoggedIn() starts it again.
     */
    public void restart() {
        while (!activities.isEmpty()) {
            destroy(activities.pop());
        }
        watchService.destroy();
        // A new instance outside Robolectric's setup; attach through reflection gives it the first
        // application's base context, so shared preferences and stored data are the same files.
        app = new MainApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        // onCreate runs after attach, as at a real process start; the new WatchService is then
        // bound for the new app's connections.
        app.onCreate();
        bindWatchService();
    }

    /** Saves a login as an earlier session would have: prefs "email" and "token". */
    public void saveLogin(String email, String token) {
        // commit writes synchronously, so a splash started next reads the login.
        app.getSharedPreferences(MainApplication.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putString("email", email).putString("token", token).commit();
    }

    /** Launches the launcher activity with the launcher intent; returns LogoActivity (the splash). */
    public Activity start() {
        // The launch intent comes from the package manager, so the launcher activity declared for
        // this package is the one started.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Saves user's login, starts the app and follows the splash to MainActivity (My Watch). */
    public MainActivity startLoggedIn() {
        saveLogin(user.email, user.token);
        start();
        Activity main = follow();
        // 200 ms of looper time lets MainActivity's pending work run before the caller continues.
        idle(200);
        return (MainActivity) main;
    }

    /** Builds, creates, starts and resumes the activity an intent names, on top of the others. */
    public Activity launch(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; an
            // unknown class becomes an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible in order.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.push(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits (bounded) for the next activity the app starts and opens it as the system would: the
     * screen on top is paused and stopped (destroyed if it finished itself; all are with
     * FLAG_ACTIVITY_CLEAR_TASK). Returns the new activity.
     */
    public Activity follow() {
        final Intent[] next = new Intent[1];
        // The array cell lets the lambda keep the intent it took; getNextStartedActivity removes
        // it from the list, so each started intent is followed once.
        if (!waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null)) {
            throw new AssertionError("no activity started; on top: " + current());
        }
        // Under FLAG_ACTIVITY_CLEAR_TASK every screen is destroyed; otherwise the top is destroyed
        // only if it called finish, else paused and stopped.
        boolean clearTask = (next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        if (!activities.isEmpty()) {
            ActivityController<? extends Activity> top = activities.peek();
            if (clearTask || top.get().isFinishing()) {
                destroy(activities.pop());
            } else {
                top.pause().stop();
            }
        }
        // Clears the rest of the stack below the old top under CLEAR_TASK.
        while (clearTask && !activities.isEmpty()) {
            destroy(activities.pop());
        }
        return launch(next[0]);
    }

    /**
     * Presses Back on the screen on top. If it finishes, it is destroyed and the one under it
     * resumes. Returns the screen now on top (null when none is left).
     */
    public Activity back() {
        // Throws NullPointerException when no screen is left.
        current().onBackPressed();
        // 100 ms of looper time lets finish and any fragment pop take effect before the check.
        idle(100);
        closeFinished();
        return current();
    }

    /** Destroys the top screen if it has finished and resumes the one under it. */
    public void closeFinished() {
        if (!activities.isEmpty() && activities.peek().get().isFinishing()) {
            destroy(activities.pop());
            if (!activities.isEmpty()) {
                // The screen below goes through restart and resume, as when it comes back into
                // view.
                activities.peek().restart().resume();
            }
        }
    }

    /** The activity on top, or null. */
    public Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** The controller of the activity on top (for pause/resume/recreate). */
    public ActivityController<? extends Activity> controller() {
        // null when the stack is empty.
        return activities.peek();
    }

    /**
     * Runs the main looper for ms of its clock in 10 ms steps, giving threads (server replies)
     * a moment of real time at each step.
     */
    public void idle(long ms) {
        // Steps of 10 ms until ms is reached, so 100 gives 10 steps and 15 gives two, 20 ms in
        // all; each 1 ms sleep gives reply threads time to post.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            sleep(1);
        }
    }

    /** Idles the main looper in 10 ms steps until condition holds; false after TIMEOUT_MS of real time. */
    public boolean waitFor(BooleanSupplier condition) {
        // The deadline is real time, not looper time; the condition is tested before each step, so
        // a condition already true returns at once without idling.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // Each step advances 10 ms of looper time and sleeps 2 ms of real time for reply
            // threads.
            sleep(2);
        }
        return true;
    }

    /** The fragment shown in MainActivity's container (R.id.dotContainer), or null. */
    public Fragment shownFragment() {
        // Casts current(), so it throws when the top screen is not a FragmentActivity.
        return ((FragmentActivity) current()).getSupportFragmentManager().findFragmentById(R.id.dotContainer);
    }

    /** The text of the main toolbar's title. */
    public String title() {
        return ((TextView) current().findViewById(R.id.titleMainToolbar)).getText().toString();
    }

    /** Clicks the view with this id on the screen on top, then idles 100 ms. */
    public void click(int id) {
        View view = current().findViewById(id);
        if (view == null) {
            // A missing id fails with its resource name and the top screen, not a
            // NullPointerException.
            throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + current());
        }
        view.performClick();
        // 100 ms of looper time lets the click's follow-up work run before the test continues.
        idle(100);
    }

    private static void destroy(ActivityController<? extends Activity> controller) {
        // close takes the activity through the remaining lifecycle steps to destroyed.
        controller.close();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
