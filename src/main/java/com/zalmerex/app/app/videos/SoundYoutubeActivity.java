/*
 * Plays one video in an embedded YouTube player and lists related sound entries under it, fetched
 * from the v1 API by the current item's id. onCreate reads the launching Intent's extras and shows
 * the title and author. It then builds the list and starts the first lookup, and attaches the
 * player listener. Once the player is ready it loads the first video and installs the row-tap
 * handler. A tapped row whose available flag is 1 opens a purchase prompt. Any other row replaces
 * the title, author, related list and playing video with its own. The list field is shared by the
 * adapter and the network callback: each lookup clears it, and a successful response refills the
 * same instance.
 */
package com.zalmerex.app.app.videos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.app.detailview.WingPaymentActivity;
import com.zalmerex.app.model.RecyclerTouchListener;
import com.zalmerex.app.model.SoundRelatedAdapter;
import com.zalmerex.app.model.SoundRelatedModel;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoundYoutubeActivity extends AppCompatActivity {
    YouTubePlayerView youTubePlayerView;
    private TextView tvTitle;
    private TextView tvAuth;
    TextView textView;
    String videoPath, title, auth;
    /**
     * Defaults to 0 when the "id1" extra is absent, and that 0 is then sent as the id of the first
     * lookup.
     */
    int video_id;
    private String TAG = getClass().getSimpleName() + "  :";
    private SoundRelatedAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private ImageButton btnBack;
    /**
     * Handed to the adapter once in getData and afterwards only cleared and refilled by
     * getRelated, never reassigned.
     */
    private List<SoundRelatedModel.RelatedEntity> list = new ArrayList<>();
    /**
     * Kept so the dialog builder and the payment Intent get the Activity from inside anonymous
     * listeners, where this would be the listener.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_youtube);
        youTubePlayerView = findViewById(R.id.youtube_player_view);

        tvTitle = findViewById(R.id.tv_title);
        tvAuth = findViewById(R.id.tv_auth);

        // The caller must put these four extras under exactly these keys; missing string extras
        // come back as null and are shown or played as such.
        videoPath = getIntent().getStringExtra("video_page1");
        title = getIntent().getStringExtra("title1");
        auth = getIntent().getStringExtra("name1");
        video_id = getIntent().getIntExtra("id1", 0);

        tvTitle.setText(title);
        tvAuth.setText(auth);

        // getData runs first so recyclerView is assigned before onReady calls nextPlay, which adds
        // its touch listener to it.
        getData();
        initYouTubePlayer(videoPath);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initYouTubePlayer(final String url) {
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The video id goes through the lifecycle-aware helper, which starts playback when
                // the Activity is resumed and only cues it otherwise.
                YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), url, 0);

                // Rows become clickable only after the player exists, so taps made before it is
                // ready do nothing.
                nextPlay(youTubePlayer);
            }
        });
    }

    private void getData() {
        recyclerView = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // At this point mAdapter is still null, so getRelated skips its notify. Retrofit delivers
        // callbacks on the main thread, and onCreate is still running there, so no response can
        // arrive before the adapter below is attached.
        getRelated(video_id);

        mAdapter = new SoundRelatedAdapter(list, this);
        recyclerView.setAdapter(mAdapter);
    }

    private void getRelated(int id) {
        list.clear();
        // The adapter, made after the first lookup, is told at once, so no layout or scroll
        // reads rows that are gone.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        Call<SoundRelatedModel> call = ApiHelper.getServiceV1().getSoundRelated(id);
        call.enqueue(new Callback<SoundRelatedModel>() {
            @Override
            public void onResponse(Call<SoundRelatedModel> call, Response<SoundRelatedModel> response) {
                // A null body, as on an error status, or a missing related array leaves the list
                // empty as it was cleared.
                if (response.body() == null || response.body().getRelated() == null) {
                    return;
                }
                list.addAll(response.body().getRelated());
                mAdapter.notifyDataSetChanged();
                if (!response.body().getRelated().isEmpty()) {
                    // Only the first title is logged, and only when there is one, since get(0) on
                    // an empty list would throw.
                    Log.e("Data", response.body().getRelated().get(0).getTitle());
                }
            }

            @Override
            public void onFailure(Call<SoundRelatedModel> call, Throwable t) {
                // On failure the list stays cleared, so the screen shows no related rows.
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    private void nextPlay(final YouTubePlayer youTubePlayer) {

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // The id is read before getRelated runs, because that call empties list at
                    // once. An index outside the current list throws here, and the catch below
                    // logs it.
                    String youtubeId = list.get(position).getYoutubeId();
                    // Only the value 1 opens the purchase prompt; any other value plays the row.
                    if(list.get(position).getAvailable() == 1){
                        doAlert();
                    }else {

                        tvTitle.setText(list.get(position).getTitle());
                        tvAuth.setText(list.get(position).getAuthor());

                        // The row's own id becomes the key for the next lookup, so the list always
                        // shows entries related to what is playing.
                        getRelated(list.get(position).getId());
                        YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), youtubeId, 0);
                    }

                } catch (Exception E) {
                    Log.e(TAG, E.getMessage());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * The prompt's positive button opens the payment screen; the negative button has an empty
     * handler, so the dialog just closes.
     */
    public  void doAlert() {
        new AlertDialog.Builder(activity)
                .setTitle("សារដំណឹង")
                .setMessage("វលោកអ្នកមិនទាន់បានជាវីដេអូនេះទេ។បើលោកអ្នកមានចំណាប់អារម្មណ៍ចង់ជាវ សូមធ្វើការបញ្ជាទិញដោយចុចពាក្យ  \" បញ្ជាទិញ \"")

                // Set text for the positive button and the corresponding
                // OnClickListener when it is clicked
                .setPositiveButton("ខ្ញុំចង់ទិញ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The payment screen is started without extras, so it receives nothing
                        // about which video was tapped.
                        Intent intent = new Intent(activity, WingPaymentActivity.class);
                        activity.startActivity(intent);
                    }
                })

                // Set text for the negative button and the corresponding
                // OnClickListener when it is clicked
                .setNegativeButton(R.string.no_thanks,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player view is released only here, after the Activity is finished or destroyed.
        youTubePlayerView.release();
    }
}
