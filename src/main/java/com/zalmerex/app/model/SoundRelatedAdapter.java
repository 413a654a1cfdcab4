/*
 * Binds SoundRelatedModel.RelatedEntity items to rows of the video item layout. Each row also gets
 * a status badge whose text and background depend on both the entry's availability code and
 * whether the user is logged in. The login flag is read from LocalDataStore through the Activity
 * passed to the constructor, once for each bind. Thumbnails load through Glide with the same size
 * and placeholder as the other related-item adapters.
 */
package com.zalmerex.app.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.List;

public class SoundRelatedAdapter extends RecyclerView.Adapter<SoundRelatedAdapter.MyViewHolder> {
    private List<SoundRelatedModel.RelatedEntity> list;
    private Activity activity;

    public SoundRelatedAdapter(List<SoundRelatedModel.RelatedEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SoundRelatedModel.RelatedEntity related = list.get(position);
        holder.tvTitle.setText(related.getTitle());
        holder.tvDate.setText(related.getPostDate());
        holder.tvAuth.setText(related.getAuthor());
        // Every branch sets both the badge text and its background because holders are recycled
        // and would otherwise keep the previous row's badge. When logged in, code 1 shows the fee
        // label on the fee background, code 2 shows a fixed literal label on the free background,
        // and any other code shows free.
        if (LocalDataStore.getLogin(activity)) {
            if (list.get(position).getAvailable() == 1) {
                holder.tvStaus.setText(R.string.fee);
            holder.tvStaus.setBackgroundResource( R.drawable.fee_background);
            } else if (list.get(position).getAvailable() == 2) {
                holder.tvStaus.setText("បានទិញ");
            holder.tvStaus.setBackgroundResource( R.drawable.free_background);
            } else {
                holder.tvStaus.setText(R.string.free);
            holder.tvStaus.setBackgroundResource( R.drawable.free_background);
            }
        } else {
            // When logged out, codes 1 and 2 both show the fee badge. For example, an entry with
            // available 2 reads as fee here but shows the literal label once logged in; every
            // other code shows free.
            if (list.get(position).getAvailable() == 1 || list.get(position).getAvailable() ==2) {
                holder.tvStaus.setText(R.string.fee);
            holder.tvStaus.setBackgroundResource( R.drawable.fee_background);
            } else {
                holder.tvStaus.setText(R.string.free);
            holder.tvStaus.setBackgroundResource( R.drawable.free_background);
            }
        }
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
        TextView tvTitle, tvDate, tvAuth, tvStaus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.txt_title);
            tvDate = itemView.findViewById(R.id.txt_date);
            // The author text goes into the view with id txt_teacher, and the status badge into
            // txtstatus.
            tvAuth = itemView.findViewById(R.id.txt_teacher);
            imageView = itemView.findViewById(R.id.img_image);
            tvStaus = itemView.findViewById(R.id.txtstatus);

        }
    }
}
