/*
 * Lists sound entries in the item_video layout through VoiceViewHolder, showing author, post date,
 * title, a price status label and a Picasso thumbnail. Row taps go to the SoundFragment given as
 * the callback. The status label depends on the entry's availability code and on whether
 * LocalDataStore reports a login. That login state is read from the activity on every bind, so a
 * change in it shows once rows are bound again.
 */
package com.zalmerex.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.callbacks.SoundCallback;
import com.zalmerex.app.fragments.SoundFragment;
import com.zalmerex.app.model.SoundModel;
import com.zalmerex.app.utils.LocalDataStore;
import com.zalmerex.app.viewholders.VoiceViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SoundModel.DataEntity> list;
    private SoundCallback callback;
    private Activity activity;

    /**
     * initial activity and List of DataEntity
     *
     * @param list     instance List of DataEntity
     * @param callback instance SoundFragment
     * @param activity activity
     */
    public SoundAdapter(Activity activity, List<SoundModel.DataEntity> list, SoundFragment callback) {
        // The parameter is typed as SoundFragment, so only that fragment can be passed in, though
        // it is stored and called as a SoundCallback.
        this.list = list;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VoiceViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VoiceViewHolder) {
            VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
            voiceViewHolder.txtTeacher.setText(list.get(position).getAuthor());
            voiceViewHolder.txtDate.setText(list.get(position).getPostDate());
            voiceViewHolder.txtTitle.setText(list.get(position).getTitle());

            // With a login, there are three states: code 1 shows the fee label on the fee
            // background, code 2 shows a fixed literal label on the free background, and any other
            // code shows the free label. A code-2 entry therefore shows the fee label when logged
            // out and the literal label when logged in.
            if (LocalDataStore.getLogin(activity)) {
                if (list.get(position).getAvailable() == 1) {
                    voiceViewHolder.txtStatus.setText(R.string.fee);
                    voiceViewHolder.txtStatus.setBackgroundResource(R.drawable.fee_background);
                } else if (list.get(position).getAvailable() == 2) {
                    voiceViewHolder.txtStatus.setText("បានទិញ");
                    voiceViewHolder.txtStatus.setBackgroundResource(R.drawable.free_background);
                } else {
                    voiceViewHolder.txtStatus.setText(R.string.free);
                    voiceViewHolder.txtStatus.setBackgroundResource(R.drawable.free_background);
                }
            } else {
                // Without a login, codes 1 and 2 both show the fee label, so the literal code-2
                // label never appears.
                if (list.get(position).getAvailable() == 1 || list.get(position).getAvailable() == 2) {
                    voiceViewHolder.txtStatus.setText(R.string.fee);
                    voiceViewHolder.txtStatus.setBackgroundResource(R.drawable.fee_background);
                } else {
                    voiceViewHolder.txtStatus.setText(R.string.free);
                    voiceViewHolder.txtStatus.setBackgroundResource(R.drawable.free_background);
                }
            }

            // getImagePath() must not be null; an empty path skips the Picasso request and shows
            // the placeholder in place of a recycled row's image. The placeholder also serves as
            // the error image.
            if (!list.get(position).getImagePath().isEmpty()) {
                // The error image matches the placeholder, so a failed load looks the same as a
                // row that has no path.
                Picasso.get()
                        .load(list.get(position).getImagePath())
                        .placeholder(R.drawable.default_thumnail)
                        .error(R.drawable.default_thumnail)
                        .into(voiceViewHolder.imgImage);

            } else {
                // Cancels any load still pending for this recycled view, so it cannot replace the
                // placeholder after it is set.
                Picasso.get().cancelRequest(voiceViewHolder.imgImage);
                voiceViewHolder.imgImage.setImageResource(R.drawable.default_thumnail);
            }
            // Reports the index captured at this bind to the fragment.
            voiceViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemClick(view, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }


}
