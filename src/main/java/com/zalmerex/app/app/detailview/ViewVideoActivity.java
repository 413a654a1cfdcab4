/*
 * Plays one video, named by intent extras, with ExoPlayer and lists related videos fetched through
 * ApiHelper's v2 service in a RecyclerView. onCreate runs initUI, initEvent and then initPlayer,
 * which goes through setRelatePlayer to setPlayer and starts the related-video request in
 * getDataVideo. The player, url and progressBar fields are shared across the lifecycle methods:
 * onStop saves the position to the "time1" preferences and releases the player, and onRestart
 * builds a new player and seeks back to that position. The back key, the back frame and the close
 * button all go through closeApp, which releases the player and finishes after 300 ms.
 */
package com.zalmerex.app.app.detailview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.InterviewRelatedAdapter;
import com.zalmerex.app.adapters.SoundRelatedAdapter;
import com.zalmerex.app.adapters.VideoRelatedAdapter;
import com.zalmerex.app.callbacks.VideoCallback;
import com.zalmerex.app.models.InterviewRelated;
import com.zalmerex.app.models.Related;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.services.ServiceGenerator;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener, as the item callback handed to the related-video adapter
 * and as the player's event listener, so each of these registrations passes this.
 */
public class ViewVideoActivity extends AppCompatActivity implements View.OnClickListener, VideoCallback, Player.EventListener {

    private String TAG = getClass().getSimpleName();
    private SimpleExoPlayerView simpleExoPlayerView;
    RestService service;

    private FrameLayout lback;
    private RecyclerView recVideoRelated;
    private ImageButton imgbClose;
    private TextView txtTitle, txtVideoTitle, txtName;
    private ArrayList<InterviewRelated.RelatedEntity> arrInterviewRelate;
    InterviewRelatedAdapter interviewRelatedAdapter;
    private ArrayList<Related.RelatedEntity> arrSoundRelate;
    SoundRelatedAdapter soundRelatedAdapter;
    private ArrayList<Related.RelatedEntity> arrvideoRelate;

