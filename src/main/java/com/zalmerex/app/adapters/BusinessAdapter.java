/*
 * Shows Business items as item_video rows with title, post date, author and a Glide thumbnail.
 * Card taps go to the BusinessCallback given to the constructor. The click listener is attached
 * once per ViewHolder and reads the adapter position at click time, so it follows rows that have
 * moved.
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
import com.zalmerex.app.callbacks.BusinessCallback;
import com.zalmerex.app.models.Business;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.ViewHolder> {
    private List<Business> arrBusiness;
    private Context context;
    private BusinessCallback callback;

    public BusinessAdapter(List<Business> data, Context context, BusinessCallback callback) {
        this.arrBusiness = data;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public BusinessAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessAdapter.ViewHolder holder, final int position) {

        // Joining to "" makes a string, so a null title or date shows the text "null" rather than
        // nothing.
        holder.txtTitle.setText("" + arrBusiness.get(position).getTitle());
        holder.txtDate.setText("" + arrBusiness.get(position).getPostDate());
        holder.txtAuthor.setText(arrBusiness.get(position).getAuthor());
        // The image is decoded at 200 by 200 pixels on the application context, with the head
        // drawable shown while it loads.
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(arrBusiness.get(position).getThumnail()).override(200, 200)
                .placeholder(R.drawable.head)
                .into(holder.imgThumnail);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0; a null list would throw here.
        if (arrBusiness.size() <= 0) return 0;
        return arrBusiness.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumnail;
        private TextView txtTitle;
        private TextView txtDate;
        private TextView txtAuthor;

        private CardView cardView;

        public ViewHolder(View view) {
            super(view);
            imgThumnail = view.findViewById(R.id.img_image);
            txtTitle = view.findViewById(R.id.txt_title);
            txtDate = view.findViewById(R.id.txt_date);

            txtAuthor = view.findViewById(R.id.txt_teacher);
            cardView = view.findViewById(R.id.lstudent);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whatever getAdapterPosition returns is passed on, including NO_POSITION (-1)
                    // while the layout is changing.
                    callback.OnItemClick(v,getAdapterPosition());
                }
            });

        }

    }
}
