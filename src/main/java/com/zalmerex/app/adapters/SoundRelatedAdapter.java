/*
 * Lists sound entries related to the current item in the item_video layout through
 * VoiceViewHolder. Each row shows author, post date, title, a two-state price label and a Glide
 * thumbnail. The activity passed in is cast to VideoCallback and receives row taps. Unlike
 * SoundAdapter, the label does not consult login state.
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
import com.zalmerex.app.models.SoundRelated;
import com.zalmerex.app.viewholders.VoiceViewHolder;

import java.util.List;

public class SoundRelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SoundRelated.RelatedEntity> arrSound;
    private VideoCallback callback;
    private Activity activity;

    /**
     * initial activity and List of RelatedEntity
     *
     * @param arrSound instance List of RelatedEntity
     * @param activity activity
     */
    public SoundRelatedAdapter(List<SoundRelated.RelatedEntity> arrSound, Activity activity) {
        this.arrSound = arrSound;
        // The activity must implement VideoCallback, or construction throws ClassCastException.
        callback = (VideoCallback) activity;
        this.activity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VoiceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates VoiceViewHolder instances, so this branch runs for each
        // row.
        if (holder instanceof VoiceViewHolder) {
            VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
            voiceViewHolder.txtTeacher.setText(arrSound.get(position).getAuthor());
            voiceViewHolder.txtDate.setText(arrSound.get(position).getPostDate());
            voiceViewHolder.txtTitle.setText(arrSound.get(position).getTitle());

            // Only code 1 counts as paid. Any other code, including 2, shows the free label on the
            // free background, and both branches set text and background so a recycled row never
            // keeps the old label.
            if (arrSound.get(position).getAvailable() == 1) {
                voiceViewHolder.txtStatus.setText(R.string.fee);
                voiceViewHolder.txtStatus.setBackgroundResource(R.drawable.fee_background);

            } else {
                voiceViewHolder.txtStatus.setText(R.string.free);
                voiceViewHolder.txtStatus.setBackgroundResource(R.drawable.free_background);
            }

            // getImagePath() must not be null; an empty path skips the Glide request and shows
            // R.drawable.default_thumnail in place of a recycled row's image. The load uses the
            // application context and decodes at 300 by 300.
            if (!arrSound.get(position).getImagePath().isEmpty()) {
                Glide.with(holder.itemView.getContext().getApplicationContext())
                        .load(arrSound.get(position).getImagePath())
                        .override(300, 300)
                        .placeholder(R.drawable.default_thumnail)
                        .into(voiceViewHolder.imgImage);
            } else {
                Glide.with(holder.itemView.getContext().getApplicationContext()).clear(voiceViewHolder.imgImage);
                voiceViewHolder.imgImage.setImageResource(R.drawable.default_thumnail);
            }
            // The listener is replaced on each bind and passes the index captured then; a row
            // bound at index 0 reports 0.
            voiceViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(view, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (arrSound != null && arrSound.size() > 0) {
            return arrSound.size();
        } else {
            return 0;
        }
    }
}