    VideoRelatedAdapter videoRelatedAdapter;
    /**
     * url is kept after initPlayer so that onRestart can rebuild the player; imgUrl is stored, but
     * setRelatePlayer reads only the url.
     */
    private String url, imgUrl;
    private SimpleExoPlayer player;
    private ProgressBar progressBar;
    /**
     * Falls back to 0 when the id1 extra is absent, and it is the id sent in the related-video
     * request.
     */
    private int vdoID;
    private Activity activity = this;
    protected PowerManager.WakeLock wakeLock;
    private SwipeRefreshLayout swipeRefreshLayout;


    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initEvent and initPlayer, because both of them dereference the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video);

        initUI();
        initEvent();

        initPlayer();
        // SCREEN_BRIGHT keeps the screen on while the activity is in view: it is released in onStop
        // and taken again in onRestart. Not reference counted, so onDestroy's release is safe.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wake up");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull gesture only clears the refresh indicator at once; no request is made
                // here.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeLock.release();
    }

    /**
     * Loads related interviews for id through the v1 API. On success it fills a fresh list and
     * binds it to an InterviewRelatedAdapter in a vertical LinearLayoutManager.
     */
    private void getDataInterView(int id) {
        service = ServiceGenerator.createService(RestService.class);
        arrInterviewRelate = new ArrayList<>();
        ApiHelper.getServiceV1().getInterviewRelated(id).enqueue(new Callback<InterviewRelated>() {
            @Override
            public void onResponse(Call<InterviewRelated> call, Response<InterviewRelated> response) {

                arrInterviewRelate.addAll(response.body().getRelated());
                recVideoRelated.setLayoutManager(new LinearLayoutManager(ViewVideoActivity.this));
                interviewRelatedAdapter = new InterviewRelatedAdapter(activity, arrInterviewRelate, ViewVideoActivity.this);
                recVideoRelated.setAdapter(interviewRelatedAdapter);
            }

            @Override
            public void onFailure(Call<InterviewRelated> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void getDataVideo(int id) {
        arrvideoRelate = new ArrayList<>();
        // Asks the v2 API for videos related to id, with the fixed second argument 4. Retrofit's
        // enqueue on Android delivers the callback on the main thread, so the RecyclerView is
        // updated directly.
        ApiHelper.getServiceV2().getRelatedVideoBussiness(id, 4).enqueue(new Callback<Related>() {
            @Override
            public void onResponse(Call<Related> call, Response<Related> response) {
                // A null body or null related list throws inside this try, which only logs it, so
                // the list stays unbound.
                try {
                    arrvideoRelate.addAll(response.body().getRelated());
                    recVideoRelated.setLayoutManager(new LinearLayoutManager(ViewVideoActivity.this));
                    // The adapter is given this activity, which implements VideoCallback.
                    videoRelatedAdapter = new VideoRelatedAdapter(arrvideoRelate, ViewVideoActivity.this);
                    recVideoRelated.setAdapter(videoRelatedAdapter);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Related> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * All extras come from the launching intent. If video_page1 is absent, getStringExtra returns
     * null, the equals call throws, and the catch only logs it, so no titles are set and no player
     * is built.
     */
    private void initPlayer() {
        try {
            // Playback is attempted unless both the video and the image are empty
            if (!getIntent().getStringExtra("video_page1").equals("") || !getIntent().getStringExtra("image_page1").equals("")) {
                // Suppose video_page1 is empty and image_page1 is set. This branch still runs: the
                // texts are set and related videos are requested, no player is built, and the
                // getCurrentPosition check below throws on the null player, which the catch logs.
                txtName.setText(getIntent().getStringExtra("name1"));
                vdoID = getIntent().getIntExtra("id1", 0);
                txtTitle.setText(getIntent().getStringExtra("title1"));
                txtVideoTitle.setText(getIntent().getStringExtra("title1"));
                url = getIntent().getStringExtra("video_page1");
                imgUrl = getIntent().getStringExtra("image_page1");

                setRelatePlayer(url, imgUrl);
                getDataVideo(vdoID);
                // Right after prepare the position is normally 0, so from then on the progress bar
                // is driven by the listener callbacks below.
                if (player.getCurrentPosition() > 0) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(this, "can't play this video", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                vdoID = getIntent().getIntExtra("id1", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A player is built only when url is non-blank after trimming. For example, "  " trims to "",
     * so no player is built; the img argument is never read.
     */
    private void setRelatePlayer(String url, String img) {
        if (!url.trim().equals("") && url.trim() != "") {
            setPlayer(url);
        }
    }

    private void initEvent() {
        lback.setOnClickListener(this);
        imgbClose.setOnClickListener(this);

    }

    private void initUI() {
        simpleExoPlayerView = findViewById(R.id.exoplayer);
        lback = findViewById(R.id.btn_back);
        txtTitle = findViewById(R.id.txt_title);
        recVideoRelated = findViewById(R.id.rec_related_vdo);
        txtVideoTitle = findViewById(R.id.txt_vdo_title);
        txtName = findViewById(R.id.txt_name);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        progressBar = findViewById(R.id.progressBar);
        imgbClose = findViewById(R.id.imgb_close);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The position is saved before release so that onRestart can seek back to it. After
        // release the field still holds the old instance rather than null, and onRestart's null
        // check depends on that to tell that a player once existed.
        if (player != null) {
            doSaveTimer(player.getCurrentPosition());
            player.release();
        }
        // Pairs with the acquire in onRestart, so the lock is held only while the activity is
        // started.
        wakeLock.release();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same release, animate and delayed-finish path as the two buttons.
        closeApp();
    }

    @Override
    public void onClick(View v) {
        // Both the back frame and the close button lead to closeApp.
        switch (v.getId()) {
            case R.id.btn_back:
                closeApp();
                break;
            case R.id.imgb_close:
                closeApp();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        wakeLock.acquire();
        // The player was released in onStop, so a new instance is built from the stored url. No
        // player was built when there was no url to play, so none is built now either.
        if (player == null) return;
        setPlayer(url);
        // A stored 0 means there is no saved position. For example, a video stopped at 12500 ms is
        // rebuilt and then seeked to 12500. A single key holds the position of whichever player
        // was stopped last.
        if (getTimer() != 0) {
            player.seekTo(getTimer());
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // In this method a tap on a related item only releases the current player, and the field
        // keeps the released instance.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    /**
     * Builds a SimpleExoPlayer with adaptive track selection, attaches it to the view, prepares a
     * progressive ExtractorMediaSource for url and plays once it is ready. The previous instance
     * is not released here; on the onRestart path, onStop has already released it.
     */
    private void setPlayer(String url) {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        simpleExoPlayerView.setPlayer(player);

        // Util.getUserAgent puts "test" in the application-name slot of the HTTP user agent.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "test"));
        ExtractorsFactory extractorFactory = new DefaultExtractorsFactory();

        Uri uri = Uri.parse(url);
        // With a null event handler and listener, load problems are reported only through the
        // player's own events, such as onPlayerError.
        MediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorFactory, null, null);

        player.prepare(mediaSource);

        player.setPlayWhenReady(true);

        // This activity receives the loading, state and error events that drive the progress bar
        // and the toast.
        player.addListener(this);
    }

    private void doSaveTimer(long position) {
        // apply writes to disk asynchronously but updates the in-memory value at once, so a later
        // getTimer already sees the saved position.
        getSharedPreferences("time1", MODE_PRIVATE).edit().putLong("pos1", position).apply();
    }

    private long getTimer() {
        return getSharedPreferences("time1", MODE_PRIVATE).getLong("pos1", 0);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // This method and onPlayerStateChanged both set the same progress bar, so whichever fires
        // last decides its state. For example, a buffering state followed by isLoading false
        // leaves it hidden.
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only STATE_BUFFERING shows the bar; the idle, ready and ended states all hide it.
        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

        // Only a toast is shown: the player is neither released nor retried here.
        Toast.makeText(this, "can't play this video", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Releases the player at once so playback stops, then waits 300 ms so the close button's
     * animation can show before finish. The stay and slide_down animations replace the default
     * exit transition.
     */
    private void closeApp() {
        AnimateView.animateMe(imgbClose);
        if (player != null) {
            player.release();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }
}
