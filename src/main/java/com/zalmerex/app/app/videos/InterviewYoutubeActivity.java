/*
 * Plays a YouTube interview passed in the Intent and lists related entries from the server. A
 * tapped entry marked available == 1 opens a purchase dialog. Any other tapped entry is played,
 * and its id is used to fetch a fresh related list. The list is shared by the adapter, getRelated
 * and the tap handler, so each of them sees the others' changes.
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

public class InterviewYoutubeActivity extends AppCompatActivity {

    private String TAG = getClass().getSimpleName() + "  :";
    private RecyclerView recyclerView;

    private SoundRelatedAdapter mAdapter;

    private LinearLayoutManager manager;

    /**
     * The adapter's backing data. getRelated clears and refills it, and tap positions index into
     * it.
     */
    private List<SoundRelatedModel.RelatedEntity> list = new ArrayList<>();

    YouTubePlayerView youTubePlayerView;
    TextView textView;
    private TextView tvTitle,tvAuth;
    private ImageButton btnBack;
    String videoPath,title,auth;
    int video_id;
    private Activity activity=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_youtube);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAuth = (TextView) findViewById(R.id.tv_auth);

        // Missing extras give null text and a video_id of 0, and that 0 is passed to the first
        // related request.
        videoPath = getIntent().getStringExtra("video_page1");
        title =getIntent().getStringExtra("title1");
        auth = getIntent().getStringExtra("name1");
        video_id = getIntent().getIntExtra("id1", 0);

        tvTitle.setText(title);
        tvAuth.setText(auth);
        // Here the list is built before the player is set up. The tap handler added in nextPlay,
        // once the player is ready, relies on the recyclerView that getData assigns.
        getData();
        initYouTubePlayer(videoPath);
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
        // Runs before mAdapter is created, so on this first call getRelated's null check skips the
        // immediate notify.
        getRelated(video_id);

        // The adapter receives this activity as well as the shared list.
        mAdapter = new SoundRelatedAdapter(list,this);
        recyclerView.setAdapter(mAdapter);
    }

    private void getRelated(int video_id) {
        list.clear();
        // The adapter, made after the first lookup, is told at once, so no layout or scroll
        // reads rows that are gone.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        Call<SoundRelatedModel> call = ApiHelper.getServiceV1().getInterviewRelate(video_id);
        call.enqueue(new Callback<SoundRelatedModel>() {
            @Override
            public void onResponse(Call<SoundRelatedModel> call, Response<SoundRelatedModel> response) {
                if (response.body() == null) {
                    return;
                }
                // Appends the server's entries to the list that was cleared when the request was
                // sent, then redraws every row.
                list.addAll(response.body().getRelated());
                mAdapter.notifyDataSetChanged();
                if (!response.body().getRelated().isEmpty()) {
                    Log.e("Data", response.body().getRelated().get(0).getTitle());
                }
            }

            @Override
            public void onFailure(Call<SoundRelatedModel> call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    private void nextPlay(final YouTubePlayer youTubePlayer) {

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try{
                    final String youtubeId = list.get(position).getYoutubeId();
                    // An entry with available equal to 1 is not played. The purchase dialog is
                    // shown instead, and the list and player stay as they are.
                    if (list.get(position).getAvailable()==1){
                        doAlert();
                    }else {
                        tvTitle.setText(list.get(position).getTitle());
                        tvAuth.setText(list.get(position).getAuthor());
                        // youtubeId, the title and the author were read before this call clears
                        // the list. The rows stay empty until the response for the chosen id
                        // arrives.
                        getRelated(list.get(position).getId());
                        YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), youtubeId, 0f);
                    }

                }catch (Exception e){
                    // Failures such as a position outside the current list are logged under TAG
                    // instead of crashing the screen.
                    Log.e(TAG, e.getMessage());
                }

            }
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
    /**
     * Shows a dialog whose positive button starts WingPaymentActivity. The negative button adds
     * nothing beyond the dialog's default dismissal.
     */
    public void doAlert() {
        new AlertDialog.Builder(activity).setTitle("សារដំណឹង")
                .setMessage("\u179c\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u1798\u17b7\u1793\u1791\u17b6\u1793\u17cb\u1794\u17b6\u1793\u1787\u17b6\u179c\u17b8\u178a\u17c1\u17a2\u17bc\u1793\u17c1\u17c7\u1791\u17c1\u17d4\u1794\u17be\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u1798\u17b6\u1793\u1785\u17c6\u178e\u17b6\u1794\u17cb\u17a2\u17b6\u179a\u1798\u17d2\u1798\u178e\u17cd\u1785\u1784\u17cb\u1787\u17b6\u179c \u179f\u17bc\u1798\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u1794\u1789\u17d2\u1787\u17b6\u1791\u17b7\u1789\u178a\u17c4\u1799\u1785\u17bb\u1785\u1796\u17b6\u1780\u17d2\u1799  \" \u1794\u1789\u17d2\u1787\u17b6\u1791\u17b7\u1789 \"")
                .setPositiveButton("ខ្ញុំចង់ទិញ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, WingPaymentActivity.class);
                        activity.startActivity(intent);
                    }
                }).setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player view's resources when the activity is destroyed.
        youTubePlayerView.release();
    }
}
