/*
 * Shows vehicles one per page in a swipeable pager. onCreate binds this activity to
 * VehicleMediator, sets up a toolbar whose navigation button finishes the activity, reads the
 * saved page index from preferences, shows the progress bar and sends SHOW_VEHICLE_LIST. The
 * mediator answers by calling showVehicleList with the list it holds; that builds the adapter,
 * jumps to the saved page and hides the progress bar. Each page selection then rewrites the
 * toolbar title as a position out of the total. A banner ad is shown after the data request.
 */
package com.evvatra.mobilindonesia.view.component;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.R;
import com.evvatra.mobilindonesia.model.adapter.VehiclePageAdapter;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;
import com.evvatra.mobilindonesia.model.helper.Admob;
import com.evvatra.mobilindonesia.model.helper.SharePreferenceHelper;
import com.evvatra.mobilindonesia.view.mediator.VehicleMediator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class VehicleActivity extends AppCompatActivity implements IVehicleView {
    public final static String NAME = "VehicleActivity";

    private VehiclePageAdapter vehiclePageAdapter;
    private ViewPager viewPager;
    public Toolbar toolbar;
    private SmoothProgressBar progressBar;
    /**
     * Zero-based page index read from preferences in onCreate, defaulting to 0; it is used once,
     * when the list is first shown.
     */
    private Integer currentPosition;
    private FirebaseAnalytics firebaseAnalytics;

    public Admob admobBanner;

    private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // position is zero-based; setPosition adds one for the title.
                setPosition(position);
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't page selected", ex));
            }
        }
    };

    private Mediator mediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_vehicle);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            mediator = VehicleMediator.getInstance();
            // Must come before SHOW_VEHICLE_LIST is sent, because the mediator casts its view
            // component to IVehicleView when handling it.
            mediator.setViewComponent(this);

            toolbar = (Toolbar) findViewById(R.id.toolbarMain);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            progressBar = (SmoothProgressBar) findViewById(R.id.progressbarMain);
            // The stored value is cast to Integer; 0 is returned when no index has been saved.
            currentPosition = (Integer) SharePreferenceHelper.getPreference(this, getString(R.string.share_vehicle_position), 0);
            progressBar.setVisibility(View.VISIBLE);

            // PureMVC delivers notifications synchronously, so showVehicleList has already run by
            // the time this call returns.
            mediator.sendNotification(VehicleMediator.SHOW_VEHICLE_LIST);

            admobBanner=new Admob();
            admobBanner.showAdmob(this);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't create activity", ex));
        }
    }

    @Override
    public void showVehicleList(ArrayList<Vehicle> vehicleList) {
        try {
            // A null list and an empty list both end in the same toast asking for a refresh, and
            // no adapter is created.
            if (vehicleList != null) {
                if (vehicleList.size() > 0) {
                    vehiclePageAdapter = new VehiclePageAdapter(vehicleList);
                    viewPager = (ViewPager) findViewById(R.id.pager);
                    viewPager.setAdapter(vehiclePageAdapter);
                    viewPager.addOnPageChangeListener(onPageChange);
                    viewPager.setCurrentItem(currentPosition);
                    // Called directly so the title shows the starting page even before any page
                    // change event arrives.
                    setPosition(currentPosition);
                } else {
                    showToast(getString(R.string.refresh_data));
                }
            } else {
                showToast(getString(R.string.refresh_data));
            }
        } catch (final Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't show recipe", ex));
        }
        // Outside the try, so the progress bar is hidden whether the list was shown, was empty, or
        // raised an exception.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showToast(final String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } catch (final Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't show toast", ex));
        }
    }

    private void setPosition(Integer position) {
        try {
            // With position 0 and 12 pages the title reads the mobil string followed by "1 dari
            // 12". If no adapter exists yet, getCount throws and the error is logged instead.
            getSupportActionBar().setTitle(getString(R.string.mobil) + " " + String.valueOf(position + 1)
                    + " dari " + String.valueOf(vehiclePageAdapter.getCount()));
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't page changed", ex));
        }
    }
}
