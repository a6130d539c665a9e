/*
 * Runs the launch screen. onCreate logs the start, starts the application facade, asks
 * SplashMediator to create a home-screen shortcut, fills the title, description and version
 * labels, and schedules the switch to MainActivity after SPLASHTIME. On the first gain of window
 * focus the title block fades in, and when that fade ends the version block slides up from below
 * the screen. The handler field links onCreate, which posts the switch, to onDestroy, which drops
 * it. Failures are never rethrown; each one is sent as a "LogCommand" notification.
 */
package com.evvatra.mobilindonesia.view.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.R;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.view.mediator.SplashMediator;

public class SplashActivity extends Activity {
    public final static String NAME = "SplashActivity";
    /**
     * Delay in milliseconds, the unit Handler.postDelayed takes, so the switch happens 3 seconds
     * after onCreate.
     */
    private static final long SPLASHTIME=3000;

    private TextView title;
    private TextView description;
    private TextView version;
    private TextView development;
    private LinearLayout lnrTitle;
    private LinearLayout lnrVersion;
    /**
     * Starts true and is cleared after the first animation, because onWindowFocusChanged fires on
     * every focus change and the entrance should play only once.
     */
    private Boolean isAnimate=true;
    private FirebaseAnalytics firebaseAnalytics;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogDebug(NAME, "START APPLICATION"));

            // The facade is started before SplashMediator is looked up and registered with it on
            // the next lines.
            ApplicationFacade.getInstance().startUp(this);

            // The view component must be set before CREATE_SHORTCUT is sent, because the
            // mediator's handler casts getViewComponent() to SplashActivity.
            SplashMediator.getInstance().setViewComponent(this);
            SplashMediator.getInstance().sendNotification(SplashMediator.CREATE_SHORTCUT);

            title=(TextView)findViewById(R.id.title);
            description=(TextView)findViewById(R.id.description);
            development=(TextView)findViewById(R.id.development);
            version=(TextView)findViewById(R.id.version);
            lnrTitle=(LinearLayout)findViewById(R.id.lnrTitle);
            lnrVersion=(LinearLayout)findViewById(R.id.lnrVersion);

            // getPackageInfo can throw NameNotFoundException; the outer catch then logs it and the
            // delayed switch below is never posted. A versionName of "1.2" gives "v.1.2".
            String appVersion="v."+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            title.setText(getString(R.string.app_name));
            description.setText(getString(R.string.app_description));
            // build flag is fixed to "FALSE", so the development label stays hidden
            if("FALSE".equals("TRUE")) {
                development.setVisibility(View.VISIBLE);
            }
            else{
                development.setVisibility(View.GONE);
            }
            version.setText(appVersion);
            // Kept as a local because inside the anonymous Runnable, this would refer to the
            // Runnable rather than the activity.
            final Context activity=this;

            // The splash finishes once MainActivity is started, so back from there leaves the app.
            handler = new Handler();
            // The Handler is created on the main thread, so run() executes there and may start
            // activities and finish this one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(activity, MainActivity.class));
                    finish();

                }
            }, SPLASHTIME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't create", ex));
        }
    }

    /**
     * Leaving the splash before SPLASHTIME cancels the pending start of MainActivity.
     */
    @Override
    protected void onDestroy() {
        // handler is still null if onCreate threw before it was created, hence the check.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                if (isAnimate){
                    animateAlpha();
                    isAnimate=false;
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't window focus changed", ex));
            }
        }
    }

    private void animateAlpha(){
        try {
            // Set fully transparent first so the 750 ms fade runs from alpha 0 to 1.
            lnrTitle.setAlpha(0);

            lnrTitle.animate()
                    .alpha(1)
                    .setDuration(750)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Chains the slide after the fade, so the two run back to back for 1.5
                            // seconds in total.
                            animateTween();
                        }
                    })
                    .start();

        }
        catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't animate alpha", ex));
        }
    }

    private void animateTween(){
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Starts the block just below the bottom edge: with heightPixels 1920 and a block
            // height of 100 it starts at Y 2020 and moves to its laid-out top. This runs only
            // after the window has focus, when layout has already given lnrVersion its height and
            // top.
            float fromLocation = displayMetrics.heightPixels + lnrVersion.getHeight();
            float toLocation = lnrVersion.getTop();

            ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(lnrVersion, View.Y, fromLocation, toLocation)
                    .setDuration(750);

            // Full opacity is set right before the slide so the block is drawn while it moves.
            lnrVersion.setAlpha(1);
            slideUpAnim.start();
        }
        catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't animate tween", ex));
        }
    }
}
