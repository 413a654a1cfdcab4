package com.zalmerex.app.viewholders;

import android.view.View;

/** A row of item_video, bound by the same views as VidesViewHolder. */
public class VoiceViewHolder extends VidesViewHolder {

    public VoiceViewHolder(View itemView) {
        super(itemView);
    }
}
