/*
 * Resets the password for the mobile number passed as the "rmob" extra, in two steps. The key
 * typed first is checked with verifyKey, and a "true" reply hides the key field and its button and
 * shows the password fields. changePassword then sends the number, the new password, the key still
 * held in the key field and the device's ANDROID_ID, and on success clears the task back to Login.
 */
package com.renvezo.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renvezo.user.api.files.UrlFile;
import com.renvezo.user.api.response.AddMoney;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ConfPasswordActivity extends AppCompatActivity{
    EditText editTextPass, editTextRepass, editTextSKey;
    /**
     * phone is read once in onCreate and sent unchanged by both requests.
     */
    String pass, repass, phone;
    Button buttonConf, buttonVerify;
    ProgressDialog progress;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_conf_password);

            buttonConf = findViewById(R.id.changePassword);
            buttonVerify = findViewById(R.id.btn_skey);
            editTextPass = findViewById(R.id.new_password);
            editTextRepass = findViewById(R.id.confirm_password);
            editTextSKey = findViewById(R.id.et_skey);
            progress = new ProgressDialog(this);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.setCancelable(false);

            phone = getIntent().getStringExtra("rmob");

            // Checks run in order and stop at the first failure: empty new password, then empty
            // confirmation, then mismatch. Only when all pass is the request sent, with repass,
            // which equals pass at that point.
            buttonConf.setOnClickListener(view -> {
                pass = editTextPass.getText().toString();
                repass = editTextRepass.getText().toString();

                if (pass.isEmpty()) {
                    editTextPass.requestFocus();
                    editTextPass.setError("Enter Password");
                }else if (repass.isEmpty()) {
                    editTextRepass.requestFocus();
                    editTextRepass.setError("Enter Password");
                }else if(!pass.equals(repass)) {
                    Toast.makeText(ConfPasswordActivity.this, "Password doesn't match",Toast.LENGTH_SHORT).show();
                }else {
                    changePassword(phone, repass);
                }
            });

            buttonVerify.setOnClickListener(view -> {
                // Only emptiness is checked here; the server decides whether the key is valid.
                if (editTextSKey.getText().toString().isEmpty()) {
                    editTextSKey.requestFocus();
                    editTextSKey.setError("Enter Key");
                } else {
                    verifyKey(phone, editTextSKey.getText().toString());
                }
            });
        }

        private void changePassword(String phone, String pass) {
            progress.show();

            // ANDROID_ID is the per-device identifier from secure settings, sent along with the
            // new password.
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The key is read again from editTextSKey, which is hidden after verification but
            // keeps its text, so the request carries the key the user verified.
            Call<AddMoney> call = UrlFile.getInstance().getMyApi().changePassword(phone,pass, editTextSKey.getText().toString(), android_id);
            call.enqueue(new Callback<AddMoney>() {
                @Override
                public void onResponse(@NonNull Call<AddMoney> call, Response<AddMoney> response) {
                    AddMoney user = response.body();

                    // A null body becomes an HttpException for onFailure, whose message reads like
                    // "HTTP 404" plus the reason phrase.
                    if (user == null) { onFailure(call, new HttpException(response)); return; }
                    if(user.getStatus().equals("true")) {
                        progress.dismiss();
                        startActivity(new Intent(getApplicationContext(), Login.class));
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so back from Login does not return to the reset flow.
                        finishAffinity();
                    }else if(user.getStatus().equals("false")) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), user.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddMoney> call, @NonNull Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        private void verifyKey(String phone, String key) {
            progress.show();

            Call<AddMoney> call = UrlFile.getInstance().getMyApi().verifyKey(phone, key);
            call.enqueue(new Callback<AddMoney>() {
                @Override
                public void onResponse(@NonNull Call<AddMoney> call, Response<AddMoney> response) {
                    AddMoney user = response.body();

                    if (user == null) { onFailure(call, new HttpException(response)); return; }
                    if(user.getStatus().equals("true")) {
                        progress.dismiss();
                        // Swaps the key step for the password step on the same screen, leaving the
                        // key text in its hidden field for changePassword.
                        editTextSKey.setVisibility(View.GONE);
                        buttonVerify.setVisibility(View.GONE);
                        editTextPass.setVisibility(View.VISIBLE);
                        editTextRepass.setVisibility(View.VISIBLE);
                        buttonConf.setVisibility(View.VISIBLE);
                    }else if(user.getStatus().equals("false")) {
                        progress.dismiss();
                        Toast.makeText(getApplicationContext(), user.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddMoney> call, @NonNull Throwable t) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
}
