/*
 * Plays a YouTube video passed in the launching Intent and lists related videos fetched from the
 * server below it. onCreate reads the title, author, id and path extras, sets up the player and
 * builds the list. When the player reports ready, it loads the first video and registers a row-tap
 * handler. A tap plays that row's video, shows its title and author, and drops the row from the
 * shared list that backs the adapter. The player view is released in onDestroy.
 */
package com.zalmerex.app.app.videos;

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
import com.zalmerex.app.model.BussYouTube;
import com.zalmerex.app.model.BussYouTubeAdapter;
import com.zalmerex.app.model.RecyclerTouchListener;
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

public class BussYoutubeActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName() + "  :";
    private RecyclerView recyclerView;

    private BussYouTubeAdapter mAdapter;

    private LinearLayoutManager manager;
    /**
     * Shared by the adapter and the tap handler, so tap positions index into it directly.
     * getRelated fills it and each tap shrinks it by one.
     */
    private List<BussYouTube.RelatedEntity> list = new ArrayList<>();

    YouTubePlayerView youTubePlayerView;
    TextView textView;
    private TextView tvTitle,tvAuth;
    private ImageButton btnBack;
    String videoPath,title,auth;
    int video_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_youtube);

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAuth = (TextView) findViewById(R.id.tv_auth);

        // Missing extras give null strings and a video_id of 0, and that 0 is still sent in the
        // related-videos request.
        videoPath = getIntent().getStringExtra("video_page1");
        title =getIntent().getStringExtra("title1");
        auth = getIntent().getStringExtra("AUTH");
        video_id = getIntent().getIntExtra("video_id", 0);

        tvTitle.setText(title);
        tvAuth.setText(auth);
        // The player listener only fires once the player is ready. By then getData has assigned
        // recyclerView, which nextPlay needs.
        initYouTubePlayer(videoPath);
        getData();
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void initYouTubePlayer(final String url){
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Passing the activity lifecycle lets the library play the video if the activity
                // is resumed and only cue it otherwise, starting at 0 seconds.
                YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), url, 0f);
                nextPlay(youTubePlayer);
            }
        });
    }
    private void getData() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The request is only enqueued here. Retrofit delivers the response later on the main
        // thread, and by then the adapter created next is set, so onResponse can notify it.
        getRelated(video_id);

        mAdapter = new BussYouTubeAdapter(list);
        recyclerView.setAdapter(mAdapter);
    }

    private void getRelated(int video_id) {
        // Clearing first means a repeated call replaces the list instead of appending to it.
        list.clear();
        Call<BussYouTube> call = ApiHelper.getServiceV1().getBussRelated(video_id);
        call.enqueue(new Callback<BussYouTube>() {
            @Override
            public void onResponse(Call<BussYouTube> call, Response<BussYouTube> response) {
                // A null body, as with an error status, leaves the list empty and the adapter
                // unchanged.
                if (response.body() == null) {
                    return;
                }
                list.addAll(response.body().getRelated());
                mAdapter.notifyDataSetChanged();
                if (!response.body().getRelated().isEmpty()) {
                    Log.e("Data", response.body().getRelated().get(0).getTitle());
                }
            }

            @Override
            public void onFailure(Call<BussYouTube> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    private void nextPlay(final YouTubePlayer youTubePlayer) {

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try{
                    // position comes from RecyclerTouchListener. An index outside the list throws,
                    // and the catch below logs it instead of crashing.
                    final String youtubeId = list.get(position).getYoutubeId();
                    tvTitle.setText(list.get(position).getTitle());
                    tvAuth.setText(list.get(position).getAuthor());
                    YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), youtubeId, 0f);
                    mAdapter.notifyItemRemoved(position);
                    // Dropping the tapped row keeps the video now playing out of the list, so
                    // tapping through plays each related video once.
                    list.remove(position);
                }catch (Exception e){
                    Log.e(TAG, e.getMessage());
                }

            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player view's resources together with the activity.
        youTubePlayerView.release();
    }

}
