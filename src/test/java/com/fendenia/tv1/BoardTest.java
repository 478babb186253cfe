/*
 * Robolectric tests of the board that MainActivity shows in its MainFragment3. Each test either
 * lets the app download its table from ConfigServer or seeds the app database through
 * DataBaseHelper, then starts MainActivity with cur_num 0. It then reads the board's rows, a
 * header view, or the activity the app asked to start next. setUp restarts the server and deletes
 * the database before every test, so stored rows come only from store or a download.
 */
package com.fendenia.tv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import androidx.leanback.widget.RowHeaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * The link that the first header opens when the table is downloaded; singleEntry stores the
     * same link so that both tests end at it.
     */
    private static final String LIVE = "https://www.tvchannel.example/_mobile/tv/live.html";

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // start returns at once if the server already runs, so a test that called stop gets it
        // back here for the next test.
        ConfigServer.start();
        // Deleting the database first means the board sees only rows that this test stores or
        // downloads.
        new DataBaseHelper(app).deleteDb();
    }

    /** Starts MainActivity as splash does and returns its board. */
    private MainFragment3 start() {
        // cur_num 0 is the extra that splash passes (see LaunchTest), so the board opens at its
        // top level.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cur_num", 0)).setup().get();
        return (MainFragment3) main.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    /**
     * The first, second, third and last fields serve as id, parent, link and title, as the tests
     * below read them.
     */
    private void store(String... lines) {
        Vector data = new Vector();
        for (String line : lines) {
            data.add(new Vector(Arrays.asList(line.split(","))));
        }
        new DataBaseHelper(app).insertList(data);
    }

    private void storeOffline(String... lines) {
        store(lines);
        // Clearing the network after the rows are stored makes the app find no connection, so only
        // the stored table can fill the board.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void showsParentZeroEntriesOfServedConfigInVazirHeaders() throws Exception {
        MainFragment3 board = start();
        // Waiting for the adapter gives the download time to come back before any rows are read.
        Host.idleUntil(() -> board.getAdapter() != null);

        assertEquals("1 پخش زنده;2 جدول پخش;3 برنامه‌ها;", Host.rows(board));
        // The five-field line is dropped; the entry at parent 3 is stored but not shown.
        DataBaseHelper db = new DataBaseHelper(app);
        assertEquals(3, db.getData(0).size());
        // Vector equals a List element by element, so the stored child comes back with integer id
        // 4 and parent 3.
        assertEquals(Arrays.asList(4, 3), ((Vector) db.getData(3).get(0)).subList(0, 2));

        RowHeaderView header = Host.header(board.getHeadersSupportFragment(), 0).findViewById(R.id.row_header);
        // 30 sp turned into pixels, e.g. at scaledDensity 1.5 the header text is 45 px.
        assertEquals(30 * app.getResources().getDisplayMetrics().scaledDensity, header.getTextSize(), 0.01);
        assertEquals("font/Vazir-FD.ttf", shadowOf(header.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void headerClickOpensItsLinkInShowAct() throws Exception {
        MainFragment3 board = start();
        Host.idleUntil(() -> board.getAdapter() != null);

        Host.header(board.getHeadersSupportFragment(), 0).performClick();

        // Host.open fails unless the last activity started from main is show_act, then it builds
        // show_act from that intent.
        WebView web = Host.open(main, show_act.class).findViewById(R.id.wv);
        assertEquals(LIVE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineShowsStoredTableWithoutDownload() throws Exception {
        storeOffline("7,0,http://a,i,1,Seven", "8,0,http://b,i,1,Eight");

        MainFragment3 board = start();
        // The fixed sleep and a single idle pass replace waiting on the adapter, giving the board
        // time to post its rows to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("7 Seven;8 Eight;", Host.rows(board));
        // khali marks that nothing was downloaded, as splash shows offline in LaunchTest.
        assertEquals("khali", board.myVal);
    }

    @Test
    public void serverDownShowsStoredTable() throws Exception {
        store("7,0,http://a,i,1,Seven", "8,0,http://b,i,1,Eight");
        // The server stops after the rows are stored, so the request fails while the network still
        // looks up and the stored rows fill the board.
        ConfigServer.stop();

        MainFragment3 board = start();
        Host.idleUntil(() -> board.getAdapter() != null);

        assertEquals("7 Seven;8 Eight;", Host.rows(board));
    }

    @Test
    public void singleEntryOpensItsLinkAtOnceWithoutBoard() {
        // Only one entry has parent 0; the child under 7 does not count as a second entry.
        storeOffline("7,0," + LIVE + ",i,1,Seven", "8,7,http://b,i,1,Child");

        // There is no idle before the check: the hand-off to show_act happens already during
        // setup.
        MainFragment3 board = start();

        assertEquals(LIVE, Host.open(main, show_act.class).getIntent().getStringExtra("link"));
        assertNull(board.getAdapter());
    }
}
