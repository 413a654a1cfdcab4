/*
 * Builds the side menu from a list of LeftMenu entries, showing each entry's title and icon
 * resource. Only the row at index Constant.PROMOTION also shows a count badge. The activity passed
 * in also serves as the LeftMenuCallback that receives row taps. The nested ViewHolder looks up
 * its views once from left_menu_item, so binding only sets values.
 */
package com.zalmerex.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.callbacks.LeftMenuCallback;
import com.zalmerex.app.models.LeftMenu;
import com.zalmerex.app.utils.Constant;

import java.util.ArrayList;

public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.ViewHolder> {

    private LeftMenuCallback callback;
    private ArrayList<LeftMenu> arrLeftMenu;
    private int rowIndex;

    public LeftMenuAdapter(Activity activity, ArrayList<LeftMenu> arrLeftMenu) {
        this.arrLeftMenu = arrLeftMenu;
        // The activity must implement LeftMenuCallback, or the cast throws ClassCastException.
        callback = (LeftMenuCallback) activity;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.txtTitle.setText(arrLeftMenu.get(position).getTitle());
        // getIcon() is passed to setImageResource, so it must be a drawable resource id.
        holder.imgIcon.setImageResource(arrLeftMenu.get(position).getIcon());
        // The badge depends on the row index, not on the entry, so reordering the list changes
        // which entry shows it. The else branch hides the badge again when a recycled view that
        // showed it is bound to another row.
        if (position == Constant.PROMOTION) {
            holder.txtCount.setVisibility(View.VISIBLE);
            holder.txtCount.setText("" + arrLeftMenu.get(position).getCount());
        } else {
            holder.txtCount.setVisibility(View.GONE);
        }

        holder.litem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured at bind time, not the entry itself.
                callback.onLeftMenuItem(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (arrLeftMenu != null) {
            return arrLeftMenu.size();
        }
        return 0;
    }

    /**
     * Holds the row's title, badge, icon and the tappable container, looked up once when the row
     * is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private TextView txtCount;
        private ImageView imgIcon;
        private LinearLayout litem;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCount = itemView.findViewById(R.id.txt_count_promotion);
            txtTitle = itemView.findViewById(R.id.txt_title);
            imgIcon = itemView.findViewById(R.id.img_icon);
            litem = itemView.findViewById(R.id.litem);
        }
    }
}
