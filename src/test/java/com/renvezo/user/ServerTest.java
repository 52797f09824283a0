/*
 * Base for the activity tests. Before each test it seeds replies that make every start-up call
 * succeed, routes each request by path to its reply, and starts the server on a fixed address. It
 * then runs SplashActivity and points baseUrl at the server. The helpers read the next started
 * activity or a TextView, and poll until asynchronous replies have landed.
 */
package com.renvezo.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Starts the app and answers its requests per path, on one port as UrlFile builds one client. */
public abstract class ServerTest {
    /**
     * Concurrent maps because the dispatcher writes from the server's threads while the test reads
     * from its own thread. requests keeps only the latest request for each path.
     */
    final MockWebServer server = new MockWebServer();
    final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        reply("games", "[]");
        reply("stargames", "[]");
        reply("userdata", "{\"status\":\"true\"}");
        reply("wallet", "{\"status\":\"true\",\"wallet\":\"0\"}");
        reply("ksstatus", "{\"status\":\"true\",\"starstatus\":\"1\"}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath excludes the query, so "/wallet?mobile=1" is keyed as "wallet"
                // whatever its parameters.
                String path = request.getRequestUrl().encodedPath().substring(1);
                requests.put(path, request);
                // An unseeded path gets 404. Retrofit then yields a null body, so the app takes
                // its error path.
                return replies.getOrDefault(path, new MockResponse().setResponseCode(404));
            }
        });
        // UrlFile's client outlives each test and keeps the first test's base URL, so every test
        // must serve that same host and port; the @After shutdown frees the port.
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        // Splash sets baseUrl and demoLink from resources, so the server URL is assigned after it
        // to override the value. The client is built only later, on the first request.
        Robolectric.setupActivity(SplashActivity.class);
        SplashActivity.baseUrl = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void reply(String path, String json) {
        replies.put(path, new MockResponse().setBody(json));
    }

    /**
     * Runs up to 250 rounds of a 20 ms sleep plus 20 ms of looper time, stopping once the
     * condition has held for 10 rounds in a row. For example, ()->true gives exactly 10 rounds. It
     * never fails by itself, so a condition that stays false leaves the next assertion to report
     * it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0, settled = 0; i < 250 && settled < 10; i++) {
            Thread.sleep(20);
            // Sleeping gives OkHttp's threads time to answer, and idleFor then runs the callbacks
            // they posted to the paused main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settled = condition.getAsBoolean() ? settled + 1 : 0;
        }
    }
}
