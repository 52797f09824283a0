/*
 * Shows the result chart for the game whose id arrives in the "oid" extra, titled from the "name"
 * extra. onCreate wires the views and gestures, then fetchData requests the rows. The ChartAdapter
 * is created only when they arrive, and the bottom button and the double-tap zoom check for it and
 * do nothing until then.
 */
package com.renvezo.user;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvezo.user.adapters.ChartAdapter;
import com.renvezo.user.api.files.MyApi;
import com.renvezo.user.api.response.ChartRow;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChartActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ChartAdapter adapter;
    private Button btnGoToTop, btnGoToBottom;
    private TextView textViewName;
    /**
     * Starts false and is not saved across recreation; each double tap flips it.
     */
    private boolean isZoomedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_chart);

        // Pads the root by the system bar insets, because edge-to-edge drawing lets content run
        // under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.chart_main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        recyclerView = findViewById(R.id.recyclerViewChart);
        btnGoToTop = findViewById(R.id.btnGoToTop);
        btnGoToBottom = findViewById(R.id.btnGoToBottom);
        textViewName = findViewById(R.id.mainname);

        textViewName.setText(getIntent().getStringExtra("name"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        btnGoToTop.setOnClickListener(v -> recyclerView.scrollToPosition(0));

        btnGoToBottom.setOnClickListener(v -> {
            if (adapter != null) {
                // The last index is the count minus one, so with 30 rows it scrolls to position
                // 29.
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        });

        // Double tap toggles the chart's zoom mode
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                isZoomedIn = !isZoomedIn;
                if (adapter != null) {
                    adapter.setZoomMode(isZoomedIn);
                    // notifyDataSetChanged rebinds every row so the new zoom mode shows on all
                    // visible items.
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        // Returns the detector's result, so events it does not consume stay with the RecyclerView
        // and normal scrolling keeps working.
        recyclerView.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        String gameOid = getIntent().getStringExtra("oid");
        fetchData(gameOid);
    }

    private void fetchData(String oid) {
        // A new client is built on every fetch against SplashActivity.baseUrl, not the shared
        // UrlFile client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SplashActivity.baseUrl) // Ensure this ends with a "/"
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        MyApi service = retrofit.create(MyApi.class);

        service.getResults(oid).enqueue(new Callback<List<ChartRow>>() {
            @Override
            public void onResponse(Call<List<ChartRow>> call, Response<List<ChartRow>> response) {
                // A non-2xx status or a null body gets the server-error toast; onFailure covers
                // transport errors and bodies Gson cannot parse.
                if (response.isSuccessful() && response.body() != null) {
                    adapter = new ChartAdapter(response.body());
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(ChartActivity.this, "Server error or no data found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ChartRow>> call, Throwable t) {
                Toast.makeText(ChartActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
