/*
 * Shows Video.DataEntity entries as book rows through BookViewHolder: title, author, price with a
 * dollar sign, a Glide thumbnail and a status badge. The badge depends on the entry's available
 * code and on whether LocalDataStore reports a login. Row taps go to the BookFragment passed in,
 * which is held as a BookCallback, along with the position captured when the row was bound.
 */
package com.zalmerex.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalmerex.app.R;
import com.zalmerex.app.callbacks.BookCallback;
import com.zalmerex.app.fragments.BookFragment;
import com.zalmerex.app.models.Video;
import com.zalmerex.app.utils.LocalDataStore;
import com.zalmerex.app.viewholders.BookViewHolder;

import java.util.List;

public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Video.DataEntity> list;
    private BookCallback callback;
    private Activity activity;

    public BookAdapter(Activity activity,List<Video.DataEntity> list, BookFragment bookFragment) {
        this.list = list;
        this.callback = bookFragment;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever makes a BookViewHolder, so this check always passes here.
        if (holder instanceof BookViewHolder) {
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            bookViewHolder.txtTitle.setText(list.get(position).getTitle());
            bookViewHolder.txtAuthor.setText(list.get(position).getAuthor());
            // The price is joined to a "$" suffix, so a price of 5 shows as "5$".
            bookViewHolder.txtPrice.setText(list.get(position).getPrice()+"$");
            Glide.with(holder.itemView.getContext().getApplicationContext())
                    .load(list.get(position).getImagePath()).override(200, 200).placeholder(R.drawable.default_thumnail).into(bookViewHolder.imgBook);
            // When logged in, code 1 shows the fee label, code 2 shows a hard-coded label on the
            // free background, and any other code shows the free label.
            if (LocalDataStore.getLogin(activity)) {
                if (list.get(position).getAvailable() == 1) {
                    bookViewHolder.txtStatus.setText(R.string.fee);
                    bookViewHolder.txtStatus.setBackgroundResource(R.drawable.fee_background);
                } else if (list.get(position).getAvailable() == 2) {
                    bookViewHolder.txtStatus.setText("បានទិញ");
                    bookViewHolder.txtStatus.setBackgroundResource(R.drawable.free_background);

                } else {
                    bookViewHolder.txtStatus.setText(R.string.free);
                    bookViewHolder.txtStatus.setBackgroundResource(R.drawable.free_background);

                }

            } else {
                // When logged out, codes 1 and 2 both show the fee badge, so code 2 is told apart
                // only for a logged-in user.
                if (list.get(position).getAvailable() == 1 || list.get(position).getAvailable() == 2) {
                    bookViewHolder.txtStatus.setText(R.string.fee);
                    bookViewHolder.txtStatus.setBackgroundResource(R.drawable.fee_background);

                } else {
                    bookViewHolder.txtStatus.setText(R.string.free);
                    bookViewHolder.txtStatus.setBackgroundResource(R.drawable.free_background);

                }
            }
            // A new listener replaces the old one at each bind, and it reports the position from
            // that bind rather than one read at click time.
            bookViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (list == null || list.size() <= 0)
            return 0;
        return list.size();
    }
}
