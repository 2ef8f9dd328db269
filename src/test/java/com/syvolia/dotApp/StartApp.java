/*
 * Runs the app's cold start under Robolectric on a 360x640 dp xhdpi screen and reports the screen
 * it reaches. When asked, it first writes a saved login. Then start() launches the app, follow()
 * moves to the activity started next, and half a second of idling lets that screen settle. Finally
 * the window is drawn into a bitmap and written as a PNG. AppHarness, as a rule, does the server
 * and app set-up, so each step goes through it.
 */
package com.syvolia.dotApp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test; surefire's default includes leave it out):
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.saved=true]
 * Robolectric hosts the app as a phone would: the server replacement comes up, the host creates
 * MainApplication and binds WatchService, LogoActivity is launched with the launcher intent and the
 * splash runs. It prints the screen reached and saves it as target/start-screen.png. With
 * start.saved=true the data file's demo user (demo@example.com) is saved as the last login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public AppHarness app = new AppHarness();

    @Test
    public void start() throws Exception {
        System.out.println("Server replacement at " + app.server.getBaseUrl());
        // Boolean.getBoolean reads a JVM system property, so -Dstart.saved=true on the command
        // line takes this branch. The login is saved before start() so that the splash can already
        // see it.
        if (Boolean.getBoolean("start.saved")) {
            app.saveLogin("demo@example.com", app.server.findUser("demo@example.com").token);
        }
        System.out.println("Started: " + app.start().getClass().getName());
        Activity screen = app.follow();
        app.idle(500);
        String reached = screen.getClass().getName();
        // The fragment's name and title are added only for a fragment activity that shows a
        // fragment; otherwise only the activity class is reported.
        if (screen instanceof android.support.v4.app.FragmentActivity && app.shownFragment() != null) {
            Fragment fragment = app.shownFragment();
            reached += ", " + fragment.getClass().getSimpleName() + " \"" + app.title() + "\"";
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size after the idle above, and native graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the file lands in the build's target
        // folder. PNG is lossless, so the quality argument 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached screen: " + reached + "; saved target/start-screen.png");
    }
}
