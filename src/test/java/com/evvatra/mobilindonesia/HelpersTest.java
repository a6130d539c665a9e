/*
 * Robolectric tests of the model helpers: database set-up through startUp, shared preferences, the
 * connectivity check, sharing, image files, text streams and StringMatcher. Native graphics mode
 * makes bitmaps really encode and decode, which the image test measures.
 */
package com.evvatra.mobilindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;
import com.evvatra.mobilindonesia.model.helper.DatabaseManager;
import com.evvatra.mobilindonesia.model.helper.FileHelper;
import com.evvatra.mobilindonesia.model.helper.NetworkHelper;
import com.evvatra.mobilindonesia.model.helper.ShareHelper;
import com.evvatra.mobilindonesia.model.helper.SharePreferenceHelper;
import com.evvatra.mobilindonesia.model.helper.StringMatcher;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    /**
     * The application context. Every helper here is called with it or with a built activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startUpOpensTheDatabaseWithItsVehicleTable() throws Exception {
        // Clears DatabaseManager's static instance and helper so that startUp's init builds both
        // from nothing in this test.
        for (String name : new String[]{"instance", "helper"}) {
            Field field = DatabaseManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ApplicationFacade.getInstance().startUp(Robolectric.buildActivity(Activity.class).create().get());

        Dao<Vehicle, Integer> dao = DatabaseManager.getHelper().getDao(Vehicle.class);
        // A Vehicle parsed from JSON by Gson is written to the table and read back by its id.
        dao.create(new Gson().fromJson("{\"id\": 7, \"title\": \"Honda Jazz RS 2016\", \"price\": 190000000.5}", Vehicle.class));
        Vehicle stored = dao.queryForId(7);
        assertEquals("Honda Jazz RS 2016", stored.getTitle());
        // BigDecimal.equals also compares scale, so the stored price must come back as exactly
        // 190000000.5, with its one decimal place.
        assertEquals(new BigDecimal("190000000.5"), stored.getPrice());
        assertTrue(context.getDatabasePath("MobilIndonesiaDb.sqlite").exists());
    }

    @Test
    public void preferencesRoundTripWithTheirFallbacks() {
        SharePreferenceHelper.setPreference(context, "text", "value");
        SharePreferenceHelper.setPreference(context, "number", 42);
        assertEquals("value", SharePreferenceHelper.getPreference(context, "text", "fallback"));
        // Numbers come back as Integer.
        assertEquals(Integer.valueOf(42), SharePreferenceHelper.getPreference(context, "number", 5));
        // A missing key returns the fallback of whichever type was asked for.
        assertEquals("fallback", SharePreferenceHelper.getPreference(context, "missing", "fallback"));
        assertEquals(Integer.valueOf(5), SharePreferenceHelper.getPreference(context, "missing", 5));
        // Reading as a number a key that holds text gives 0, not the fallback.
        assertEquals(Integer.valueOf(0), SharePreferenceHelper.getPreference(context, "text", 5));
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi, mobile and Ethernet all count as connected.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET}) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(NetworkHelper.hasConnection(context));
        }
        // A disconnected network and no network at all both give false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkHelper.hasConnection(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkHelper.hasConnection(context));
    }

    @Test
    public void shareStartsAChooserForTheImageAndMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Uri image = Uri.parse("file:///sdcard/car.jpg");
        // share starts its intent from the given activity, where Robolectric records it.
        ShareHelper.share(image, "Dijual Honda Jazz", activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_listing), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The message fills the title, subject and text extras alike.
        for (String extra : new String[]{Intent.EXTRA_TITLE, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT})
            assertEquals("Dijual Honda Jazz", send.getStringExtra(extra));
    }

    @Test
    public void filesAreCopiedAsResizedJpegsNamedUnderPicturesAndStreamsRead() throws Exception {
        File source = new File(context.getCacheDir(), "source.png");
        File copy = new File(context.getCacheDir(), "copy.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileHelper.copy(source, copy);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the size and type without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy.getPath(), options);
        // The copy is a 1280 by 800 JPEG: the 64 by 40 source scaled 20 times, keeping its 1.6
        // ratio.
        assertEquals(1280, options.outWidth);
        assertEquals(800, options.outHeight);
        assertEquals("image/jpeg", options.outMimeType);

        File name = FileHelper.getNewImageName();
        // New names are IMG_, eight digits, an underscore, six digits and .jpg. The name is also
        // the assert message if the match fails.
        assertTrue(name.getName(), name.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // New files sit in a Mobil Indonesia folder under Pictures, the same folder that
        // getImagePath joins names to.
        assertTrue(name.getParent().endsWith("Pictures" + File.separator + "Mobil Indonesia"));
        assertEquals(new File(name.getParentFile(), "car.jpg").getPath(), FileHelper.getImagePath("car.jpg"));

        // Reading a stream drops line breaks: a, newline, b reads as ab.
        assertEquals("ab", FileHelper.getStringFromInputStream(new ByteArrayInputStream("a\nb".getBytes())));
    }

    @Test
    public void stringMatcherFindsThePatternAfterItsFirstCharacter() {
        assertTrue(StringMatcher.match("xab", "ab"));
        assertFalse(StringMatcher.match("aab", "ab"));
        // A null string or a null pattern gives false, as does a pattern longer than the string.
        // An empty pattern gives true.
        assertFalse(StringMatcher.match(null, "ab"));
        assertFalse(StringMatcher.match("ab", null));
        assertFalse(StringMatcher.match("ab", "abc"));
        assertTrue(StringMatcher.match("ab", ""));
    }
}
