/*
 * Binds a list of string arrays into two-line rows, using index 1 as the title, index 2 as the
 * subtitle and index 3 as the "oid" that the tap sends to ChartActivity. Indexes 0, 4 and 5 are
 * not read here, but every array needs at least four entries.
 */
package com.renvezo.user.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvezo.user.ChartActivity;

import java.util.List;

/**
 * Game rows {id, name, time, oid, time status, mode}. A row shows name and time; a tap opens that
 * game's results chart.
 */
public class AdptGames extends RecyclerView.Adapter<TwoLineHolder> {
    private final Activity activity;
    /**
     * Kept by reference, not copied, so the caller must notify the adapter after it changes this
     * list.
     */
    private final List<String[]> list;

    public AdptGames(Activity activity, List<String[]> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public TwoLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TwoLineHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TwoLineHolder holder, int position) {
        // Binding on every call replaces the click listener, so a recycled row always opens the
        // chart of the game it now shows.
        String[] game = list.get(position);
        holder.text1.setText(game[1]);
        holder.text2.setText(game[2]);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ChartActivity.class);
            // In ABActivityTest, tapping the second row of Kalyan/Milan yields oid "8" and name
            // "Milan".
            intent.putExtra("oid", game[3]);
            intent.putExtra("name", game[1]);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
