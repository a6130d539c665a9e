/*
 * Robolectric tests of app start: the splash text, its timed fade-in and hand-off to MainActivity,
 * the one-time launcher shortcut, LogCommand's levels, and ActivityFactory's screen names.
 */
package com.evvatra.mobilindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.view.component.ActivityFactory;
import com.evvatra.mobilindonesia.view.component.MainActivity;
import com.evvatra.mobilindonesia.view.component.SplashActivity;
import com.evvatra.mobilindonesia.view.component.VehicleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.puremvc.java.multicore.patterns.facade.Facade;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshCore() {
        // Removing the core makes the next getInstance build a new ApplicationFacade, so no
        // activity or registration carries over from an earlier test.
        Facade.removeCore(ApplicationFacade.NAME);
    }

    @Test
    public void splashShowsNameAndVersionAnimatesThenStartsMainAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash passes itself to startUp, so screens started through the facade are recorded
        // on the splash's shadow.
        assertSame(splash, ApplicationFacade.getInstance().getActivity());
        assertEquals("Mobil Indonesia", ((TextView) splash.findViewById(R.id.title)).getText().toString());
        assertEquals(splash.getString(R.string.app_description), ((TextView) splash.findViewById(R.id.description)).getText().toString());
        assertEquals("v.1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.development).getVisibility());

        // Focus is given by hand so the fade-in runs. After 1.6 s both blocks are fully opaque and
        // no screen has been started yet.
        splash.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(1f, splash.findViewById(R.id.lnrTitle).getAlpha(), 0f);
        assertEquals(1f, splash.findViewById(R.id.lnrVersion).getAlpha(), 0f);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // At 3.0 s in total, MainActivity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutIsRequestedOnTheFirstStartOnly() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Broadcasts are collected on the application's shadow, and the first start sends exactly
        // one.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        Intent request = broadcasts.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", request.getAction());
        assertEquals("Mobil Indonesia", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(splash.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
        Intent shortcut = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SplashActivity.class.getName(), shortcut.getComponent().getClassName());
        // NEW_TASK plus CLEAR_TOP, so the shortcut opens the splash in its own task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, shortcut.getFlags());
        // The preference records that the shortcut was made. The second start below finds it and
        // sends no further broadcast.
        assertEquals("done", android.preference.PreferenceManager.getDefaultSharedPreferences(splash)
                .getString(splash.getString(R.string.share_create_shortcut), ""));

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void logCommandWritesToTheAndroidLogAtItsLevel() {
        Exception failure = new IllegalStateException("broken");
        // The core is new, and initializeController has already registered LogCommand, so no
        // startUp is needed before sending.
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError("TagE", "an error", failure));
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug("TagD", "a debug"));
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogVerbose("TagV", "a verbose"));
        ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogInfo("TagI", "an info"));

        ShadowLog.LogItem error = ShadowLog.getLogsForTag("TagE").get(0);
        assertEquals(Log.ERROR, error.type);
        assertEquals("an error", error.msg);
        // The exception object itself reaches the Android log.
        assertSame(failure, error.throwable);
        ShadowLog.LogItem debug = ShadowLog.getLogsForTag("TagD").get(0);
        assertEquals(Log.DEBUG, debug.type);
        assertEquals("a debug", debug.msg);
        // newLogDebug takes no exception, so none is logged.
        assertNull(debug.throwable);
        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("TagV").get(0).type);
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("TagI").get(0).type);
    }

    @Test
    public void activityFactoryStartsTheNamedScreenFromTheFacadesActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Only startUp sets the activity that ActivityFactory starts from, and a plain Activity is
        // enough.
        ApplicationFacade.getInstance().startUp(activity);
        String[] names = {ActivityFactory.SPLASH, ActivityFactory.MAIN_ACTIVITY, ActivityFactory.VEHICLE_ACTIVITY};
        Class<?>[] screens = {SplashActivity.class, MainActivity.class, VehicleActivity.class};
        for (int i = 0; i < names.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen it just started.
            ActivityFactory.NewActivity(names[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
