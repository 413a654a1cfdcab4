/*
 * Shows promotion entries as rows with an HTML-formatted description and an image. A row tap
 * becomes a PromotionCallBack call carrying the entry's id parsed as an integer. The context given
 * to the constructor is cast to that callback, so it must implement PromotionCallBack. The click
 * listener is set once per MyViewHolder and reads the adapter's list at tap time, so it sees
 * whatever the list holds then.
 */
package com.zalmerex.app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;
import com.zalmerex.app.interfaces.callback.PromotionCallBack;
import com.zalmerex.app.models.PromotionItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.MyViewHolder> {

    private Context context;
    private List<PromotionItem> list;
    PromotionCallBack callBack;



    /**
     * Looks up the description, image and tap target once when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

       private TextView des;
       private ImageView imgPromotion;
       private LinearLayout litemClick;

        public MyViewHolder(View view) {
            super(view);
            des  = view.findViewById(R.id.txtDes);
            imgPromotion = view.findViewById(R.id.imgPromotion);
            litemClick = view.findViewById(R.id.litem_click);
            litemClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty list, or while the row has no position (removed or a data
                    // change not yet laid out), the tap is ignored.
                    if(list.size()>0 && getAdapterPosition() != RecyclerView.NO_POSITION){
                        // getId() must hold a decimal integer string, or Integer.parseInt throws
                        // NumberFormatException inside the click handler; an id of "12" is
                        // delivered as 12.
                        int id = Integer.parseInt(list.get(getAdapterPosition()).getId());
                        callBack.onItemclick(view,id);
                    }
                }
            });
        }
    }


    public PromotionAdapter(Context context, List<PromotionItem> list) {
        this.context = context;
        this.list = list;
        // Throws ClassCastException if the context does not implement PromotionCallBack.
        this.callBack = (PromotionCallBack) context;
        this.context = context;
    }

    @NonNull
    @Override
    public PromotionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


        PromotionItem po = list.get(position);
        // Html.fromHtml renders markup in the description, such as bold or line breaks, as styled
        // text rather than literal tags.
        holder.des.setText(Html.fromHtml(po.getDes()));
        Picasso.get().load(po.getImagePath())
                .placeholder(R.drawable.ic_place_holder)
                .into(holder.imgPromotion);

        // Glide decodes at 300 by 300 and shows R.drawable.head if this load fails.
        Glide.with(context).load(list.get(position).getImagePath())
                .override(300, 300)
                .error(R.drawable.head)
                .into(holder.imgPromotion);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }




}
