/*
 * Lists Chapters.ChapterEntity items in list_group cards showing each chapter's name and id, and
 * highlights the card tapped last. The ViewHolder handles taps: it stores the tapped position in
 * rowIndex, reports the tap to the OnItemClickListener, then redraws every row so the old
 * highlight clears and the new one shows. Because rowIndex starts at -1, no row is highlighted
 * before the first tap.
 */
package com.zalmerex.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.interfaces.OnItemClickListener;
import com.zalmerex.app.models.Chapters;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {
    private List<Chapters.ChapterEntity> arrChapter;
    /**
     * Adapter position of the highlighted row, not a chapter id; -1 means none.
     */
    private int rowIndex = -1;
    private OnItemClickListener onItemClickListener;
    public ChapterAdapter(OnItemClickListener onItemClickListener,List<Chapters.ChapterEntity> data) {
        this.arrChapter = data;
        this.onItemClickListener= onItemClickListener;
    }

    @NonNull
    @Override
    public ChapterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

          View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_group, parent, false);
            return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ChapterAdapter.ViewHolder holder, final int position) {
        holder.txtTitle.setText(arrChapter.get(position).getName());
        // Joining to "" makes the id a string, so setText shows it as text.
        holder.txtIconNumber.setText(""+arrChapter.get(position).getId());
        // Highlight the chapter that was last clicked
        if(rowIndex==position){
            // Rows are recycled, so each branch must set the background; without the else, a
            // reused view would keep the gray highlight.
            holder.cardView.setBackgroundResource(R.color.mgray);

        }
        else{
            holder.cardView.setBackgroundResource(R.drawable.bg_border_bottom);

        }


    }



    @Override
    public int getItemCount() {
        if(arrChapter==null||arrChapter.size()<0)return 0;
        return arrChapter.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtTitle;
        private CardView cardView;
        private TextView txtIconNumber;

        public ViewHolder(View view) {
            super(view);
            txtTitle=view.findViewById(R.id.txt_title);
            cardView=view.findViewById(R.id.cardview);
            txtIconNumber=view.findViewById(R.id.txt_icon_number);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            rowIndex=getAdapterPosition();
            // The listener is called only when the list holds at least one chapter.
            if(arrChapter!=null&&arrChapter.size()>0){
            onItemClickListener.OnItemClicked(v,getAdapterPosition());

            }
            // rowIndex was just set from getAdapterPosition, so this matches unless the position
            // changed during the callback; the full redraw then rebinds every row, so tapping row
            // 2 after row 0 turns row 0 back to its border and row 2 gray.
            if(rowIndex==getAdapterPosition()){
                notifyDataSetChanged();
            }

        }
    }
}
