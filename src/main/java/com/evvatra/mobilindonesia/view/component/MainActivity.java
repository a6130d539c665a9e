/*
 * Main screen that shows vehicles in a grid, filters them by title and price, and opens a detail
 * screen. onCreate registers the activity as MainMediator's view component and calls
 * getVehicleList, which sends GET_VEHICLE_LIST or REFRESH through MainMediator when the network is
 * up. The list comes back in showVehicleList, which stores it in vehicleList and binds the grid.
 * The search button filters vehicleList into searchVehicleList. A grid tap passes whichever list
 * the grid shows to VehicleMediator, opens VehicleActivity and advances the interstitial ad
 * counter. Errors are caught and sent as "LogCommand" notifications.
 */
package com.evvatra.mobilindonesia.view.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sbstrm.appirater.Appirater;
import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.R;
import com.evvatra.mobilindonesia.controller.constant.AppConstants;
import com.evvatra.mobilindonesia.model.adapter.VehicleAdapter;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;
import com.evvatra.mobilindonesia.model.helper.Admob;
import com.evvatra.mobilindonesia.model.helper.NetworkHelper;
import com.evvatra.mobilindonesia.model.helper.SharePreferenceHelper;
import com.evvatra.mobilindonesia.view.mediator.MainMediator;
import com.evvatra.mobilindonesia.view.mediator.VehicleMediator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements IMainView{

    public static final String NAME = "MainActivity";

    private FirebaseAnalytics firebaseAnalytics;
    private TextView txtType;
    private TextView txtMinimalPrice;
    private TextView txtMaximalPrice;
    public Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private Button btnSearch;
    private Button btnReset;
    public Admob admobBanner;
    public Admob admobInterstitial;
    /**
     * Count of grid taps toward the next interstitial, read and written through MainMediator's
     * view component; the ad shows when it is 2, and it resets after reaching
     * AppConstants.ADMOB_INTERSTITIAL_MAX.
     */
    public Integer totalNextShowInterstitial = 0;
    private SmoothProgressBar progressBar;
    private VehicleAdapter vehicleAdapter;
    private GridView grdData;

    //Data from server
    private ArrayList<Vehicle> vehicleList = new ArrayList<Vehicle>();
    //Data from Search
    private ArrayList<Vehicle> searchVehicleList = new ArrayList<Vehicle>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main);

            this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Registered before the request below and before the listeners that cast
            // getViewComponent back to MainActivity.
            MainMediator.getInstance().setViewComponent(this);

            this.txtType = (TextView) findViewById(R.id.txtType);
            this.txtMinimalPrice = (TextView) findViewById(R.id.txtMinimalPrice);
            this.txtMaximalPrice = (TextView) findViewById(R.id.txtMaximalPrice);
            this.btnSearch = (Button) findViewById(R.id.btnSearch);
            this.btnReset = (Button) findViewById(R.id.btnReset);
            this.btnSearch.setOnClickListener(onclick);
            this.btnReset.setOnClickListener(onclick);
            this.toolbar = (Toolbar) findViewById(R.id.toolbarMain);
            setSupportActionBar(this.toolbar);
            this.progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);
            this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // progressBar and drawerLayout are bound just above because this call shows the bar,
            // and the showVehicleList path later hides it and closes the drawer.
            this.getVehicleList(false);
            this.admobBanner = new Admob();
            this.admobBanner.showAdmob(this);
            this.admobInterstitial = new Admob();
            this.admobInterstitial.loadAdmobInterstitial(this);
            // The close listener is attached only if loading produced an ad object; each close
            // loads a new interstitial so a later show has one ready.
            if (this.admobInterstitial.getInterstitialAd() != null) {
                this.admobInterstitial.getInterstitialAd().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            super.onAdClosed();
                            MainActivity mainActivity = ((MainActivity) MainMediator.getInstance().getViewComponent());
                            // The reload uses the activity the mediator currently holds as its
                            // context.
                            MainActivity.this.admobInterstitial.loadAdmobInterstitial(mainActivity);
                        } catch (Exception e) {
                            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create new interstitial", e));
                        }
                    }
                });
            }

            Appirater.appLaunched(this, null);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create activity", e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.main, menu);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create option menu", e));
        }
        // The menu is inflated first, then the superclass result is returned unchanged.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {

            // Items are matched by their title text against string resources, not by id, and both
            // checks always run.
            if (item.getTitle().equals(getString(R.string.refresh))) {
                this.getVehicleList(true);
            }

            if (item.getTitle().equals(getString(R.string.search))) {
                this.drawerLayout.openDrawer(Gravity.LEFT);
            }

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't select options menu", e));
        }
        // Returns false whether or not an item was handled.
        return false;
    }

    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {

                // Search does nothing until server data has loaded, because the filters only read
                // vehicleList.
                if (view.equals(findViewById(R.id.btnSearch)) && vehicleList.size() > 0) {

                    searchVehicleList = new ArrayList<>();
                    //Search
                    for (int x = 0; x < vehicleList.size(); x++) {
                        // The title match is a case-insensitive substring test in the default
                        // locale; with an empty query every vehicle is kept.
                        if (txtType.getText().toString() != "") {
                            if (vehicleList.get(x).getTitle().toLowerCase(Locale.getDefault()).contains(txtType.getText().toString().toLowerCase(Locale.getDefault()))){
                                searchVehicleList.add(vehicleList.get(x));
                            }
                        } else {
                            searchVehicleList.add(vehicleList.get(x));
                        }
                    }
                    //Filter
                    if ((txtMinimalPrice.getText().length() > 0 || txtMaximalPrice.getText().length() > 0) && searchVehicleList.size() > 0) {
                        //Minimal
                        ArrayList<Vehicle> minimalVehicleList = new ArrayList<>();
                        // The minimum bound is strict, keeping price minus minimum greater than
                        // zero: with a minimum of 1000, a price of 1000 is dropped and 1001 kept.
                        // Text that BigDecimal cannot parse throws, so the outer catch logs it and
                        // the grid is not rebuilt.
                        if (txtMinimalPrice.getText().length() > 0) {
                            for (int x = 0; x < searchVehicleList.size(); x++) {
                                if (searchVehicleList.get(x).getPrice().subtract(new BigDecimal(txtMinimalPrice.getText().toString())).compareTo(BigDecimal.ZERO) > 0) {
                                    minimalVehicleList.add(searchVehicleList.get(x));

                                }
                            }
                            // The maximum filter below runs on this already-narrowed list, so both
                            // bounds combine.
                            searchVehicleList = minimalVehicleList;
                        }
                        //Maximal
                        ArrayList<Vehicle> maximalVehicleList = new ArrayList<>();
                        if (txtMaximalPrice.getText().length() > 0) {
                            for (int x = 0; x < searchVehicleList.size(); x++) {
                                // The maximum bound is also strict: with a maximum of 5000, a
                                // price of 5000 is dropped and 4999 kept.
                                if (searchVehicleList.get(x).getPrice().subtract(new BigDecimal(txtMaximalPrice.getText().toString())).compareTo(BigDecimal.ZERO) < 0) {
                                    maximalVehicleList.add(searchVehicleList.get(x));
                                }
                            }
                            searchVehicleList = maximalVehicleList;
                        }
                    }
                    //Show List
                    vehicleAdapter = new VehicleAdapter(searchVehicleList);
                    // The grid is rebound to a new adapter over the filtered list, and
                    // searchVehicleList stays filled so grid taps index into it.
                    grdData = (GridView) MainActivity.this.findViewById(R.id.grdData);
                    grdData.setFastScrollEnabled(true);
                    grdData.setAdapter(vehicleAdapter);
                    grdData.setOnItemClickListener(onItemClick);
                    // An empty result still binds an empty grid, so the toast is the only sign
                    // that nothing matched.
                    if (searchVehicleList.size() == 0)
                        showToast(getString(R.string.empty));
                    // Closes the search drawer and hides the keyboard for each of the three
                    // fields, since any of them may hold focus.
                    drawerLayout.closeDrawer(Gravity.START);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(txtType.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(txtMinimalPrice.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(txtMaximalPrice.getWindowToken(), 0);
                }

                // Reset empties searchVehicleList so grid taps fall back to vehicleList, and it
                // asks the server again only when nothing has loaded yet.
                if (view.equals(findViewById(R.id.btnReset))) {

                    txtType.setText("");
                    txtMinimalPrice.setText("");
                    txtMaximalPrice.setText("");
                    searchVehicleList.clear();

                    if (vehicleList.size() > 0)
                        showVehicleList(vehicleList);
                    else
                        getVehicleList(false);

                }

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't click", e));
            }
        }
    };

    @Override
    public void getVehicleList(Boolean refresh) {
        try {

            // Without a connection no request is sent and the progress bar is left as it was.
            if (NetworkHelper.hasConnection(this)) {

                this.progressBar.setVisibility(View.VISIBLE);

                // refresh is a boxed Boolean, so a null argument throws here and is logged by the
                // catch.
                if (refresh)
                    MainMediator.getInstance().sendNotification(MainMediator.REFRESH);
                else
                    MainMediator.getInstance().sendNotification(MainMediator.GET_VEHICLE_LIST);

            } else {
                showToast(getString(R.string.check_network_connection));
            }

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get vehicle list", e));
        }
    }

    @Override
    public void showVehicleList(ArrayList<Vehicle> vehicleList) {
        try {

            // A null list is treated as a failed load and prompts a toast; an empty list keeps the
            // previous data and grid without any message.
            if (vehicleList != null) {
                if (vehicleList.size() > 0) {
                    // Replaces the stored server data that searches filter from.
                    this.vehicleList = vehicleList;
                    this.vehicleAdapter = new VehicleAdapter(vehicleList);
                    this.grdData = (GridView) MainActivity.this.findViewById(R.id.grdData);
                    this.grdData.setFastScrollEnabled(true);
                    this.grdData.setAdapter(vehicleAdapter);
                    this.grdData.setOnItemClickListener(onItemClick);
                    this.drawerLayout.closeDrawer(Gravity.START);
                    // Clearing the search results makes later grid taps index vehicleList, which
                    // this grid now shows.
                    this.searchVehicleList.clear();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(txtType.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(txtMinimalPrice.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(txtMaximalPrice.getWindowToken(), 0);
                }
            } else {
                showToast(getString(R.string.refresh_data));
            }
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show vehicle list", e));
        }
        // Placed after the try, so the bar is hidden whether binding succeeded, threw, or was
        // skipped.
        this.progressBar.setVisibility(View.GONE);
    }

    public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            try {

                // pos indexes whichever list the grid shows, so the list sent below must be that
                // same list.
                SharePreferenceHelper.setPreference(view.getContext(), getString(R.string.share_vehicle_position), Integer.valueOf(pos));

                // A non-empty searchVehicleList means the grid shows search results. After a
                // search with no matches the grid is empty, so no tap can occur.
                if (searchVehicleList.size() > 0)
                    VehicleMediator.getInstance().sendNotification(VehicleMediator.SET_DATA, searchVehicleList);
                else
                    VehicleMediator.getInstance().sendNotification(VehicleMediator.SET_DATA, vehicleList);

                // The data is set on VehicleMediator before the activity starts.
                ActivityFactory.NewActivity(ActivityFactory.VEHICLE_ACTIVITY);

                // The counter is read through the mediator's view component, not through this
                // instance.
                MainActivity mainActivity = ((MainActivity) MainMediator.getInstance().getViewComponent());
                // The counter starts at 0 and rises by one per tap until it reaches the maximum N,
                // then returns to 0. With N of at least 2, the ad shows on the third tap and then
                // every N+1 taps.
                if (mainActivity.totalNextShowInterstitial == 2)
                    mainActivity.admobInterstitial.showAdmobInterstitial();
                if (mainActivity.totalNextShowInterstitial >= AppConstants.ADMOB_INTERSTITIAL_MAX)
                    mainActivity.totalNextShowInterstitial = 0;
                else
                    mainActivity.totalNextShowInterstitial++;

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't onclick listview", e));
            }
        }
    };

    @Override
    public void showToast(String message) {
        try {
            // Uses LENGTH_LONG and this activity as the context.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show toast", e));
        }
    }

}
