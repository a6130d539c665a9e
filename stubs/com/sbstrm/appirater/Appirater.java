// Small working replacement of the Appirater rating prompt, which is not served here. It counts the
// app's launches in preferences and, at LAUNCHES_UNTIL_PROMPT, asks in a dialog whether to rate the
// app; Rate opens the app's store page, and neither Rate nor "Jangan" ask again.
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {

    /**
     * Fixed at 5 here, where Appirater reads this count from the app's resources.
     */
    static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final String PREFERENCES = "appirater";

    /** The second argument is a callback the app does not use; it passes null. */
    public static void appLaunched(final Context context, Object callback) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.getBoolean("done", false))
            return;
        int launches = preferences.getInt("launches", 0) + 1;
        preferences.edit().putInt("launches", launches).apply();
        if (launches % LAUNCHES_UNTIL_PROMPT != 0)
            return;
        new AlertDialog.Builder(context)
                .setTitle("Beri nilai aplikasi ini")
                .setMessage("Jika Anda suka aplikasi ini, mohon beri nilai. Terima kasih!")
                .setPositiveButton("Beri nilai", (dialog, which) -> {
                    preferences.edit().putBoolean("done", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton("Nanti", null)
                .setNegativeButton("Jangan", (dialog, which) -> preferences.edit().putBoolean("done", true).apply())
                .show();
    }
}
