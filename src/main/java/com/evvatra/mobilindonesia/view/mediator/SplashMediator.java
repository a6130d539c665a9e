/*
 * Adds a launcher home-screen shortcut that opens SplashActivity. It reacts only to
 * CREATE_SHORTCUT, and its view component must already be set to the SplashActivity. A preference
 * flag is read first; only when it is empty is the flag set to the done string and an
 * install-shortcut broadcast sent, carrying the shortcut intent, the app name and the launcher
 * icon. Later notifications find the flag set and do nothing.
 */
package com.evvatra.mobilindonesia.view.mediator;

import android.content.Intent;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.R;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.helper.SharePreferenceHelper;
import com.evvatra.mobilindonesia.view.component.SplashActivity;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class SplashMediator extends Mediator {
    public static final String NAME = "SplashMediator";
    public static final String CREATE_SHORTCUT =NAME+".CreateShortCut";

    private static SplashMediator splashMediator=null;

    public static SplashMediator getInstance(){
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME))
                ApplicationFacade.getInstance().registerMediator(new SplashMediator(NAME, null));

            // On failure the error is logged and the last value of the static field is returned,
            // null if no lookup has succeeded before.
            splashMediator = (SplashMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        }
        catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get instance", ex));
        }
        return splashMediator;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{CREATE_SHORTCUT};
    }

    public SplashMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    @Override
    public void handleNotification(INotification notification) {
        if (notification.getName().equals(CREATE_SHORTCUT)) {
            try {
                SplashActivity splashActivity =(SplashActivity) getViewComponent();
                // The default "" is returned when nothing has been stored, so the first run reads
                // an empty string.
                String state=(String)SharePreferenceHelper.getPreference(splashActivity, splashActivity.getResources().getString(R.string.share_create_shortcut),"");
                if (state.equals("")){
                    // The flag is written before the broadcast, so if building or sending the
                    // broadcast throws, the shortcut is not attempted again.
                    SharePreferenceHelper.setPreference(splashActivity,splashActivity.getString(R.string.share_create_shortcut),splashActivity.getString(R.string.done));

                    Intent shortcutIntent = new Intent(splashActivity, SplashActivity.class);

                    // NEW_TASK lets the launcher start the activity in its own task; CLEAR_TOP
                    // removes activities above an existing SplashActivity in that task.
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(splashActivity,
                            R.drawable.ic_launcher);

                    Intent intent = new Intent();
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, splashActivity.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                    // The launcher's install-shortcut action; the broadcast only has an effect if
                    // a receiver for it is installed.
                    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    splashActivity.sendBroadcast(intent);
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't create shortcut", ex));
            }
        }
    }
}
