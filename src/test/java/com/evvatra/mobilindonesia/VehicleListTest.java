/*
 * Robolectric tests of the vehicle list, served over real HTTP from a temporary JSON file that
 * each test may rewrite. They cover loading, caching and refresh, the offline case, search and
 * reset, and opening the pager from a result along with the ad counter. The helpers drive the app
 * through its splash, the toolbar menu and the search drawer, and they wait in real time for
 * requests to complete.
 */
package com.evvatra.mobilindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;
import com.evvatra.mobilindonesia.view.component.MainActivity;
import com.evvatra.mobilindonesia.view.component.SplashActivity;
import com.evvatra.mobilindonesia.view.component.VehicleActivity;
import com.evvatra.mobilindonesia.view.mediator.MainMediator;
import com.evvatra.mobilindonesia.view.mediator.VehicleMediator;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.puremvc.java.multicore.patterns.facade.Facade;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import vehicleservice.VehicleService;

/**
 * Jobs 3 to 9, on the list that the vehicle service stand-in serves from a copy of stubs/vehicles.json.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleListTest {

    /**
     * Temporary copy of stubs/vehicles.json. Rewriting it changes what the next request returns.
     */
    private Path data;
    private VehicleService service;
    /**
     * Kept because ActivityFactory starts later screens from the splash, so their intents are read
     * from its shadow.
     */
    private SplashActivity splash;

    @Before
    public void startService() throws Exception {
        // A fresh facade core per test, so nothing registered on it by one test is seen by the
        // next.
        Facade.removeCore(ApplicationFacade.NAME);
        data = Files.createTempFile("vehicles", ".json");
        // REPLACE_EXISTING is needed because createTempFile has already created the empty file.
        Files.copy(Paths.get("stubs/vehicles.json"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        service = new VehicleService(data);
    }

    @After
    public void stopService() throws Exception {
        // Stops the service before deleting the file it serves.
        service.stop();
        Files.delete(data);
    }

    /** Starts the app at its splash and opens MainActivity from the intent that the splash starts. */
    private MainActivity startMain() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds on the splash's faked clock reach its start of MainActivity, and that
        // intent then builds the real screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(int requests, VehicleService service, MainActivity main) throws InterruptedException {
        View progress = main.findViewById(R.id.progressbarMain);
        // Up to 200 rounds of 50 ms, about 10 s. The loop stops once the service has seen the
        // given number of requests and the progress bar is no longer visible. Sleeping in real
        // time lets the HTTP reply arrive, and each idle runs what the app posted to the main
        // thread.
        for (int i = 0; i < 200 && (service.requests() < requests || progress.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the progress bar is asserted here; request counts are checked separately where they
        // matter.
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static void selectMenuItem(MainActivity main, int title) {
        // Items are matched by their title string; a title with no match does nothing.
        MenuBuilder menu = (MenuBuilder) main.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getTitle().equals(main.getString(title)))
                menu.performItemAction(menu.getItem(i), 0);
    }

    private static String titles(MainActivity main) {
        GridView grid = main.findViewById(R.id.grdData);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.append(((Vehicle) grid.getAdapter().getItem(i)).getTitle()).append(';');
        return titles.toString();
    }

    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Drives the drawer's settle step directly, then idles once more.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(MainActivity main, String type, String min, String max) {
        ((TextView) main.findViewById(R.id.txtType)).setText(type);
        ((TextView) main.findViewById(R.id.txtMinimalPrice)).setText(min);
        ((TextView) main.findViewById(R.id.txtMaximalPrice)).setText(max);
        // Fills the three drawer fields and presses search. An empty field leaves that bound out,
        // as the cases below show.
        main.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void listLoadsIntoTheGridIsCachedAndRefreshes() throws Exception {
        MainActivity main = startMain();
        waitFor(1, service, main);
        // The served file yields six cells.
        assertEquals(6, ((GridView) main.findViewById(R.id.grdData)).getAdapter().getCount());
        assertTrue(titles(main).startsWith("Toyota Avanza 1.3 G 2015;Toyota Innova 2.0 V 2017;"));

        MainMediator.getInstance().sendNotification(MainMediator.GET_VEHICLE_LIST);
        shadowOf(Looper.getMainLooper()).idle();
        // The second GET_VEHICLE_LIST is answered without a request, so the count stays at 1.
        assertEquals(1, service.requests());

        Files.write(data, "[{\"id\": 9, \"title\": \"Wuling Almaz 2020\", \"price\": 250000000}]".getBytes());
        selectMenuItem(main, R.string.refresh);
        // Refresh shows the progress bar at once, then replaces the list with the new file
        // content.
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressbarMain).getVisibility());
        waitFor(2, service, main);
        assertEquals("Wuling Almaz 2020;", titles(main));

        // An empty JSON array keeps the old list and raises no toast.
        Files.write(data, "[]".getBytes());
        selectMenuItem(main, R.string.refresh);
        waitFor(3, service, main);
        assertEquals("Wuling Almaz 2020;", titles(main));
        assertNull(ShadowToast.getTextOfLatestToast());

        // An empty body makes the refresh end with the refresh_data toast.
        Files.write(data, new byte[0]);
        selectMenuItem(main, R.string.refresh);
        waitFor(4, service, main);
        assertEquals(main.getString(R.string.refresh_data), ShadowToast.getTextOfLatestToast());
        // GET_VEHICLE_LIST is sent again, and the test waits for a fifth request and for the
        // progress bar to clear.
        MainMediator.getInstance().sendNotification(MainMediator.GET_VEHICLE_LIST);
        waitFor(5, service, main);
    }

    @Test
    public void offlineShowsTheToastAndSendsNoRequest() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // MainActivity is built directly, without the splash.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.check_network_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.progressbarMain).getVisibility());
        // The connection check comes first: no request is sent and no progress bar is left
        // showing.
        assertEquals(0, service.requests());
    }

    @Test
    public void searchFiltersByTypeAndPriceAndResetShowsAll() throws Exception {
        MainActivity main = startMain();
        waitFor(1, service, main);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        selectMenuItem(main, R.string.search);
        // settle lets the drawer finish sliding before its state is checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Type matching ignores case, and searching closes the drawer; only the two Hondas remain.
        search(main, "hONDa", "", "");
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Honda Jazz RS 2016;Honda Brio Satya 2018;", titles(main));

        // With 140000000 to 200000000 two cars remain, with a minimum alone four, and with a
        // maximum of 150000000 alone two.
        search(main, "", "140000000", "200000000");
        assertEquals("Toyota Avanza 1.3 G 2015;Honda Jazz RS 2016;", titles(main));
        search(main, "", "140000000", "");
        assertEquals("Toyota Avanza 1.3 G 2015;Toyota Innova 2.0 V 2017;Honda Jazz RS 2016;Suzuki Ertiga GL 2019;", titles(main));
        search(main, "", "", "150000000");
        assertEquals("Honda Brio Satya 2018;Daihatsu Xenia 1.3 R 2014;", titles(main));

        // When type and price together leave nothing, the grid is emptied and the empty toast
        // shows.
        search(main, "toyota", "150000000", "300000000");
        assertEquals("", titles(main));
        assertEquals(main.getString(R.string.empty), ShadowToast.getTextOfLatestToast());

        // Reset clears the fields and shows all six vehicles again.
        main.findViewById(R.id.btnReset).performClick();
        assertEquals("", ((TextView) main.findViewById(R.id.txtType)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.txtMaximalPrice)).getText().toString());
        assertEquals(6, ((GridView) main.findViewById(R.id.grdData)).getAdapter().getCount());
    }

    @Test
    public void tappingASearchResultOpensThePagerAtItAndShowsTheInterstitialEveryCycle() throws Exception {
        MainActivity main = startMain();
        waitFor(1, service, main);
        LinearLayout banner = main.findViewById(R.id.layoutAdmob);
        // The banner is added as the layout's single AdView child.
        main.admobBanner.showAdmob(main);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The pager will show only the two search results.
        search(main, "honda", "", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView grid = main.findViewById(R.id.grdData);
        // The second result, position 1. This is the first tap the interstitial counter sees.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        // The tapped position is stored in preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt(main.getString(R.string.share_vehicle_position), -1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VehicleActivity.class.getName(), next.getComponent().getClassName());
        VehicleActivity vehicle = Robolectric.buildActivity(VehicleActivity.class, next).setup().get();
        ViewPager pager = vehicle.findViewById(R.id.pager);
        // The pager opens at the tapped position, and the title counts from 1 over the results, so
        // position 1 of 2 reads Mobil 2 dari 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Mobil 2 dari 2", vehicle.getSupportActionBar().getTitle().toString());
        assertEquals(1, ((LinearLayout) vehicle.findViewById(R.id.layoutAdmob)).getChildCount());
        // Moving the pager updates the title.
        pager.setCurrentItem(0);
        assertEquals("Mobil 1 dari 2", vehicle.getSupportActionBar().getTitle().toString());
        // The toolbar's navigation button is its ImageButton child, and clicking it finishes the
        // screen.
        for (int i = 0; i < vehicle.toolbar.getChildCount(); i++)
            if (vehicle.toolbar.getChildAt(i) instanceof ImageButton)
                vehicle.toolbar.getChildAt(i).performClick();
        assertTrue(vehicle.isFinishing());
        // With the data set to null, a new VehicleActivity shows the refresh_data toast.
        VehicleMediator.getInstance().sendNotification(VehicleMediator.SET_DATA, null);
        Robolectric.buildActivity(VehicleActivity.class).setup();
        assertEquals(main.getString(R.string.refresh_data), ShadowToast.getTextOfLatestToast());

        // The counter runs 0..ADMOB_INTERSTITIAL_MAX (5): the taps that find it at 2 are the 3rd and the 9th.
        for (int tap = 2; tap <= 9; tap++) {
            // Each pass is one more tap on cell 0; tap 1 was the earlier click, so the loop starts
            // at 2.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            assertEquals(tap < 3 ? 0 : tap < 9 ? 1 : 2, interstitialLogs("show"));
        }
        // Over all nine taps, the interstitial was loaded three times.
        assertEquals(3, interstitialLogs("loadAd"));
    }

    private static long interstitialLogs(String message) {
        // Counts entries under the InterstitialAd tag whose message is exactly the given text.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.equals(message)).count();
    }
}
