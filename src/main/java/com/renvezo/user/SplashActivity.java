package com.renvezo.user;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. Reads the app's two settings, the API base URL and the demo page, then opens Login.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * UrlFile reads baseUrl only once, when it first builds its client, so this must be set before
     * any API call. Retrofit rejects a base URL that does not end in "/".
     */
    public static String baseUrl, demoLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from string resources, so changing a setting needs no code change.
        baseUrl = getString(R.string.api_url);
        demoLink = getString(R.string.demo_link);
        startActivity(new Intent(getApplicationContext(), Login.class));
        finish();
    }
}
