/*
 * Fills each row with a result's date on the upper line and its result on the lower line, sizing
 * both lines from the zoom flag.
 */
package com.renvezo.user.adapters;

import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvezo.user.api.response.ChartRow;

import java.util.List;

/**
 * One row per result: the date and that day's result. Zoom mode draws the rows larger.
 */
public class ChartAdapter extends RecyclerView.Adapter<TwoLineHolder> {
    private final List<ChartRow> rows;
    /**
     * setZoomMode only stores this flag. Rows already on screen keep their size until they are
     * rebound, so the caller has to notify the adapter after a change.
     */
    private boolean zoomMode;

    public ChartAdapter(List<ChartRow> rows) {
        this.rows = rows;
    }

    public void setZoomMode(boolean zoomMode) {
        this.zoomMode = zoomMode;
    }

    @NonNull
    @Override
    public TwoLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TwoLineHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TwoLineHolder holder, int position) {
        ChartRow row = rows.get(position);
        // The size is set on every bind because a recycled holder would otherwise keep the size
        // from its previous mode. Zoom gives 28sp and normal gives 16sp.
        float size = zoomMode ? 28 : 16;
        holder.text1.setText(row.getDate());
        holder.text2.setText(row.getResult());
        holder.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        holder.text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
