/*
 * Declares a RecyclerView adapter that reports zero items, so RecyclerView never asks it to create
 * or bind a row.
 */
package com.zalmerex.app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ContentTitleAdapter extends RecyclerView.Adapter<ContentTitleAdapter.Holder> {
    private Activity activity;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
    /**
     * Only wraps the item view it is given.
     */
    public class Holder extends RecyclerView.ViewHolder{

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
