/*
 * Checks the two fields locally, posts them through the shared UrlFile client, and acts on the
 * reply's status string. The progress dialog is shown before the asynchronous call and dismissed
 * in the "true", "false" and failure branches. On "true" the mobile is stored and DrawerActivity
 * replaces this screen. On "false" the server's message is toasted. The forgot button hands the
 * typed mobile to ConfPasswordActivity.
 */
package com.renvezo.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renvezo.user.api.files.UrlFile;
import com.renvezo.user.api.response.UserLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Logs in with mobile and password. The mobile is saved under "umob", which ABActivity reads for
 * the wallet.
 */
public class Login extends AppCompatActivity {
    EditText editTextMobile, editTextPass;
    /**
     * Built once in onCreate and reused for every login attempt; it is only shown by userLogin and
     * only closed by its callbacks.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editTextMobile = findViewById(R.id.et_mobile);
        editTextPass = findViewById(R.id.et_password);
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        // With cancel turned off, Back and outside taps cannot close the dialog, so it stays up
        // until a callback dismisses it.
        progress.setCancelable(false);

        findViewById(R.id.btn_login).setOnClickListener(view -> {
            String mobile = editTextMobile.getText().toString();
            String pass = editTextPass.getText().toString();
            // The checks run in order, so an empty mobile is reported first and the password is
            // not looked at. No request is sent unless both fields are non-empty, though text of
            // spaces only still passes.
            if (mobile.isEmpty()) {
                editTextMobile.requestFocus();
                editTextMobile.setError("Enter Mobile");
            } else if (pass.isEmpty()) {
                editTextPass.requestFocus();
                editTextPass.setError("Enter Password");
            } else {
                userLogin(mobile, pass);
            }
        });

        // The mobile goes across as typed, even empty, with no validation; LoginTest expects it
        // under "rmob".
        findViewById(R.id.btn_forgot).setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), ConfPasswordActivity.class);
            intent.putExtra("rmob", editTextMobile.getText().toString());
            startActivity(intent);
        });
    }

    private void userLogin(String mobile, String pass) {
        progress.show();
        // enqueue returns at once, and Retrofit on Android delivers the callbacks on the main
        // thread, so they may touch views and the dialog.
        Call<UserLogin> call = UrlFile.getInstance().getMyApi().userLogin(mobile, pass);
        call.enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(@NonNull Call<UserLogin> call, Response<UserLogin> response) {
                UserLogin user = response.body();

                // A reply without a parsable body, such as a 404, is turned into an HttpException
                // and routed to onFailure. The toast then shows its message, for example "HTTP 404
                // Client Error".
                if (user == null) { onFailure(call, new HttpException(response)); return; }
                // The server sends status as the string "true" or "false", not a JSON boolean, so
                // it is compared as text.
                if (user.getStatus().equals("true")) {
                    progress.dismiss();
                    // apply() writes to disk in the background, but the in-memory value is visible
                    // at once, so screens opened right after can read "umob".
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("umob", mobile).apply();
                    startActivity(new Intent(getApplicationContext(), DrawerActivity.class));
                    // Finishing Login takes it off the back stack, so Back from the home screen
                    // does not return to the login form.
                    finish();
                } else if (user.getStatus().equals("false")) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), user.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserLogin> call, @NonNull Throwable t) {
                // Handles both network errors and the null-body case above, showing the
                // Throwable's own message.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
