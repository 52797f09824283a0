/*
 * Drives ABActivity under Robolectric against ServerTest's mock server. The tests check which
 * requests it makes at start, how replies change the screen, and where its controls lead. Each
 * test opens the activity through open(), which waits for the expected number of recorded paths
 * before asserting.
 */
package com.renvezo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ABActivityTest extends ServerTest {

    /**
     * Kalyan has no gtym, so the list must cope with absent fields. Milan, with oid "8", is the
     * row the click test taps.
     */
    private static final String GAMES = "[{\"gmnm\":\"Kalyan\",\"oid\":\"7\"},{\"gmnm\":\"Milan\",\"gtym\":\"21:00\",\"oid\":\"8\"}]";

    /**
     * requests is keyed by path, so the count is of distinct paths: four for "ab" (games,
     * userdata, wallet, ksstatus) and three otherwise. If requests were not cleared, a second open
     * finds the count already met, but waitFor still pumps at least ten rounds.
     */
    private ABActivity open(Intent intent) throws InterruptedException {
        ABActivity activity = Robolectric.buildActivity(ABActivity.class, intent).setup().get();
        waitFor(() -> requests.size() >= ("ab".equals(intent.getStringExtra("gm")) ? 4 : 3));
        return activity;
    }

    private ABActivity open(String gm) throws InterruptedException {
        return open(new Intent().putExtra("gm", gm));
    }

    /**
     * Both the tvabab header and Back must lead to DrawerActivity, and Back must also finish the
     * list.
     */
    @Test
    public void homeOpensGameListAndBackReturns() throws InterruptedException {
        Activity drawer = Robolectric.setupActivity(DrawerActivity.class);
        drawer.findViewById(R.id.btn_games).performClick();
        Intent started = shadowOf(drawer).getNextStartedActivity();
        assertEquals("ab", started.getStringExtra("gm"));

        ABActivity list = open(started);
        list.findViewById(R.id.tvabab).performClick();
        assertEquals(DrawerActivity.class.getName(), next(list));
        list.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(DrawerActivity.class.getName(), next(list));
        assertTrue(list.isFinishing());
    }

    @Test
    public void gameListLoadsGamesDateAndWallet() throws InterruptedException {
        // Stored before opening because the wallet request made at start-up reads "umob" for its
        // mobile parameter.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("umob", "9000000001").apply();
        reply("games", GAMES);
        reply("wallet", "{\"status\":\"true\",\"wallet\":\"250\"}");
        ABActivity activity = open("ab");

        // Formats today the way the activity is expected to, dd-MM-yyyy in the default locale.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, requests.get("userdata").getRequestUrl().queryParameter("date"));
        assertEquals("9000000001", requests.get("wallet").getRequestUrl().queryParameter("mobile"));
        assertTrue(requests.containsKey("ksstatus"));
        assertEquals("250", text(activity, R.id.aball_wallet));
        // On the "ab" list the header offers Starline; on the "ks" list it reads Jackpot.
        assertEquals("Starline", text(activity, R.id.tvabjackpot));
        RecyclerView rows = activity.findViewById(R.id.abgamesRecycler);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Child 1 is the second laid-out row, Milan, so the started intent must carry oid "8".
        rows.getChildAt(1).performClick();
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("8", chart.getStringExtra("oid"));
        assertEquals("Milan", chart.getStringExtra("name"));
    }

    @Test
    public void starlineListLoadsStarGames() throws InterruptedException {
        reply("stargames", GAMES);
        ABActivity activity = open("ks");

        assertEquals("Jackpot", text(activity, R.id.tvabjackpot));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.abgamesRecycler)).getAdapter().getItemCount());
        // On the Starline list the header only toasts and starts nothing.
        activity.findViewById(R.id.tvabjackpot).performClick();
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starlineHeaderFollowsStatus() throws InterruptedException {
        // With starstatus "0" a tap shows a snackbar and the list stays open. With "1" (below) it
        // starts the "ks" list, forwards the "wap" extra and finishes.
        reply("ksstatus", "{\"status\":\"true\",\"starstatus\":\"0\"}");
        ABActivity closed = open("ab");
        closed.findViewById(R.id.tvabjackpot).performClick();
        // The condition is always true, so this just pumps the main looper for ten rounds so the
        // snackbar gets shown.
        waitFor(() -> true);
        assertEquals("Starline is closed for today", text(closed, com.google.android.material.R.id.snackbar_text));
        assertFalse(closed.isFinishing());

        reply("ksstatus", "{\"status\":\"true\",\"starstatus\":\"1\"}");
        // reply replaces only the ksstatus entry; the other seeded replies stay in place.
        ABActivity open = open(new Intent().putExtra("gm", "ab").putExtra("wap", "5550001"));
        open.findViewById(R.id.tvabjackpot).performClick();
        Intent starline = shadowOf(open).getNextStartedActivity();
        assertEquals("ks", starline.getStringExtra("gm"));
        assertEquals("5550001", starline.getStringExtra("wap"));
        assertTrue(open.isFinishing());
    }

    @Test
    public void refusalsAndErrorsAreShown() throws Exception {
        // A refused wallet toasts the server message. A userdata status of "false" must raise a
        // "Time Error" alert that cannot be cancelled.
        reply("wallet", "{\"status\":\"false\",\"message\":\"Unknown mobile\"}");
        reply("userdata", "{\"status\":\"false\"}");
        open("ab");
        assertEquals("Unknown mobile", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals("Time Error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // With no replies every path answers 404, so the latest toast is the HttpException text.
        // Clearing requests resets the count open() waits on.
        replies.clear();
        requests.clear();
        open("ab");
        assertEquals("HTTP 404 Client Error", ShadowToast.getTextOfLatestToast());

        // Once the server is down each call fails to connect. Only the presence of a toast is
        // checked, because that exception's text depends on the platform. The reset stops an
        // earlier toast from satisfying the check.
        server.shutdown();
        ShadowToast.reset();
        open("ab");
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void demoButtonOpensDemoLink() throws InterruptedException {
        // The fab must start an ACTION_VIEW intent for SplashActivity.demoLink, which ServerTest's
        // Splash run has set.
        Activity activity = open("ab");
        activity.findViewById(R.id.fab_add).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(SplashActivity.demoLink), view.getData());
    }
}
