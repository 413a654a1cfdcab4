/*
 * Binds BussYouTube.RelatedEntity items to RecyclerView rows built from the news item layout. The
 * view holder looks up the title, date, author and image views once per inflated row.
 * onBindViewHolder fills those views from the entry at the given position and has Glide load the
 * entry's image path into the image view. The list is kept by reference, so the caller must notify
 * the adapter after changing it.
 */
package com.zalmerex.app.model;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;

import java.util.List;

public class BussYouTubeAdapter extends RecyclerView.Adapter<BussYouTubeAdapter.MyViewHolder> {
    private List<BussYouTube.RelatedEntity> list;

    public BussYouTubeAdapter(List<BussYouTube.RelatedEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BussYouTube.RelatedEntity related = list.get(position);
        holder.tvTitle.setText(related.getTitle());
        holder.tvDate.setText(related.getPostDate());
        holder.tvAuth.setText(related.getAuthor());
        // Glide is given the application context, so the load is not tied to an activity's
        // lifecycle. Images are scaled to 200 by 200 pixels, and the head drawable shows until
        // loading finishes.
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(this.list.get(position).getImagePath())
                .override(200, 200)
                .placeholder(R.drawable.head)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        TextView tvTitle,tvDate,tvAuth;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.txt_title);
            tvDate=itemView.findViewById(R.id.txt_date);
            tvAuth=itemView.findViewById(R.id.txt_auth);
            imageView = itemView.findViewById(R.id.img_news);
        }
    }
}
