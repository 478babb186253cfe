/*
 * Robolectric tests of splash. With ConfigServer up, with it stopped, or with no active network,
 * splash must set data_isend and then, once its 3 s timer runs out, open MainActivity with cur_num
 * 0 and finish. Online, the four lines of the served setting.txt must land in the default
 * SharedPreferences under four fixed keys, and the splash image must load. setUp starts the server
 * before each test, which undoes any stop from the test before.
 */
package com.fendenia.tv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        ConfigServer.start();
    }

    /** Runs out the splash timer and checks that splash then opens MainActivity at cur_num 0. */
    private static void opensMainAfterTimer(splash act) {
        // Nothing may be started before the timer runs out.
        assertNull(shadowOf(act).getNextStartedActivity());
        // Three seconds of looper time are enough for the timer to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // -1 is the default when the extra is missing, so a missing cur_num fails here rather than
        // reading as 0.
        assertEquals(0, Host.open(act, MainActivity.class).getIntent().getIntExtra("cur_num", -1));
        assertTrue(act.isFinishing());
    }

    @Test
    public void onlineStoresServedSettingsShowsImageAndOpensMain() throws Exception {
        splash act = Robolectric.buildActivity(splash.class).setup().get();
        Host.idleUntil(() -> act.data_isend);

        List<String> served = Files.readAllLines(Paths.get("stubs/www/_mobile/tv/setting.txt"));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(act);
        String[] keys = {"splash_bg", "bg", "btn_color", "font_color"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(served.get(i), pref.getString(keys[i], null));
        }
        ImageView image = act.findViewById(R.id.splashScreenImage);
        Host.draw(image);
        // The image loads only after the view is drawn and arrives later, so the test waits until
        // the drawable reaches the served 48 px width.
        Host.idleUntil(() -> image.getDrawable().getIntrinsicWidth() == 48);
        assertEquals(27, image.getDrawable().getIntrinsicHeight());

        opensMainAfterTimer(act);
    }

    @Test
    public void serverDownKeepsStoredSettingsAndStillOpensMain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("bg", "#101010").commit();
        ConfigServer.stop();

        splash act = Robolectric.buildActivity(splash.class).setup().get();
        Host.idleUntil(() -> act.data_isend);

        assertTrue(act.data_isend);
        // The failed download leaves the earlier value of bg in place.
        assertEquals("#101010", PreferenceManager.getDefaultSharedPreferences(act).getString("bg", null));
        opensMainAfterTimer(act);
    }

    @Test
    public void offlineDownloadsNothingAndStillOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Offline, data_isend is already true after setup, so no waiting is needed.
        splash act = Robolectric.buildActivity(splash.class).setup().get();

        assertTrue(act.data_isend);
        assertEquals("khali", act.myVal);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(act).contains("splash_bg"));
        opensMainAfterTimer(act);
    }
}
