/*
 * Robolectric tests of show_act, built fresh for each test with the link extra. Its WebView wv
 * must load that link with JavaScript and DOM storage on. The back key must step back through the
 * WebView's history while there is any, and finish the activity after that.
 */
package com.fendenia.tv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowActTest {

    private static final String LINK = "https://www.tvchannel.example/_mobile/tv/live.html";

    /**
     * JUnit makes a new instance for each test, so every test gets its own show_act and WebView.
     */
    private final show_act show = Robolectric.buildActivity(show_act.class,
            new Intent().putExtra("link", LINK)).setup().get();
    private final WebView web = show.findViewById(R.id.wv);

    /**
     * Sends a down and then an up event, as one real key press does.
     */
    private void back() {
        show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsLinkWithJavaScriptAndDomStorage() {
        assertEquals(LINK, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
    }

    @Test
    public void backWalksHistoryFirstThenFinishes() {
        // The pages the WebView has shown: the link, then one the user went on to.
        shadowOf(web).pushEntryToHistory(LINK);
        shadowOf(web).pushEntryToHistory("https://www.tvchannel.example/_mobile/tv/next.html");

        back();
        // The first back steps from the second page to the link, and the activity stays open.
        assertEquals(LINK, web.getUrl());
        assertFalse(show.isFinishing());

        back();
        // goBack still counts one call, so the second back finished the activity without going
        // back again.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(show.isFinishing());
    }
}
