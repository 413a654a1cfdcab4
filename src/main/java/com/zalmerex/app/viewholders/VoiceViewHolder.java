package com.zalmerex.app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;

public class VoiceViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public TextView txtDate;
    public TextView txtTeacher;
    public TextView txtStatus;
    public ImageView imgImage;
    public View layout;

    public VoiceViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_title);
        txtDate = itemView.findViewById(R.id.txt_date);
        txtTeacher = itemView.findViewById(R.id.txt_teacher);
        txtStatus = itemView.findViewById(R.id.txtstatus);
        imgImage = itemView.findViewById(R.id.img_image);
        layout = itemView.findViewById(R.id.lstudent);
    }
}
