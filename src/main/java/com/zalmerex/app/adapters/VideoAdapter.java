/*
 * Binds a list of Video.DataEntity rows to item_video rows held by VidesViewHolder, filling title,
 * date, author, a status badge and a Glide thumbnail. The status badge depends on both the login
 * flag read from LocalDataStore and each entry's getAvailable value. Taps on a row go to the
 * VideoFragment given to the constructor, which receives the bound position through
 * VideoCallback.onItemClick.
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
import com.zalmerex.app.fragments.VideoFragment;
import com.zalmerex.app.models.Video;
import com.zalmerex.app.utils.LocalDataStore;
import com.zalmerex.app.viewholders.VidesViewHolder;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    List<Video.DataEntity> list;
    VideoCallback callback;
    private Activity activity;

    /**
     * The fragment is stored as the click callback, so VideoFragment must implement VideoCallback.
     * The list is kept by reference, so changes to it appear only after the owner notifies the
     * adapter.
     */
    public VideoAdapter(Activity activity, List<Video.DataEntity> list, VideoFragment fragment) {
        this.list = list;
        this.callback = fragment;
        this.activity = activity;
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video,parent ,false);
        return new VidesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder makes only VidesViewHolder rows, so this check passes for each of
        // them; any other holder would be left untouched.
        if (holder instanceof VidesViewHolder){
            final VidesViewHolder videoHolder = (VidesViewHolder) holder;
            videoHolder.txtTitle.setText(list.get(position).getTitle());
            videoHolder.txtDate.setText(list.get(position).getPostDate());
            videoHolder.txtTeacher.setText(list.get(position).getAuthor());
            // When logged in, available 1 gives the fee text and fee background, 2 gives a literal
            // label on the free background, and any other value gives the free text. When logged
            // out, both 1 and 2 show as fee; for example, an entry with 2 shows as fee until the
            // user logs in.
            if (LocalDataStore.getLogin(activity)) {
                if (list.get(position).getAvailable() == 1) {
                    videoHolder.txtStatus.setText(R.string.fee);
                    videoHolder.txtStatus.setBackgroundResource(R.drawable.fee_background);
                } else if (list.get(position).getAvailable() == 2){
                    videoHolder.txtStatus.setText("បានទិញ");
                    videoHolder.txtStatus.setBackgroundResource(R.drawable.free_background);
                } else {
                    videoHolder.txtStatus.setText(R.string.free);
                    videoHolder.txtStatus.setBackgroundResource(R.drawable.free_background);
                }
            } else {
                if (list.get(position).getAvailable() == 1 || list.get(position).getAvailable() == 2) {
                    videoHolder.txtStatus.setText(R.string.fee);
                    videoHolder.txtStatus.setBackgroundResource(R.drawable.fee_background);
                } else {
                    videoHolder.txtStatus.setText(R.string.free);
                    videoHolder.txtStatus.setBackgroundResource(R.drawable.free_background);
                }
            }
            // An empty image path skips the load and shows R.drawable.head in place of a recycled
            // row's image.
            if (!list.get(position).getImagePath().equals("")) {
                Glide.with(holder.itemView.getContext().getApplicationContext())
                        .load(list.get(position).getImagePath())
                        .override(300, 300)
                        .placeholder(R.drawable.head)
                        .into(videoHolder.imgImage);
            } else {
                Glide.with(holder.itemView.getContext().getApplicationContext()).clear(videoHolder.imgImage);
                videoHolder.imgImage.setImageResource(R.drawable.head);
            }
            // The listener captures the position at bind time, and that value is what the fragment
            // receives.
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

        // A null list counts as empty, so the view shows no rows instead of throwing.
        if (list == null || list.size() <= 0 ) return 0;
        return list.size();
    }
}
