/*
 * Caches one book row's title, author, price, status, cover image and container views, so binding
 * avoids repeated findViewById lookups.
 */
package com.zalmerex.app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;

public class BookViewHolder extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public TextView txtAuthor;
    public TextView txtPrice;
    public TextView txtStatus;
    public ImageView imgBook;
    public View layout;

    public BookViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_title);
        txtAuthor = itemView.findViewById(R.id.txt_author);
        txtPrice = itemView.findViewById(R.id.txt_price);
        txtStatus = itemView.findViewById(R.id.txtstatus);
        imgBook = itemView.findViewById(R.id.img_book);
        // A lookup returns null when the inflated layout lacks that id, so the row layout must
        // carry all six ids.
        layout = itemView.findViewById(R.id.lbook);
    }
}
