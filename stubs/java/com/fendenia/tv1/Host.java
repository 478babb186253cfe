package com.fendenia.tv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the part of Android that Robolectric, the app's host here, leaves out: it starts
 * each activity that the app asks for, as the system would, and runs the main looper while the
 * app's downloads come back. Run alone (the README's start command) it launches the app from
 * splash against ConfigServer and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

    /** Runs the main looper until done holds, for 10 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that from asked for last, as the system does, once it is of type. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the view, as the screen would, which is when Ion starts an image load. */
    static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 270);
        view.draw(new Canvas(Bitmap.createBitmap(480, 270, Bitmap.Config.ARGB_8888)));
    }

    /** The view of header i that takes the user's click. */
    static View header(HeadersSupportFragment headers, int i) {
        return ((ItemBridgeAdapter.ViewHolder) headers.getVerticalGridView()
                .findViewHolderForAdapterPosition(i)).getViewHolder().view;
    }

    /** The board's rows as "id header;" each. */
    static String rows(MainFragment3 board) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < board.getAdapter().size(); i++) {
            ListRow row = (ListRow) board.getAdapter().get(i);
            s.append(row.getId()).append(' ').append(row.getHeaderItem().getName()).append(';');
        }
        return s.toString();
    }

    @Test
    public void start() throws Exception {
        ConfigServer.start();
        splash first = Robolectric.buildActivity(splash.class).setup().get();
        idleUntil(() -> first.data_isend);
        System.out.println("== splash: settings " + PreferenceManager.getDefaultSharedPreferences(first).getAll());
        ImageView image = first.findViewById(R.id.splashScreenImage);
        draw(image);
        idleUntil(() -> image.getDrawable().getIntrinsicWidth() == 48);
        System.out.println("== splash: image " + image.getDrawable().getIntrinsicWidth() + "x"
                + image.getDrawable().getIntrinsicHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        MainActivity main = open(first, MainActivity.class);
        MainFragment3 board = (MainFragment3) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_browse_fragment);
        idleUntil(() -> board.getAdapter() != null);
        System.out.println("== MainActivity: headers " + rows(board));
        header(board.getHeadersSupportFragment(), 0).performClick();

        show_act show = open(main, show_act.class);
        WebView web = show.findViewById(R.id.wv);
        System.out.println("== show_act: " + shadowOf(web).getLastLoadedUrl());
    }
}
