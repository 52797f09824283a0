/*
 * Runs SplashActivity alone, without the mock server, and checks that it copies the api_url and
 * demo_link strings into the static fields, starts Login and finishes.
 */
package com.renvezo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherReadsSettingsAndOpensLogin() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals(splash.getString(R.string.api_url), SplashActivity.baseUrl);
        // Retrofit rejects a base URL without a trailing "/", and MyApi's relative paths depend on
        // it.
        assertTrue(SplashActivity.baseUrl.endsWith("/"));
        assertEquals(splash.getString(R.string.demo_link), SplashActivity.demoLink);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
