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

    private static final String GAMES = "[{\"id\":\"1\",\"gmnm\":\"Kalyan\",\"gtym\":\"10:00\",\"oid\":\"7\",\"tymstatus\":\"1\"},"
            + "{\"id\":\"2\",\"gmnm\":\"Milan\",\"gtym\":\"21:00\",\"oid\":\"8\",\"tymstatus\":\"0\"}]";

    private ABActivity open(String gm) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABActivity.class).putExtra("gm", gm);
        ABActivity activity = Robolectric.buildActivity(ABActivity.class, intent).setup().get();
        waitFor(() -> requests.containsKey("wallet") && requests.containsKey("userdata")
                && requests.containsKey(gm.equals("ab") ? "games" : "stargames"));
        return activity;
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensGameListAndBackReturns() throws InterruptedException {
        Activity drawer = Robolectric.setupActivity(DrawerActivity.class);
        drawer.findViewById(R.id.btn_games).performClick();
        Intent started = shadowOf(drawer).getNextStartedActivity();
        assertEquals("ab", started.getStringExtra("gm"));

        ABActivity list = Robolectric.buildActivity(ABActivity.class, started).setup().get();
        list.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(DrawerActivity.class.getName(), next(list));
        assertTrue(list.isFinishing());

        ABActivity again = open("ab");
        again.findViewById(R.id.tvabab).performClick();
        assertEquals(DrawerActivity.class.getName(), next(again));
    }

    @Test
    public void gameListLoadsGamesDateAndWallet() throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("umob", "9000000001").apply();
        reply("games", GAMES);
        reply("wallet", "{\"status\":\"true\",\"wallet\":\"250\"}");
        ABActivity activity = open("ab");

        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, requests.get("userdata").getRequestUrl().queryParameter("date"));
        assertEquals("9000000001", requests.get("wallet").getRequestUrl().queryParameter("mobile"));
        assertTrue(requests.containsKey("ksstatus"));
        assertEquals("250", ((TextView) activity.findViewById(R.id.aball_wallet)).getText().toString());
        assertEquals("Starline", ((TextView) activity.findViewById(R.id.tvabjackpot)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.abgamesRecycler);
        assertEquals(2, rows.getAdapter().getItemCount());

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

        TextView header = activity.findViewById(R.id.tvabjackpot);
        assertEquals("Jackpot", header.getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.abgamesRecycler)).getAdapter().getItemCount());
        header.performClick();
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starlineHeaderFollowsStatus() throws InterruptedException {
        reply("ksstatus", "{\"status\":\"true\",\"starstatus\":\"0\"}");
        ABActivity closed = open("ab");
        closed.findViewById(R.id.tvabjackpot).performClick();
        waitFor(() -> true);
        TextView snackbar = closed.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Starline is closed for today", snackbar.getText().toString());
        assertFalse(closed.isFinishing());

        reply("ksstatus", "{\"status\":\"true\",\"starstatus\":\"1\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABActivity.class)
                .putExtra("gm", "ab").putExtra("wap", "5550001");
        ABActivity open = Robolectric.buildActivity(ABActivity.class, intent).setup().get();
        waitFor(() -> true);
        open.findViewById(R.id.tvabjackpot).performClick();
        Intent starline = shadowOf(open).getNextStartedActivity();
        assertEquals("ks", starline.getStringExtra("gm"));
        assertEquals("5550001", starline.getStringExtra("wap"));
        assertTrue(open.isFinishing());
    }

    @Test
    public void refusalsAndErrorsAreShown() throws Exception {
        reply("wallet", "{\"status\":\"false\",\"message\":\"Unknown mobile\"}");
        reply("userdata", "{\"status\":\"false\"}");
        open("ab");
        assertEquals("Unknown mobile", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals("Time Error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        server.shutdown();
        ShadowToast.reset();
        Robolectric.buildActivity(ABActivity.class, new Intent().putExtra("gm", "ab")).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void demoButtonOpensDemoLink() {
        Activity activity = Robolectric.buildActivity(ABActivity.class, new Intent().putExtra("gm", "ab")).setup().get();
        activity.findViewById(R.id.fab_add).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(SplashActivity.valuelink), view.getData());
    }
}
