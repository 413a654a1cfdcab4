/*
 * Shows each Pdf.BookFileEntity file path as a full-size image in a RecyclerView, one
 * view_full_image_item row per entry. Images are loaded by Glide with a default thumbnail
 * placeholder. A tap on the image is reported, with the row's current adapter position, to the
 * hosting context, which the constructor casts to BookCallback.
 */
package com.zalmerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;
import com.zalmerex.app.callbacks.BookCallback;
import com.zalmerex.app.models.Pdf;

import java.util.ArrayList;

public class ViewPDFAdapter extends RecyclerView.Adapter<ViewPDFAdapter.Holder> {
    private String TAG = getClass().getSimpleName() + "  :";

    private Context context;
    private ArrayList<Pdf.BookFileEntity> arrPDF;
    private BookCallback callback;
    /**
     * The context must implement BookCallback, otherwise the cast throws ClassCastException when
     * the adapter is built.
     */
    public ViewPDFAdapter(ArrayList<Pdf.BookFileEntity> arrPDF, Context context){
        this.arrPDF = arrPDF;
        this.callback = (BookCallback) context;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewPDFAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_full_image_item, parent,false);
        return new Holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewPDFAdapter.Holder holder, int position) {

        // Any exception thrown while starting the load is caught and ignored, so the image view
        // keeps whatever it already shows.
        try {
            Glide.with(holder.itemView.getContext().getApplicationContext())
                    .load(arrPDF.get(position).getFilePath())
                    .placeholder(R.drawable.default_thumnail)
                    .into(holder.imgViewPdf);
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // arrPDF must not be null, because this method has no empty or null guard.
        return arrPDF.size();
    }

    /**
     * This is an inner class, so its click listener can reach the adapter's callback field.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView imgViewPdf;
        public Holder(View view) {
            super(view);
            imgViewPdf = view.findViewById(R.id.img_view_full_image);
            imgViewPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is read at tap time, so it reflects later inserts or
                    // removals; it returns RecyclerView.NO_POSITION while the row has no position.
                    callback.onItemClick(v, getAdapterPosition());

                }
            });
        }

    }
}
