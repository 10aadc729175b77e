/*
 * Launches the app's launcher activity against a locally started replacement server, waits for the
 * splash to hand over to the next activity, lets that activity settle, and renders its whole
 * window into a PNG. The server address is published as a system property before any activity is
 * built, and it is removed after the class's tests finish. Robolectric only records started
 * activities and does not run them, so each activity is built by hand from the intent the previous
 * one produced.
 */
package com.welvelio.callshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welvelio.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would (the manifest's launcher, in CallShowApplication, with the
 * replacement server as its host), lets the splash run into the main screen and saves that screen
 * to target/screens/main.png. Run: mvn -B -o test -Dtest=StartAppScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppScreenshot {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReplacementServer();
        // The string returned by start becomes the callshow.server property, which must be set
        // before the launcher activity is built below.
        System.setProperty("callshow.server", server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so later test classes in the same JVM do not inherit this server's address.
        System.clearProperty("callshow.server");
        server.stop();
    }

    @Test
    public void startAppAndSaveScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher's class name is resolved by reflection from the manifest, so the test
        // follows whichever activity the manifest marks as launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        // Runs up to 300 rounds of 100 ms main-looper time, about 30 s of simulated time, waiting
        // for the splash to start its successor; the loop ends as soon as one is recorded.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If the splash started nothing within those rounds, next is still null and this line
        // throws, which fails the test.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs fifty rounds, each with 100 ms of real sleep and 100 ms of looper time: the sleep
        // lets work on background threads finish, and the idle delivers its results on the main
        // thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View decor = main.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi, where one dp is two pixels;
        // the decor view is measured and laid out to that size by hand before drawing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        // Creates target/screens when needed; the PNG is overwritten on each run.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + main.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
    }
}
