/*
 * Lists video entries in the item_video layout through VidesViewHolder, showing title, post date,
 * author and a Glide thumbnail. Row taps go to the OnItemClickListener passed to the constructor.
 * onCreateViewHolder creates each holder, onBindViewHolder fills it from the entry at the same
 * index, and getItemCount reads the list size.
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
import com.zalmerex.app.callbacks.OnItemClickListener;
import com.zalmerex.app.models.OnlyVideo;
import com.zalmerex.app.viewholders.VidesViewHolder;

import java.util.List;

public class OnlyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OnlyVideo.VideoEntity> arrVideo;
    private OnItemClickListener onItemClickListener;
    private Activity activity;

    /**
     * initial activity and List of VideoEntity
     *
     * @param arrVideo            instance List of VideoEntity
     * @param onItemClickListener instance OnItemClickListener
     * @param activity            activity
     */
    public OnlyVideoAdapter(Activity activity, List<OnlyVideo.VideoEntity> arrVideo, OnItemClickListener onItemClickListener) {
        this.arrVideo = arrVideo;
        // The listener is passed in directly rather than cast from the activity, so any object
        // that implements OnItemClickListener can receive taps.
        this.onItemClickListener = onItemClickListener;
        this.activity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VidesViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder as a VidesViewHolder, so this branch runs for
        // each row.
        if (holder instanceof VidesViewHolder) {
            VidesViewHolder videsViewHolder = (VidesViewHolder) holder;
            videsViewHolder.txtTitle.setText(arrVideo.get(position).getTitle());
            videsViewHolder.txtDate.setText(arrVideo.get(position).getPostDate());
            videsViewHolder.txtTeacher.setText(arrVideo.get(position).getAuthor());

            // getImagePath() must not be null; an empty path skips the Glide request and shows
            // R.drawable.head in place of a recycled row's image.
            if (!arrVideo.get(position).getImagePath().equals("")) {

                // The application context ties the request to the app's lifetime rather than this
                // screen's. Decoding at 300 by 300 limits the memory used per row.
                Glide.with(holder.itemView.getContext().getApplicationContext())
                        .load(arrVideo.get(position).getImagePath())
                        .override(300, 300)
                        .placeholder(R.drawable.head)
                        .into(videsViewHolder.imgImage);
            } else {
                Glide.with(holder.itemView.getContext().getApplicationContext()).clear(videsViewHolder.imgImage);
                videsViewHolder.imgImage.setImageResource(R.drawable.head);
            }

            // Set again on each bind, so the listener reports the index this row was last bound
            // at.
            videsViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClicked(view, position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The size is read without a null check, so arrVideo must not be null whenever
        // RecyclerView asks for the count.
        return arrVideo.size();
    }

}
