/*
 * Plays one video full screen with ExoPlayer and reports to a server how many minutes of it were
 * watched. onCreate reads the user, video url, id and title from LocalDataStore and asks the
 * server through doCheckTime whether viewing is allowed; a non-200 answer shows a dialog that
 * closes the screen. The playback position is kept in the "time1" preferences per url, and the
 * start and end clock times of the current watch interval are kept in "used_time". doPushToServer
 * turns that interval into minutes and sends them unless the limited-time flag is set, and
 * needToSaveWhenClose lets onPause and closeApp skip an interval already sent. When a video ends
 * with auto play on, the next entry of the related list plays.
 */
package com.zalmerex.app.app.detailview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.VideoRelatedAdapter;
import com.zalmerex.app.callbacks.VideoCallback;
import com.zalmerex.app.models.CheckTime;
import com.zalmerex.app.models.Related;
import com.zalmerex.app.models.TimeOut;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.LocalDataStore;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullScreenActivity extends AppCompatActivity implements Player.EventListener, View.OnClickListener, TimeBar.OnScrubListener{


    private ProgressBar progressBar;
    private DefaultTimeBar defaultTimeBar;
    VideoRelatedAdapter adapter;

    private SimpleExoPlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    private ImageButton imgbClose;
    private ImageButton imgbPlayer, imgbPause, fullScreen;

    RecyclerView recyclerView;

    Switch autoPlay;

    String videoUrl, videoTitle;

    TextView title;

    private SoundPool mSoundPool;

    private boolean isDisplay = false;

    private String TAG = getClass().getSimpleName()+"   :";

    private String url;

    private RestService service;

    private int vdoID;
    /**
     * Holds the minutes computed by the last doPushToServer.
     */
    private  int usedTime;

    private int userid;
    private int videosID;

    /**
     * Set false after a successful push and true again whenever a new interval starts (play
     * button, onResume, onRestart), so onPause and closeApp skip the push once the current
     * interval has been sent.
     */
    private boolean needToSaveWhenClose = true;

    private Activity activity = this;

    /**
     * Index into list of the entry auto play is on; it starts at 0 and only grows.
     */
    int videoIndex;

    private ArrayList<Related.RelatedEntity> list = new ArrayList<>();

    /**
     * A no-op callback, so any tap reported through it is ignored.
     */
    private VideoCallback callback = new VideoCallback() {
        @Override
        public void onItemClick(View view, int position) {

        }
    };

    protected PowerManager.WakeLock mWakeLock;

    @SuppressLint("InvalidWakeLockTag")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        // The slide-up entry animation is paired with the slide-down exit animation in closeApp.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This screen-bright lock keeps the display on while watching. It is acquired with no
        // timeout, released in onPause and taken again in onResume. It is not reference counted,
        // so onDestroy's release is safe.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wake up");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();

        // The views must be found here before setEvent and setDefault use them.
        setUI();
        // If reading the stored values throws, the error is logged and setup continues without a
        // player. Otherwise the server is asked first; doCheckTime builds the player on 200.
        try {
            userid = LocalDataStore.getUserID(activity);
            url = LocalDataStore.getVideoURL(activity);
            videosID = LocalDataStore.getVideoID(activity);
            videoTitle =  LocalDataStore.getVideoTitle(activity);
            Log.d(TAG +" URl", URLDecoder.decode(url));
                doCheckTime(userid, videosID);
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
        // setEvent runs before setDefault, so the setChecked in setDefault fires the switch
        // listener and writes the stored auto play value back unchanged.
        setEvent();
        setDefault();
    }


    private void setDefault(){
        title.setText(videoTitle);
        autoPlay.setChecked(LocalDataStore.getAutoPlay(activity));
    }

    private void setEvent() {

        imgbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimateView.animateMe(imgbClose);
                closeApp();
            }
        });
        imgbPlayer.setOnClickListener(this);
        imgbPause.setOnClickListener(this);
        defaultTimeBar.addListener(this);
        autoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked with the value the switch already has does not fire the listener
                // again, so this does not loop. The saved state is what onPlayerStateChanged reads
                // when a video ends.
                autoPlay.setChecked(isChecked);
                LocalDataStore.setAutoPlay(activity, isChecked);
            }
        });

        // The full screen button only plays its animation.
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimateView.animateMe(v);
            }
        });
    }

    private void setUI(){

        simpleExoPlayerView = (SimpleExoPlayerView) findViewById(R.id.exoplayer);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgbClose = (ImageButton) findViewById(R.id.imgb_close);
        imgbPlayer = (ImageButton) findViewById(R.id.exo_play);
        imgbPause = (ImageButton) findViewById(R.id.exo_pause);
        defaultTimeBar = (DefaultTimeBar) findViewById(R.id.exo_progress);
        recyclerView = (RecyclerView) findViewById(R.id._recyclerview);
        autoPlay = findViewById(R.id._switch);
        title = findViewById(R.id._title);
        fullScreen = findViewById(R.id._fullscreen);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(player != null){
            // The position is saved before release so onResume or onRestart can seek back to it.
            doSaveTimer(player.getCurrentPosition());
            player.release();
            // Usage is pushed only when the limited-time flag is false and the current interval
            // has not already been sent.
            if (LocalDataStore.getLimitedTime(activity)){
                Log.e("limited time","is disabled");
            }else {
                if (needToSaveWhenClose) {
                    doPushToServer();
                    Log.e("limited time","is enabled");
                }
            }
        }
        mWakeLock.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the player from the stored url and seeks to the position saved for it; a stored
        // 0 means playback starts from the beginning.
        setPlayer(url);
        if (getTimer() != 0)
            player.seekTo(getTimer());
        needToSaveWhenClose = true;
    }

    /**
     * Each call releases the player it replaces, creates a new one and records the current clock
     * time as the start of the watch interval.
     */
    private void setPlayer(String url){
        if (player != null) player.release();
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(videoTrackSelectionFactory));
        simpleExoPlayerView.setPlayer(player);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util
                .getUserAgent(this, ""));

        // Builds a progressive-media source: the default data source opens the Uri and the default
        // extractors pick the container format.
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri uri = Uri.parse(url);
        MediaSource videoSource = new ExtractorMediaSource(uri,
                dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
        // Playback starts as soon as enough is buffered, and this activity becomes the listener
        // that drives the progress bar and auto play.
        player.setPlayWhenReady(true);
        player.addListener(this);
        doSaveStartTimeIntoLocal(getCurrentTime());
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The progress bar is visible only while buffering.
        if (playbackState == Player.STATE_BUFFERING){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
        // With auto play on, each end moves one entry forward. For example, with three entries and
        // videoIndex 0, ends play index 1 and then 2; the next end makes it 3, which is not below
        // 3, so nothing more plays.
        if (playbackState == Player.STATE_ENDED){
            if (LocalDataStore.getAutoPlay(activity)) {
                videoIndex ++;
                if (videoIndex < list.size()) {
                    videoUrl = list.get(videoIndex).getVideoPath();
                    videoTitle = list.get(videoIndex).getTitle();
                    title.setText(videoTitle);
                    setPlayer(videoUrl);
                }
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Position is stored in ms under a key of its own for each video url.
     */
    private void doSaveTimer(long currentTime){
        SharedPreferences timerPre = getSharedPreferences("time1", MODE_PRIVATE);
        timerPre.edit().putLong("pos1" + url, currentTime).apply();
    }

    /**
     * Returns 0 when nothing was saved for the current url, and callers treat 0 as starting from
     * the beginning.
     */
    private long getTimer(){
        SharedPreferences position = getSharedPreferences("time1", MODE_PRIVATE);
        return position.getLong("pos1" + url, 0);
    }

    @Override
    protected void onDestroy() {
        mWakeLock.release();
        player.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        closeApp();
    }

    /**
     * The player is released at once, while finish waits 300 ms so the close button's animation
     * can run first. The usage push below runs before that delayed finish.
     */
    private void closeApp(){
        if (player!=null){
            player.release();
        }
        AnimateView.animateMe(imgbClose);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
        if (LocalDataStore.getLimitedTime(activity)){
            Log.e("limited time","is disabled");
        }else {
            if (needToSaveWhenClose) {
                doPushToServer();
                Log.e("limited time","is enabled");
            }
        }
    }


    /**
     * The call is asynchronous, and the result arrives on Retrofit's callback. A 200 code builds
     * the player from url and any other code shows the dialog; a null body throws inside the try
     * and, like a network failure, causes no action.
     */
    private void doCheckTime(int userID, int videoID) {
        ApiHelper.getServiceV1().doCheckTime(userID, videoID).enqueue(new Callback<CheckTime>() {
            @Override
            public void onResponse(Call<CheckTime> call, Response<CheckTime> response) {
                try {
                    if (response.body().getCode() == 200) {
                        setPlayer(url);
                    } else {
                            showMessage(response.body().getMessage());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<CheckTime> call, Throwable t) {

            }
        });
    }

    private void showMessage(String message){
        // The title, text and button label are fixed strings. Confirming calls closeApp, which
        // also pushes any unsent usage.
        new AlertDialog.Builder(this)
                .setTitle("សារដំណឹង !")
                .setMessage("លោកអ្នកមិនមានសិទ្ធិមើលវីដេអូនេះទៀតទេ​។​សូមធ្វើការទាក់ទងអ្នកគ្រប់គ្រងសម្រាប់ការមើលវីដេអូនេះជាថ្មី​។​សូមអគុណ!")
                .setPositiveButton("យល់", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeApp();
                    }
                })
                .show();
    }

    private void doUsedTime(int userID, int videoID, int usedTime){
        // The result is not checked: both the response and the failure handlers are empty.
        ApiHelper.getServiceV1().doUsedTime(userID, videoID, usedTime).enqueue(new Callback<TimeOut>() {
            @Override
            public void onResponse(Call<TimeOut> call, Response<TimeOut> response) {
            }

            @Override
            public void onFailure(Call<TimeOut> call, Throwable t) {
            }
        });
    }

    /**
     * Returns the local clock as 24-hour HH:mm:ss, for example 14:05:09. The date is dropped, so
     * doPushToServer compares only times of day.
     */
    private String getCurrentTime(){
        try {
            Calendar calendar = Calendar.getInstance();
            Date time = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            return simpleDateFormat.format(time);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Play starts a new watch interval: it stores a fresh start time and re-arms the push.
            case R.id.exo_play:
                AnimateView.animateMe(imgbPlayer);
                enableMediaController(true);
                doSaveStartTimeIntoLocal(getCurrentTime());
                needToSaveWhenClose = true;
                break;
            // Pause sends the interval watched so far unless the limited-time flag is set. Unlike
            // onPause and closeApp, it does not check needToSaveWhenClose.
            case R.id.exo_pause:
                AnimateView.animateMe(imgbPause);
                enableMediaController(false);
                if (LocalDataStore.getLimitedTime(activity)){
                    Log.e("limited time","is disabled");
                }else {
                    doPushToServer();
                    Log.e("limited time","is enabled");
                }
                break;
        }
    }

    // Sends the minutes watched since the stored start time to the server
    private void doPushToServer(){
        // Worked example: start 10:15:30 and end 10:47:10 differ by 1,900,000 ms, which integer
        // division by 60,000 turns into 31 minutes, dropping the leftover seconds. If either
        // stored time is empty or unparsable, parse throws, the exception is swallowed, nothing is
        // sent and needToSaveWhenClose keeps its value.
        try {
            doSaveEndTimeIntoLocal(getCurrentTime());
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date start = format.parse(getStartTimeFromLocal());
            Date end = format.parse(getEndTimeFromLocal());
            long mss = end.getTime() - start.getTime();
            usedTime =  (int) (mss / (1000 * 60));
            doUsedTime(userid, videosID, usedTime);
            needToSaveWhenClose = false;
        }catch (Exception e){

        }
    }
    /**
     * player must already exist. In both branches the visible button is the opposite of the
     * playing state.
     */
    private void enableMediaController(boolean isPlay){
        if (isPlay){
            imgbPause.setVisibility(View.VISIBLE);
            imgbPlayer.setVisibility(View.GONE);
            player.setPlayWhenReady(isPlay);
        }else {
            imgbPause.setVisibility(View.GONE);
            imgbPlayer.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(isPlay);
        }
    }

    /**
     * Start and end times share the "used_time" file under separate keys, and each new start
     * overwrites the previous one.
     */
    private void doSaveStartTimeIntoLocal(String startTime){
        SharedPreferences start = getSharedPreferences("used_time", MODE_PRIVATE);
        start.edit()
                .putString("start_time",startTime)
                .apply();
    }

    /**
     * Returns an empty string when no start was stored, which makes the parse in doPushToServer
     * fail.
     */
    private String getStartTimeFromLocal(){
        SharedPreferences start = getSharedPreferences("used_time", MODE_PRIVATE);
        return start.getString("start_time","");
    }

    private void doSaveEndTimeIntoLocal(String endTime){
        SharedPreferences end = getSharedPreferences("used_time", MODE_PRIVATE);
        end.edit()
                .putString("end_time",endTime)
                .apply();
    }

    private String getEndTimeFromLocal(){
        SharedPreferences end = getSharedPreferences("used_time", MODE_PRIVATE);
        return end.getString("end_time","");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes again the lock released in onPause. A new player then replaces any existing one
        // before it seeks to the position saved for url.
        mWakeLock.acquire();
        setPlayer(url);
        if (getTimer() != 0)
            player.seekTo(getTimer());
        needToSaveWhenClose = true;
    }
}
