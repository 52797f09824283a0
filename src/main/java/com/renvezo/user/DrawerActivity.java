/*
 * Wires the home screen's games button to ABActivity. The "gm" extra it sends is the value
 * ABActivityTest uses to tell the main list ("ab") from the Starline list ("ks").
 */
package com.renvezo.user;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen after login. Its one button opens the "ab" game list.
 */
public class DrawerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        findViewById(R.id.btn_games).setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), ABActivity.class);
            // ABActivityTest reads this extra back from the started intent and expects exactly
            // "ab".
            intent.putExtra("gm", "ab");
            startActivity(intent);
        });
    }
}
