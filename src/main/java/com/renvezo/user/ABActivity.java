/*
 * Shows a list of games in one of two modes chosen by the "gm" extra, "ab" or "ks", plus the
 * user's wallet balance fetched by the mobile number kept in preferences. Each mode's loader
 * clears the shared row list, starts a date check through getUserData and fills a RecyclerView
 * from the server's game list. "ab" also fetches the status that decides whether the header can
 * open "ks" mode. All requests are asynchronous Retrofit calls that share one ProgressDialog,
 * showing it when they start and dismissing it in their callbacks.
 */
package com.renvezo.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.renvezo.user.adapters.AdptGames;
import com.renvezo.user.api.files.UrlFile;
import com.renvezo.user.api.response.Games;
import com.renvezo.user.api.response.KsStatus;
import com.renvezo.user.api.response.Services;
import com.renvezo.user.api.response.UserLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout calls onRefresh on this activity
 * directly.
 */
public class ABActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    TextView textViewWallet,textViewName, textViewHome;
    FloatingActionButton fabDemo;
    SwipeRefreshLayout swipeRefreshLayout;
    View parentLayout;
    ProgressDialog progress;
    SharedPreferences settings;
    String mob;
    /**
     * Null until a "true" reply arrives; onRefresh does not refetch it, so it keeps the value from
     * the first load.
     */
    private String starstatus;

    /**
     * Replaced wholesale by each list response body.
     */
    List<Games>gameslist= new ArrayList<>();
    /**
     * Scratch holders written once per row inside the fetch loops; after a load they hold only the
     * last row's values.
     */
    private String gameId;
    private String gameName;
    private String gameTime;
    private String gameOid;
    private String gameTymStatus;

    /**
     * Rows handed to AdptGames, each a six-element array in the order id, name, time, oid, time
     * status, mode. The same instance is cleared and refilled by every load, so a refresh replaces
     * rows rather than appending to them.
     */
    private final List<String[]> list =new ArrayList<>();

    private Services user;
    /**
     * Passed on when switching to "ks"; taken from the "wap" extra, or from the "wapp" preference
     * when the extra is absent, with "" if both are missing.
     */
    private String appnum = "";
    private String gtype = "";
    /**
     * Two-digit day, two-digit month and four-digit year in the default locale, fixed when the
     * instance is built, so every later refresh sends the same value; getUserData sends it, and a
     * "false" reply is shown as a device time error.
     */
    String tdate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            .format(new Date());

    @SuppressLint({"SetTextI18n", "HardwareIds"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abactivity);
        // Back opens DrawerActivity and finishes this screen instead of returning to whatever
        // launched it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(getApplicationContext(), DrawerActivity.class));
                ABActivity.this.finish();
            }
        });
        parentLayout = findViewById(android.R.id.content);
        // Not cancelable, so the user cannot close it; only the request callbacks dismiss it.
        progress = new ProgressDialog(this);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.setCancelable(false);
        swipeRefreshLayout = findViewById(R.id.swipeToRefreshab);
        swipeRefreshLayout.setOnRefreshListener(this);
        hideKeyboard(this);
        textViewName = findViewById(R.id.tvabjackpot);

        // gtype must not be null, because the mode checks below call gtype.equals directly.
        gtype = getIntent().getStringExtra("gm");
        appnum = getIntent().getStringExtra("wap");

        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if(appnum == null){
            appnum = settings.getString("wapp",  "");
        }

        // Empty when no mobile was stored; getWallet sends it unchanged.
        mob = settings.getString("umob",  "");

        textViewWallet = findViewById(R.id.aball_wallet);
        fabDemo = findViewById(R.id.fab_add);
        textViewHome = findViewById(R.id.tvabab);
        getWallet(mob);
        textViewHome.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), DrawerActivity.class));
            finish();
        });

        // Opens the demo link through ACTION_VIEW, so whichever app handles that URL shows it.
        fabDemo.setOnClickListener(view -> goToWebPage(SplashActivity.demoLink));

        // Each mode loads its list here, as onRefresh does. "ab" also asks whether Starline is
        // open, which its header click reads.
        if(!gtype.equals("ab")){
            // A gtype other than "ab" or "ks" leaves the header text and the list untouched.
            if(gtype.equals("ks")) {

                textViewName.setText("Jackpot");
                getStar();
            }
        }else {
            textViewName.setText("Starline");
            getGames();
            getKsStatus();
        }

        // In "ab" mode the header switches to "ks" only when starstatus is "1", and "0" shows the
        // closed message. Any other value does nothing. starstatus is assigned only in getKsStatus.
        textViewName.setOnClickListener(view -> {
            if (gtype.equals("ab")) {
                if ("0".equals(starstatus)) {
                    Snackbar snackbar = Snackbar.make(parentLayout, "Starline is closed for today", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if ("1".equals(starstatus)) {
                    // Restarts this same activity in "ks" mode, carrying appnum so the new
                    // instance does not fall back to preferences, and finishes this one so only
                    // one instance stays.
                    Intent intent = new Intent(getApplicationContext(), ABActivity.class);
                    intent.putExtra("gm", "ks");
                    intent.putExtra("wap", appnum);
                    startActivity(intent);
                    finish();
                }
            } else if (gtype.equals("ks")) {
                Toast.makeText(this, "Coming soon...", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Loads the Jackpot list: it shows the dialog, fires the date check, clears the rows and then
     * fetches getGamesStar. On success each game becomes one row tagged with the current gtype,
     * and a fresh layout manager and adapter are set on the RecyclerView.
     */
    private void getStar() {
        progress.show();
        getUserData();
        list.clear();
        Call<List<Games>> call = UrlFile.getInstance().getMyApi().getGamesStar();
        call.enqueue(new Callback<List<Games>>() {
            @Override
            public void onResponse(@NonNull Call<List<Games>> call, Response<List<Games>> response) {
                //noinspection DataFlowIssue
                gameslist = response.body();
                // A null body, as Retrofit gives for a non-2xx status, skips the update and leaves
                // the list empty, because it was cleared before the request.
                if (gameslist != null) {
                    for (int i = 0; i < gameslist.size(); i++) {

                        gameId = gameslist.get(i).getId();
                        gameName = gameslist.get(i).getGmnm();
                        gameTime = gameslist.get(i).getGtym();
                        gameOid = gameslist.get(i).getOid();
                        gameTymStatus = gameslist.get(i).getTymstatus();

                        list.add(new String[]{gameId, gameName, gameTime, gameOid, gameTymStatus, gtype});
                    }

                    RecyclerView recyclerView = findViewById(R.id.abgamesRecycler);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    if (getApplicationContext() != null) {
                        recyclerView.setAdapter(new AdptGames(ABActivity.this, list));
                    }
                }

                progress.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<List<Games>> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });

    }

    public void goToWebPage(String yourUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(yourUrl));
        startActivity(intent);
    }

    /**
     * Same flow as getStar, but against getGamesNames, for "ab" mode.
     */
    private void getGames(){
        progress.show();
        getUserData();
        list.clear();
        Call<List<Games>> call = UrlFile.getInstance().getMyApi().getGamesNames();
        call.enqueue(new Callback<List<Games>>() {
            @Override
            public void onResponse(@NonNull Call<List<Games>> call, Response<List<Games>> response) {
                gameslist = response.body();
                if (gameslist != null) {
                    for (int i = 0; i < gameslist.size(); i++) {

                        gameId = gameslist.get(i).getId();
                        gameName = gameslist.get(i).getGmnm();
                        gameTime = gameslist.get(i).getGtym();
                        gameOid = gameslist.get(i).getOid();
                        gameTymStatus = gameslist.get(i).getTymstatus();

                        list.add(new String[]{gameId, gameName, gameTime, gameOid, gameTymStatus, gtype});
                    }

                    RecyclerView recyclerView = findViewById(R.id.abgamesRecycler);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    if(getApplicationContext() != null){
                        recyclerView.setAdapter(new AdptGames(ABActivity.this, list));
                    }
                }

                progress.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<List<Games>> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    /**
     * Date check sent with tdate. A reply with status "false" shows a non-cancelable "Time Error"
     * dialog with no buttons, which stays over the screen; any other status just closes the
     * progress dialog.
     */
    public void getUserData() {
        progress.show();
        Call<Services> call = UrlFile.getInstance().getMyApi().getUserData(tdate);
        call.enqueue(new Callback<Services>() {
            @Override
            public void onResponse(@NonNull Call<Services> call, Response<Services> response) {
                user = response.body();
                // A null body is wrapped in an HttpException built from the response and passed to
                // onFailure, so the toast reads like "HTTP 500" followed by the server's reason
                // phrase.
                if (user == null) { onFailure(call, new HttpException(response)); return; }
                if(user.getStatus().equals("false")) {
                    progress.dismiss();
                    new AlertDialog.Builder(ABActivity.this)
                            .setTitle("Time Error")
                            .setMessage("Please check mobile time")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setCancelable(false)
                            .show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<Services> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressWarnings("DEPRECATION")
    public static void hideKeyboard(@NonNull Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        //noinspection DataFlowIssue
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Fetches the balance for mob and writes the returned wallet string into textViewWallet when
     * the status is "true". On "false" the server's message is toasted and the old balance text
     * stays.
     */
    public void getWallet(String mob) {

        progress.show();
        Call<UserLogin> call = UrlFile.getInstance().getMyApi().getWallet(mob);
        call.enqueue(new Callback<UserLogin>() {
            @Override
            public void onResponse(@NonNull Call<UserLogin> call, Response<UserLogin> response) {
                UserLogin user = response.body();
                if (user == null) { onFailure(call, new HttpException(response)); return; }
                if(user.getStatus().equals("true")) {
                    textViewWallet.setText(user.getWallet());
                    progress.dismiss();
                }else if(user.getStatus().equals("false")) {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), user.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserLogin> call, @NonNull Throwable t) {
                Log.e("error", t.toString());
                progress.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRefresh() {
        getWallet(mob);
        if(gtype.equals("ab")) {
            textViewName.setText("Starline");
            getGames();
        }else if(gtype.equals("ks")){
            textViewName.setText("Jackpot");
            getStar();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reads whether Starline is open; only a "true" reply stores starstatus. Failures are logged
     * without a toast and leave starstatus unchanged.
     */
    private void getKsStatus() {

        progress.show();
        Call<KsStatus> call = UrlFile.getInstance().getMyApi().getKsStatus();
        call.enqueue(new Callback<KsStatus>() {
            @Override
            public void onResponse(@NonNull Call<KsStatus> call, Response<KsStatus> response) {
                KsStatus user = response.body();
                if (user == null) { onFailure(call, new HttpException(response)); return; }
                if(user.getStatus().equals("true")) {
                    starstatus = user.getStarstatus();

                    progress.dismiss();
                }else if(user.getStatus().equals("false")) {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<KsStatus> call, @NonNull Throwable t) {
                Log.e("error", t.toString());
                progress.dismiss();
            }
        });
    }
}
