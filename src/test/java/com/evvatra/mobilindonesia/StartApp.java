/*
 * Each stage waits on the main looper's faked clock, except the list load, which is polled in real
 * time. Screens that the app starts later are read from the splash, because the facade keeps the
 * splash as its activity.
 */
package com.evvatra.mobilindonesia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evvatra.mobilindonesia.view.component.MainActivity;
import com.evvatra.mobilindonesia.view.component.SplashActivity;
import com.evvatra.mobilindonesia.view.component.VehicleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import vehicleservice.VehicleService;

/**
 * The README's start command, not a test: Robolectric runs the app from SplashActivity with the
 * vehicle service stand-in serving, prints what each screen shows and saves it as target/screen-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the app, so the first fetch finds it serving.
        VehicleService service = new VehicleService(Paths.get("stubs/vehicles.json"));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Focus is given by hand so the splash animation runs. After 1.6 s it has finished, so
            // the capture shows it complete.
            splash.onWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            show("splash", splash);
            // 1.5 s more passes the 3 s mark, when the splash starts MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            GridView grid = main.findViewById(R.id.grdData);
            // Polls for up to 10 s, 100 rounds of 100 ms, idling the looper each round until the
            // fetched list has reached the grid's adapter.
            for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show("main", main);
            // Clicks the second cell. Position and id are both 1, matching the adapter's
            // position-as-id.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            // The vehicle screen is started through the facade's activity, the splash, so its
            // intent is read there.
            Intent vehicle = shadowOf(splash).getNextStartedActivity();
            show("vehicle", Robolectric.buildActivity(VehicleActivity.class, vehicle).setup().get());
        } finally {
            // The service is stopped even when a step throws.
            service.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        // Lets pending layout and posted work run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root, "  ");
        // The latest toast is not cleared between calls, so it may come from an earlier screen.
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        // Draws the whole decor view into a bitmap of its laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved target/screen-" + name + ".png");
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons and edit fields are TextViews too, so their text prints as well. Empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        // Children print depth-first at one shared indent.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
