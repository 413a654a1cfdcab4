/*
 * Shows a list of Agency.AgencyvideoEntity items as item_video rows, each with a title, post date,
 * author and a thumbnail loaded through Glide. Taps on a row's card go to the Context given to the
 * constructor, which is cast to AgencyCallBack, along with the row's current adapter position. The
 * constructor keeps the caller's list itself rather than a copy, so changes to that list reach the
 * screen only after the caller notifies the adapter.
 */
package com.zalmerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;
import com.zalmerex.app.callbacks.AgencyCallBack;
import com.zalmerex.app.models.Agency;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.util.ArrayList;

public class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.ViewHolder> {
    private ArrayList<Agency.AgencyvideoEntity> arrAgency;
    private Context context;
    private AgencyCallBack callBack;

    public AgencyAdapter(ArrayList<Agency.AgencyvideoEntity> arrAgency, Context context) {
        this.arrAgency = arrAgency;
        this.context = context;
        // The cast throws ClassCastException when the adapter is built if the context does not
        // implement AgencyCallBack, so it must be built with a host that does.
        callBack = (AgencyCallBack) context;
    }

    @NonNull
    @Override
    public AgencyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AgencyAdapter.ViewHolder holder, final int position) {
        holder.txtTitle.setText(arrAgency.get(position).getTitle());
        holder.txtDate.setText(arrAgency.get(position).getPostDate());
        holder.txtAuthor.setText(arrAgency.get(position).getAuthor());

        // Glide is bound to the application context rather than to a view, and override(200, 200)
        // decodes the image at 200 by 200 pixels; default_thumnail shows while the image loads.
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(arrAgency.get(position).getImagePath()).override(200, 200)
                    .placeholder(R.drawable.default_thumnail)
                    .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, the same as size(); a null list would throw here.
        if(arrAgency.size()<=0)return 0;
        return arrAgency.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtTitle;
        private TextView txtDate;
        private TextView txtAuthor;
        private ImageView imageView;
        private CardView lAgency;
        private JustifiedTextView des;

        public ViewHolder(View view) {
            super(view);
            txtTitle=view.findViewById(R.id.txt_title);
            txtDate=view.findViewById(R.id.txt_date);
            txtAuthor=view.findViewById(R.id.txt_teacher);
            imageView=view.findViewById(R.id.img_image);

            // Only the card with id lstudent takes taps, not the whole item view.
            lAgency=view.findViewById(R.id.lstudent);
            lAgency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows later inserts or removals.
                    // It is NO_POSITION (-1) while the layout is changing; that tap is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callBack.onItemClick(v,getAdapterPosition());
                    }
                }
            });

        }
    }
}
