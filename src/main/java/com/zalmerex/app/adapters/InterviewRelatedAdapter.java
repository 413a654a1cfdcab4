/*
 * Shows related interview entries as rows of the shared item_video layout, each with a title, post
 * date, author and thumbnail. onCreateViewHolder inflates a row into an InterviewViewHolder.
 * onBindViewHolder fills it from the entry at the same index and routes a tap to the
 * VideoCallback. getItemCount tells RecyclerView how many rows exist. The list is stored by
 * reference, so after the caller changes it, the adapter must be notified before RecyclerView
 * binds again.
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
import com.zalmerex.app.models.InterviewRelated;
import com.zalmerex.app.viewholders.InterviewViewHolder;

import java.util.List;

public class InterviewRelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InterviewRelated.RelatedEntity> arrInterview;
    private VideoCallback callback;
    private Activity activity;

    /**
     * initial activity, List of RelatedEntity and callback
     *
     * @param activity     activity
     * @param arrInterview instance List of RelatedEntity
     * @param act          activity implementing VideoCallback
     */
    public InterviewRelatedAdapter(Activity activity, List<InterviewRelated.RelatedEntity> arrInterview, Activity act) {
        this.arrInterview = arrInterview;
        // The third argument is the one cast, not the first, so it must implement VideoCallback;
        // otherwise construction throws ClassCastException.
        callback = (VideoCallback) act;
        this.activity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new InterviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates InterviewViewHolder instances, so this check passes for
        // every row this adapter builds.
        if (holder instanceof InterviewViewHolder) {
            InterviewViewHolder interviewViewHolder = (InterviewViewHolder) holder;
            // Each getter is called on the entry at the bound index, so the entry must not be
            // null.
            interviewViewHolder.txtTitle.setText(arrInterview.get(position).getTitle());
            interviewViewHolder.txtDate.setText(arrInterview.get(position).getPostDate());
            interviewViewHolder.txtTeacher.setText(arrInterview.get(position).getAuthor());

            // getImagePath() must not be null; an empty path skips the Glide request and shows
            // R.drawable.default_thumnail in place of a recycled row's image.
            if (!arrInterview.get(position).getImagePath().isEmpty()) {
                Glide.with(holder.itemView.getContext().getApplicationContext())
                        .load(arrInterview.get(position).getImagePath())
                        .override(300, 300)
                        .placeholder(R.drawable.default_thumnail)
                        .into(interviewViewHolder.imgImage);
            } else {
                Glide.with(holder.itemView.getContext().getApplicationContext()).clear(interviewViewHolder.imgImage);
                interviewViewHolder.imgImage.setImageResource(R.drawable.default_thumnail);
            }

            // The listener is replaced on each bind and reports the index captured when the row
            // was bound; a row bound at index 3 reports 3 to onItemClick until it is bound again.
            interviewViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing, so the adapter can be attached
        // before data arrives.
        if (arrInterview != null && arrInterview.size() > 0) {
            return arrInterview.size();
        } else {
            return 0;
        }
    }
}
