package com.renvezo.user.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvezo.user.api.response.ChartRow;

import java.util.List;

/**
 * One row per result: the date and that day's result. Zoom mode draws the rows larger.
 */
public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ViewHolder> {
    private final List<ChartRow> rows;
    private boolean zoomMode;

    public ChartAdapter(List<ChartRow> rows) {
        this.rows = rows;
    }

    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChartRow row = rows.get(position);
        float size = zoomMode ? 28 : 16;
        holder.date.setText(row.getDate());
        holder.result.setText(row.getResult());
        holder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        holder.result.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date, result;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(android.R.id.text1);
            result = view.findViewById(android.R.id.text2);
        }
    }
}
