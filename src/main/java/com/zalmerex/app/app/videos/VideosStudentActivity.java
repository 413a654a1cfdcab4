/*
 * Plays a video from the launching Intent in an embedded YouTube player and lists related videos
 * beneath it. The related videos are fetched from the v1 API by video id together with the
 * signed-in user's generation. onCreate reads the extras and reads the generation once from
 * DataManager's rest manager. It then builds the list and starts the first lookup before the
 * player listener is attached. Tapping any row, with no availability check, shows that row's title
 * and author, refetches related videos for its id and the same generation, and loads its video.
 */
package com.zalmerex.app.app.videos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.model.DalinRelated;
import com.zalmerex.app.model.RecyclerTouchListener;
import com.zalmerex.app.model.VideoRelatedAdapter;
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

public class VideosStudentActivity extends AppCompatActivity {
    YouTubePlayerView youTubePlayerView;
    private String videoPath;
    private TextView txTitle;
    private TextView txAuth;
    private String title;
    private String auth;
    private String TAG = getClass().getSimpleName() + "  :";
    private VideoRelatedAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private ImageButton btnBack;
    /**
     * Shared by the adapter and the network callback; it is only cleared and refilled in place,
     * never reassigned.
     */
    private List<DalinRelated.RelatedEntity> list = new ArrayList<>();
    /**
     * Defaults to 0 when the "VID_ID" extra is absent, and 0 is then the id of the first lookup.
     */
    int vid_id;
    /**
     * Read once in onCreate and sent unchanged with every lookup, including those triggered by row
     * taps.
     */
    int generationID;
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_student);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txTitle = findViewById(R.id.tv_title);
        txAuth = findViewById(R.id.tv_auth);
        youTubePlayerView = findViewById(R.id.youtube_player_view);

        title = getIntent().getStringExtra("TITLE");
        auth = getIntent().getStringExtra("AUTH");
        auth = getIntent().getStringExtra("AUTH");
        videoPath = getIntent().getStringExtra("PATH");
        // Fetched before getData so the very first lookup already carries the generation.
        generationID = DataManager.getInstance(activity).getRestManager().getUserGeneration();

        vid_id = getIntent().getIntExtra("VID_ID", 0);

        txTitle.setText(title);
        txAuth.setText(auth);

        // getData must run before the player becomes ready, because nextPlay attaches its listener
        // to the recyclerView assigned there.
        getData();
        initYouTubePlayer(videoPath);

    }

    private void initYouTubePlayer(final String url) {
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // A missing PATH extra is passed to the player as the literal string "NULL"
                // instead of null.
                if(url == null){
                    YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(),"NULL", 0);
                }
                else {
                    YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), url, 0);
                }

                // Rows respond to taps only from this point, once a player exists to load their
                // videos.
                nextPlay(youTubePlayer);
            }
        });
    }

    private void getData() {
        recyclerView = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // mAdapter is still null here, so no notify happens. Retrofit runs the callback later on
        // the main thread, after the adapter below is set.
        getRelated(vid_id, generationID);

        mAdapter = new VideoRelatedAdapter(list, this);
        recyclerView.setAdapter(mAdapter);
    }

    private void getRelated(int id, int gen) {
        list.clear();
        // The adapter, made after the first lookup, is told at once, so no layout or scroll
        // reads rows that are gone.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        Call<DalinRelated> call = ApiHelper.getServiceV1().getRelateVideoStudentss(id, gen);
        call.enqueue(new Callback<DalinRelated>() {
            @Override
            public void onResponse(Call<DalinRelated> call, Response<DalinRelated> response) {
                // A null body or missing related array leaves the list empty, as cleared.
                if (response.body() == null || response.body().getRelated() == null) {
                    return;
                }
                list.addAll(response.body().getRelated());
                mAdapter.notifyDataSetChanged();
                if (!response.body().getRelated().isEmpty()) {
                    // Logs the first title only when the list is non-empty, since get(0) would
                    // otherwise throw.
                    Log.e("Data", response.body().getRelated().get(0).getTitle());
                }
            }

            @Override
            public void onFailure(Call<DalinRelated> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    private void nextPlay(final YouTubePlayer youTubePlayer) {

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // Read before getRelated clears list; a position outside the current list
                    // throws and is logged by the catch below.
                    String youtubeId = list.get(position).getYoutubeId();

                    txTitle.setText(list.get(position).getTitle());
                    txAuth.setText(list.get(position).getAuthor());

                    // The tapped row's id, paired with the stored generation, keys the next
                    // related lookup.
                    getRelated(list.get(position).getId(),generationID);
                    YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), youtubeId, 0);

                } catch (Exception E) {
                    Log.e(TAG, E.getMessage());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The player is kept for the returning user; onDestroy releases it.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player view when the Activity is destroyed.
        youTubePlayerView.release();
    }

}
