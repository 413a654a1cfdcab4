/*
 * Shows Interviews.DataEntity entries in item_video rows through InterviewViewHolder, with title,
 * post date, author and a Glide thumbnail. Taps on the holder's layout go to the InterviewFragment
 * passed in, which is held as an InterviewCallback, along with the position captured when the row
 * was bound.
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
import com.zalmerex.app.callbacks.InterviewCallback;
import com.zalmerex.app.fragments.InterviewFragment;
import com.zalmerex.app.models.Interviews;
import com.zalmerex.app.viewholders.InterviewViewHolder;

import java.util.List;

public class InterviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Interviews.DataEntity> arrInterview;
    private Activity activity;
    private InterviewCallback callback;

    public InterviewAdapter(Activity activity, List<Interviews.DataEntity> interviews, InterviewFragment interviewFragment) {
        this.arrInterview = interviews;
        this.callback = interviewFragment;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new InterviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates InterviewViewHolder, so this check always passes here.
        if (holder instanceof InterviewViewHolder) {
            InterviewViewHolder viewHolder = (InterviewViewHolder) holder;
            viewHolder.txtTitle.setText(arrInterview.get(position).getTitle());
            viewHolder.txtDate.setText(arrInterview.get(position).getPostDate());
            viewHolder.txtTeacher.setText(arrInterview.get(position).getAuthor());
            // The image is decoded at 200 by 200 pixels on the application context, with
            // default_thumnail shown while it loads.
            Glide.with(holder.itemView.getContext().getApplicationContext())
                    .load(arrInterview.get(position).getImagePath()).override(200, 200)
                    .placeholder(R.drawable.default_thumnail).into(viewHolder.imgImage);
            // The listener is replaced at each bind and reports that bind's position, not one read
            // at click time.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (arrInterview == null || arrInterview.size() <= 0) {
            return 0;
        }
        return arrInterview.size();
    }
}
