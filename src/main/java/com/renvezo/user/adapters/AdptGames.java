package com.renvezo.user.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvezo.user.ChartActivity;

import java.util.List;

/**
 * Game rows {id, name, time, oid, time status, mode}. A row shows name and time; a tap opens that
 * game's results chart.
 */
public class AdptGames extends RecyclerView.Adapter<AdptGames.ViewHolder> {
    private final Activity activity;
    private final List<String[]> list;

    public AdptGames(Activity activity, List<String[]> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String[] game = list.get(position);
        holder.name.setText(game[1]);
        holder.time.setText(game[2]);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ChartActivity.class);
            intent.putExtra("oid", game[3]);
            intent.putExtra("name", game[1]);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, time;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            time = view.findViewById(android.R.id.text2);
        }
    }
}
