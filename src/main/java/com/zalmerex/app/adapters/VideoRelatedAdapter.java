/*
 * Binds Related.RelatedEntity entries to the same item_video layout and VidesViewHolder used by
 * the main video list. Each row shows title, date, author and a Glide thumbnail, but no status
 * badge. Clicks report the bound position to the VideoCallback passed to the constructor, which
 * decides what happens next.
 */
package com.zalmerex.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;
import com.zalmerex.app.callbacks.VideoCallback;
import com.zalmerex.app.models.Related;
import com.zalmerex.app.viewholders.VidesViewHolder;

import java.util.List;

public class VideoRelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<Related.RelatedEntity> arrVideo;
    int selectIndex;
    VideoCallback callback;
    private Activity activity;

    /**
     * The list is kept by reference and may be null; getItemCount then reports zero rows.
     */
    public VideoRelatedAdapter(List<Related.RelatedEntity> arrVideo, VideoCallback callback) {
        this.arrVideo = arrVideo;
        this.callback = callback;
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video,parent ,false);
        return new VidesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder makes only VidesViewHolder, so this check passes for every row the
        // adapter creates.
        if (holder instanceof VidesViewHolder){
            final VidesViewHolder videoHolder = (VidesViewHolder) holder;
            videoHolder.txtTitle.setText(arrVideo.get(position).getTitle());
            videoHolder.txtDate.setText(arrVideo.get(position).getPostDate());
            videoHolder.txtTeacher.setText(arrVideo.get(position).getAuthor());
            // An empty image path skips the load and shows R.drawable.default_thumnail in place
            // of a recycled row's image.
            if (!arrVideo.get(position).getImagePath().equals("")) {
                Glide.with(holder.itemView.getContext().getApplicationContext())
                        .load(arrVideo.get(position).getImagePath())
                        .override(300, 300)
                        .placeholder(R.drawable.default_thumnail)
                        .into(videoHolder.imgImage);
            } else {
                Glide.with(holder.itemView.getContext().getApplicationContext()).clear(videoHolder.imgImage);
                videoHolder.imgImage.setImageResource(R.drawable.default_thumnail);
            }
            // position is fixed when the row is bound, so the callback receives that value, not
            // the row's position at tap time.
            videoHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(v, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {

        if (arrVideo == null || arrVideo.size() <= 0 ) return 0;
        return arrVideo.size();
    }
}
