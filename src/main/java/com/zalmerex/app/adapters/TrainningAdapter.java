/*
 * Lists training video entries in the item_video layout with title, post date, author and a Glide
 * thumbnail. Taps are forwarded to the TrainningCallback. The context given to the constructor is
 * cast to that callback, so it must implement TrainningCallback. Unlike most of the sibling
 * adapters, the nested ViewHolder wires its click listener when it is created rather than on each
 * bind. onBindViewHolder therefore only sets text and the image.
 */
package com.zalmerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;
import com.zalmerex.app.callbacks.TrainningCallback;
import com.zalmerex.app.models.Trainning;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.util.ArrayList;

public class TrainningAdapter  extends RecyclerView.Adapter<TrainningAdapter.ViewHolder> {
    private  ArrayList<Trainning.TrainingvideoEntity> arrTrainning;
    private Context context;
    private TrainningCallback callback;

    public TrainningAdapter(ArrayList<Trainning.TrainingvideoEntity> arrTrainning, Context context) {
        this.arrTrainning = arrTrainning;
        this.context = context;
        // Throws ClassCastException if the context does not implement TrainningCallback.
        callback = (TrainningCallback) context;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtTitle.setText(arrTrainning.get(position).getTitle());
        holder.txtDate.setText(arrTrainning.get(position).getPostDate());
        holder.txtAuthor.setText(arrTrainning.get(position).getAuthor());

        // Every row issues a request, with no empty-path branch; R.drawable.head shows until the
        // image arrives. Loading into the same view lets Glide replace the earlier request of a
        // recycled row.
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(arrTrainning.get(position).getImagePath())
                .override(300, 300)
                .placeholder(R.drawable.head)
                .into(holder.imageView);


    }

    @Override
    public int getItemCount() {
        // The size is read without a null check, so arrTrainning must not be null; an empty list
        // returns 0 through either branch.
        if(arrTrainning.size()>0) {
            return arrTrainning.size();
        }else {
            return 0;
        }
    }

    /**
     * Looks up the row views from item_video once; the card with id lstudent is the tap target.
     */
    public  class  ViewHolder extends RecyclerView.ViewHolder{

        private JustifiedTextView des;
        private TextView txtTitle;
        private TextView txtDate;
        private TextView txtAuthor;
        private ImageView imageView;
        private CardView lTrainning;
        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtDate = itemView.findViewById(R.id.txt_date);
            txtAuthor = itemView.findViewById(R.id.txt_teacher);
            imageView = itemView.findViewById(R.id.img_image);
            lTrainning = itemView.findViewById(R.id.lstudent);
            // Set once per holder, so the tap reads the row's current adapter position instead of
            // one captured at bind time; a tap while the row has none (-1) is ignored.
            lTrainning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onItemClick(view,getAdapterPosition());
                    }
                }
            });
        }
    }
}
