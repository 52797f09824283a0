/*
 * Opens ChartActivity for oid "7" named "Kalyan" and checks the results request, the rows, the
 * double-tap zoom, and the toasts shown for a 404 and for an unreachable server.
 */
package com.renvezo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest extends ServerTest {

    private ChartActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("oid", "7").putExtra("name", "Kalyan");
        ChartActivity activity = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        waitFor(() -> requests.containsKey("results"));
        return activity;
    }

    /**
     * getTextSize returns pixels, so comparing before and after works at any density; zoom moves
     * the rows from 16sp to 28sp.
     */
    private static float firstRowSize(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getTextSize();
    }

    @Test
    public void chartShowsResultsAndDoubleTapZooms() throws InterruptedException {
        reply("results", "[{\"date\":\"01-12-2026\",\"result\":\"123-45-678\"},{\"date\":\"02-12-2026\",\"result\":\"234-56-789\"}]");
        ChartActivity activity = open();

        assertEquals("7", requests.get("results").getRequestUrl().queryParameter("oid"));
        assertEquals("Kalyan", text(activity, R.id.mainname));
        RecyclerView list = activity.findViewById(R.id.recyclerViewChart);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("123-45-678", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        float normal = firstRowSize(list);
        // Two down/up pairs at the same point, 100 ms apart, fall inside Android's default
        // double-tap timeout of 300 ms.
        long t = SystemClock.uptimeMillis();
        for (long down : new long[]{t, t + 100}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // Pumps the main looper so the zoom change can rebind the rows before their size is read.
        waitFor(() -> true);
        assertTrue(firstRowSize(list) > normal);
    }

    @Test
    public void chartErrorsAreToasted() throws Exception {
        // No "results" reply is seeded, so the server answers 404 and the activity is expected to
        // show its server-error toast.
        open();
        assertEquals("Server error or no data found", ShadowToast.getTextOfLatestToast());

        // "results" is already recorded from the first open, so open() does not wait for the new
        // call; waiting for the second toast covers the asynchronous connection failure.
        server.shutdown();
        open();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
