package com.renvezo.user.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of Android's two-line list item, shared by the game and chart lists.
 */
public class TwoLineHolder extends RecyclerView.ViewHolder {
    final TextView text1, text2;

    TwoLineHolder(ViewGroup parent) {
        // Not attached here, because RecyclerView adds the view itself; the parent only supplies
        // layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        text1 = itemView.findViewById(android.R.id.text1);
        text2 = itemView.findViewById(android.R.id.text2);
    }
}
