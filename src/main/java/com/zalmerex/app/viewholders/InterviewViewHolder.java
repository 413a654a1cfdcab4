package com.zalmerex.app.viewholders;

import android.view.View;

/** A row of item_video, bound by the same views as VidesViewHolder. */
public class InterviewViewHolder extends VidesViewHolder {

    public InterviewViewHolder(View itemView) {
        super(itemView);
    }
}
