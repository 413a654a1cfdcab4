/*
 * Plays one video full screen with ExoPlayer once the server allows it, and reports to the server
 * how many whole minutes were watched. onCreate reads the user, URL, video id and title from
 * LocalDataStore and calls doCheckTime. Only a code of 200 builds the player in setPlayer; any
 * other code shows a dialog that closes the screen. A watch interval starts with a wall-clock
 * start time saved when playback starts, and ends when the user pauses, leaves or closes;
 * doPushToServer turns that gap into minutes, and needToSaveWhenClose stops one interval from
 * being sent twice. In parallel, a related-video list is fetched for the stored user type, and
 * with auto-play on, the end of a video starts a new fetch that plays its first entry.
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
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.models.CheckTime;
import com.zalmerex.app.models.Related;
import com.zalmerex.app.models.TimeOut;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.LocalDataStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own player listener, as the click listener for the play and pause buttons, and as
 * the time bar's scrub listener.
 */
public class ViewVideoFullActivity extends AppCompatActivity implements Player.EventListener, View.OnClickListener, TimeBar.OnScrubListener{
    private boolean isDisplay = false;
    private String TAG = getClass().getSimpleName()+"   :";
    private int userid;
    private int videosID;
    /**
     * Whole minutes from the last doPushToServer; this is the value doUsedTime sends.
     */
    private int usedTime;
    /**
     * True while a watch interval is open and not yet reported; it starts true, so the first
     * pause, leave or close after onCreate reports.
     */
    private boolean needToSaveWhenClose = true;

    private SoundPool mSoundPool;
    private RestService service;

    private SimpleExoPlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    private ProgressBar progressBar;

    private ImageButton imgbClose;
    private ImageButton imgbPlayer;
    private ImageButton imgbPause;
    private ImageButton fullScreen;
    private DefaultTimeBar defaultTimeBar;

    VideoRelatedAdapter adapter;
    RecyclerView recyclerView;
    Switch autoPlay;
    TextView title;

    /**
     * videoIndex is never assigned in this class, so it stays 0 and auto-play picks the first
     * related entry. generationID is filled by setDefault and sent with each related-video
     * request.
     */
    int videoIndex,generationID;
    String videoUrl;
    String videoTitle;
    private String url;
    private int vdoID;
    /**
     * Replaced as a whole by each related-video response; the list-item callback indexes into it.
     */
    private ArrayList<Related.RelatedEntity> list;
    /**
     * Gives the anonymous callbacks below a handle on this activity.
     */
    private Activity activity = this;
    /**
     * Lets the first related-video response after onCreate fill the list without replacing the
     * video that the server check started.
     */
    boolean firstPlaying = true;

    protected PowerManager.WakeLock mWakeLock;
    @SuppressLint("InvalidWakeLockTag")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video_full);
        overridePendingTransition(R.anim.slide_up,R.anim.stay);
        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Held with no timeout while the activity is in front: onPause releases it and onResume
        // takes it again. Not reference counted, so onDestroy's release is safe.
        this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wake up");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
        // Views are looked up before anything below touches them; setEvent, setDefault and the
        // network callbacks all use these fields.
        setUI();
        // The server is asked first; doCheckTime builds the player on 200. Until then, or if any
        // of these reads throws, player stays null. onPause, onResume and onDestroy check for null
        // before using it.
        try{
            userid = LocalDataStore.getUserID(activity);
            url = LocalDataStore.getVideoURL(activity);
            videosID = LocalDataStore.getVideoID(activity);
            videoTitle = LocalDataStore.getVideoTitle(activity);
            Log.e("parram",url+" "+videosID+" "+videoTitle);
            doCheckTime(userid,videosID);
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        setEvent();
        // Must run before getRelateVideo, because the related requests send generationID, which
        // this call reads.
        setDefault();
        // Runs independently of doCheckTime, so the related list fills even when the server
        // refuses this video.
        getRelateVideo();
    }

    private void setDefault() {
        title.setText(videoTitle);
        // setEvent has already attached the switch listener, so if this changes the state, the
        // listener fires and writes the same value back.
        autoPlay.setChecked(LocalDataStore.getAutoPlay(activity));
        generationID = DataManager.getInstance(activity).getRestManager().getUserGeneration();
    }

    private void setEvent() {
        imgbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimateView.animateMe(imgbClose);
                // closeApp animates the button again, releases the player, reports the interval
                // and finishes after a delay.
                closeApp();
            }
        });

        imgbPlayer.setOnClickListener(this);
        imgbPause.setOnClickListener(this);

        // The scrub callbacks at the end of the class are empty, so this registration adds no
        // behaviour of its own.
        defaultTimeBar.addListener(this);

        autoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // CompoundButton notifies only on a real change, so setting the same state here
                // does not loop. The value is persisted for setDefault and for the auto-play
                // checks in the related-video callbacks.
                autoPlay.setChecked(b);
                LocalDataStore.setAutoPlay( activity,b);
            }
        });

        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the click animation runs; nothing here changes the layout.
                AnimateView.animateMe(view);
            }
        });
    }

    /**
     * A missing id in activity_view_video_full leaves its field null, and the first use of that
     * field throws.
     */
    private void setUI(){
        simpleExoPlayerView = findViewById(R.id.exoplayer);
        progressBar = findViewById(R.id.progressBar);

        imgbClose = findViewById(R.id.imgb_close);
        imgbPlayer = findViewById(R.id.exo_play);
        imgbPause = findViewById(R.id.exo_pause);
        defaultTimeBar = findViewById(R.id.exo_progress);
        recyclerView = findViewById(R.id._recyclerview);
        autoPlay = findViewById(R.id._switch);
        title = findViewById(R.id._title);
        fullScreen = findViewById(R.id._fullscreen);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(player!=null) {
            // The position is saved before release, because onResume seeks the rebuilt player back
            // to it.
            doSaveTimer(player.getCurrentPosition());
            // The field keeps pointing at the released player rather than becoming null, which is
            // how onResume tells a session the server allowed from one it never allowed.
            player.release();
            // A true limited-time flag turns reporting off. Otherwise the flag check skips an
            // interval that the pause button already reported.
            if (!LocalDataStore.getLimitedTime(activity)) {
                if (needToSaveWhenClose) {
                    doPushToServer();
                }
            }
        }
        mWakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
        // onPause released the player, so it is rebuilt from url; until the server has allowed
        // watching there is none. A saved position of 0 means start from the beginning, so no
        // seek is made.
        if (player == null) return;
        setPlayer(url);
        // getTimer reads the single shared slot, so this is the position the last onPause stored.
        if(getTimer()!=0) player.seekTo(getTimer());
        // Reopens reporting; setPlayer has just saved a fresh start time.
        needToSaveWhenClose = true;
    }

    private void setPlayer(String url) {
        // Each call builds a new player with adaptive track selection and drops the reference to
        // the old one. The previous player must be released before this call, as onPause,
        // releasePlayer and the STATE_ENDED branch do.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        player= ExoPlayerFactory.newSimpleInstance(this,new DefaultTrackSelector(videoTrackSelectionFactory));
        simpleExoPlayerView.setPlayer(player);

        DataSource.Factory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,""));
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri uri = Uri.parse(url);
        // ExtractorMediaSource reads one progressive file and parses its container with the
        // default extractors; the two nulls pass no event handler and no load listener.
        MediaSource mediasource = new ExtractorMediaSource(uri,factory,extractorsFactory,null,null);
        player.prepare(mediasource);
        // Playback starts as soon as enough is buffered; the pause button later turns this off.
        player.setPlayWhenReady(true);
        player.addListener(this);
        // Kept so that onResume rebuilds the video now playing.
        this.url = url;
        // Starts a watch interval with a wall-clock HH:mm:ss string; doPushToServer later pairs it
        // with the end time.
        doSaveStartTimeIntoLocal(getCurrentTime());
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The spinner shows only while buffering; the ready, idle and ended states all hide it.
        if(playbackState == Player.STATE_BUFFERING){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }

        if (playbackState == Player.STATE_ENDED) {
            Log.e("end","yes");
            // Released here so the auto-play path in the related-video callbacks can build a new
            // player. With auto-play off, the list only refreshes and nothing plays.
            player.release();
            // The fetch reads the video id that the last related response stored, so each finished
            // video moves one step along a chain of first related entries.
            getRelateVideo();
        }
    }

    /**
     * duration is the player position in milliseconds, taken from getCurrentPosition.
     */
    private void doSaveTimer(long duration){
        // This one slot holds the position for whichever video was paused
        // last, not one per video.
        SharedPreferences sharedPreferences = getSharedPreferences("time1",MODE_PRIVATE);
        sharedPreferences.edit().putLong("pos1",duration).apply();
    }
    private long getTimer(){
        SharedPreferences sharedPreferences = getSharedPreferences("time1",MODE_PRIVATE);
        return sharedPreferences.getLong("pos1",0);
    }

    @Override
    protected void onDestroy() {
        this.mWakeLock.release();
        if(player!=null){
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same animated, delayed close as the close button instead of
        // finishing at once.
        closeApp();
    }

    private void closeApp(){
        AnimateView.animateMe(imgbClose);
        if(player!=null) {
            player.release();
        }
        //Short delay before finishing the activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing plays the slide-down exit that mirrors the slide-up entry set in
                // onCreate.
                finish();
                overridePendingTransition(R.anim.stay,R.anim.slide_down);
            }
        },300);
        // Reporting runs now, before the posted finish, so the end time recorded is the moment of
        // the tap.
        if(!LocalDataStore.getLimitedTime(activity)) {
            if(needToSaveWhenClose){
                doPushToServer();
                Log.e("limited time","is enabled");
            }
        }else{
            Log.e("limited time","is disabled");
        }
    }

    private void doCheckTime(int user_id,int video_id){

        // Asynchronous Retrofit call; on Android its callbacks run on the main thread, which lets
        // setPlayer touch views there.
        ApiHelper.getServiceV1().doCheckTime(user_id,video_id).enqueue(new Callback<CheckTime>() {
            @Override
            public void onResponse(Call<CheckTime> call, Response<CheckTime> response) {
                try{
                    // A missing body throws here and is swallowed, leaving no player and no
                    // dialog; onFailure does nothing either.
                    if(response.body().getCode()==200)
                    {
                        // Plays the URL that onCreate read from LocalDataStore.
                        setPlayer(url);
                    }else{
                        String mes = response.body().getMessage();
                        // Any code other than 200 shows a dialog whose only button closes this
                        // screen.
                        showMessage(mes);
                    }
                }catch(Exception ex){
                }
            }
            @Override
            public void onFailure(Call<CheckTime> call, Throwable t) {

            }
        });
    }

    private void showMessage(String mes) {
        // The button runs closeApp, which skips the player release because no player was built.
        new AlertDialog.Builder(this)
                .setTitle("សារដំណឹង !")
                .setMessage("\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u1798\u17b7\u1793\u1798\u17b6\u1793\u179f\u17b7\u1791\u17d2\u1792\u1798\u17be\u179b\u179c\u17b8\u178a\u17c1\u17a2\u17bc\u1793\u17c1\u17c7\u1791\u17c0\u178f\u1791\u17c1\u200b\u17d4\u200b\u179f\u17bc\u1798\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u1791\u17b6\u1780\u17cb\u1791\u1784\u17a2\u17d2\u1793\u1780\u1782\u17d2\u179a\u1794\u17cb\u1782\u17d2\u179a\u1784\u17cb\u179f\u1798\u17d2\u179a\u17b6\u1794\u17cb\u1780\u17b6\u179a\u1798\u17be\u179b\u179c\u17b8\u178a\u17c1\u17a2\u17bc\u1793\u17c1\u17c7\u1787\u17b6\u1790\u17d2\u1798\u17b8\u200b\u17d4\u200b\u179f\u17bc\u1798\u17a2\u1782\u17bb\u178e!")
                .setPositiveButton("យល់" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeApp();
                    }
                })
                .show();
    }

    private void doUsedTime(int user_id,int video_id,int time_out){

        // The call is sent and forgotten: neither the response nor a failure is acted on, so a
        // lost report is not retried.
        ApiHelper.getServiceV1().doUsedTime(user_id,video_id,time_out).enqueue(new Callback<TimeOut>() {
            @Override
            public void onResponse(Call<TimeOut> call, Response<TimeOut> response) {

            }

            @Override
            public void onFailure(Call<TimeOut> call, Throwable t) {

            }
        });
    }

    private String getCurrentTime(){
        try {
            Calendar mCalendar = Calendar.getInstance();
            Date mDate =  mCalendar.getTime();
            // Only the time of day is kept, not the date, in 24-hour form in the device's default
            // time zone.
            SimpleDateFormat mDataFormat = new SimpleDateFormat("HH:mm:ss");
            String strTime =  mDataFormat.format(mDate);
            return strTime;
        }catch (Exception ex){
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.exo_play:
                AnimateView.animateMe(imgbPlayer);
                // Resumes the existing player rather than rebuilding it, so the position is kept.
                enableMediaController(true);
                // A new interval starts at this tap and replaces the start time of the interval
                // that the last pause reported.
                doSaveStartTimeIntoLocal(getCurrentTime());
                needToSaveWhenClose = true;
                break;
            case R.id.exo_pause:
                AnimateView.animateMe(imgbPause);
                // Pausing closes the interval: doPushToServer stores the end time and reports the
                // minutes.
                enableMediaController(false);
                if(!LocalDataStore.getLimitedTime(activity)) {
                    doPushToServer();
                    Log.e("limited time","is enabled");
                }else{
                    Log.e("limited time","is disabled");
                }
                break;
        }
    }

    private void doPushToServer(){
        try{
            // The end time is stored and then read back, so the two values compared are both saved
            // strings.
            doSaveEndTimeIntoLocal(getCurrentTime());
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            Date date1 = format.parse(getStartTimeFromLocal());
            Date date2 = format.parse(getEndTimeFromLocal());
            // Only HH:mm:ss is parsed, so both dates fall on the same default day and the
            // difference is just the clock gap in milliseconds.
            long difference = date2.getTime() - date1.getTime();
            // The cast applies to difference before the division, and integer division drops
            // partial minutes. For example, start 10:15:30 and end 10:18:10 give 160000 ms, and
            // 160000 / 60000 = 2; a gap under 60 seconds reports 0.
            int timeOut = (int)difference / (60*1000);
            usedTime = timeOut;
            // videosID is whatever the last related-video fetch loaded from LocalDataStore.
            doUsedTime(userid,videosID,usedTime);
            // Cleared only after the report is sent, so onPause and closeApp skip a second report.
            // Only onResume and the play button set it back to true.
            needToSaveWhenClose = false;
        }catch (NullPointerException ex){
        }catch (Exception ex){
        }
    }

    /**
     * Swaps which of the two buttons is visible and sets play-when-ready on the current player,
     * pausing or resuming without releasing it.
     */
    private void enableMediaController(boolean isEnabled) {
        if(isEnabled){
            imgbPause.setVisibility(View.VISIBLE);
            imgbPlayer.setVisibility(View.GONE);
            player.setPlayWhenReady(isEnabled);
        }else{
            imgbPause.setVisibility(View.GONE);
            imgbPlayer.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(isEnabled);
        }
    }

    private void doSaveStartTimeIntoLocal(String startTime){
        // Mode 0 is MODE_PRIVATE. The start and end times share the used_time file, which outlives
        // this activity, so a later session reads the last values written.
        SharedPreferences sharedPreferences =  getSharedPreferences("used_time",0);
        sharedPreferences.edit().putString("start_time",startTime).apply();
    }
    private String getStartTimeFromLocal(){
        SharedPreferences sharedPreferences =  getSharedPreferences("used_time",0);
        String start_time = sharedPreferences.getString("start_time","");
        return start_time;
    }

    private void doSaveEndTimeIntoLocal(String endTime){
        SharedPreferences sharedPreferences =  getSharedPreferences("used_time",0);
        sharedPreferences.edit().putString("end_time",endTime).apply();
    }
    private String getEndTimeFromLocal(){
        SharedPreferences sharedPreferences =  getSharedPreferences("used_time",0);
        String start_time = sharedPreferences.getString("end_time","");
        return start_time;
    }

    //region Get RelatedVideo Business
    private void fetchRelateBusiness(){
        // The id is reread from LocalDataStore, overwriting the videosID field that doPushToServer
        // reports with.
        videosID = LocalDataStore.getVideoID(activity);
        Log.e(TAG,"videos id "+videosID);
        ApiHelper.getServiceV2().getRelatedVideoBussiness(videosID,generationID).enqueue(new Callback<Related>() {
            @Override
            public void onResponse(Call<Related> call, Response<Related> response) {
                try {
                    // The cast expects getRelated to return an ArrayList. Any other type, or a
                    // null body, throws and is caught below, which leaves the old list and adapter
                    // in place.
                    list = (ArrayList<Related.RelatedEntity>)response.body().getRelated();
                    Log.e("arr related vdo",""+response.body().getRelated());

                    // A new layout manager and adapter replace the old ones on every response; the
                    // list is not updated in place.
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    adapter = new VideoRelatedAdapter(list,callback);
                    recyclerView.setAdapter(adapter);

                    if(list.size()>0) {
                        // The first related entry's id becomes the stored video id, so the next
                        // fetch, started when a video ends, asks for videos related to that entry.
                        LocalDataStore.setVideoID(activity, list.get(0).getId());
                    }

                    if(LocalDataStore.getAutoPlay(activity)){
                        // The first response after onCreate only clears the flag, so the video
                        // already started by doCheckTime keeps playing.
                        if(firstPlaying){
                            firstPlaying = false;
                        }else{
                            if(list.size()>0){
                                // With videoIndex at 0, this is the same entry whose id was just
                                // stored. setPlayer also updates url, so onResume rebuilds this
                                // video.
                                videoUrl = list.get(videoIndex).getVideoPath();
                                videoTitle      = list.get(videoIndex).getTitle();
                                title.setText(videoTitle);
                                setPlayer(videoUrl);
                                firstPlaying = false;
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Related> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    //region Get RelatedVideo Student
    private void fetchRelateStudent(){
        // Same steps as fetchRelateBusiness against the student endpoint: rereads the video id,
        // replaces the list and adapter, stores the first entry's id and may auto-play.
        videosID = LocalDataStore.getVideoID(activity);
        Log.e(TAG,"videos id "+videosID);
        ApiHelper.getServiceV2().getRelateVideoStudent(videosID,generationID).enqueue(new Callback<Related>() {
            @Override
            public void onResponse(Call<Related> call, Response<Related> response) {
                try {
                    list = (ArrayList<Related.RelatedEntity>)response.body().getRelated();
                    Log.e("arr related vdo",""+response.body().getRelated());

                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    adapter = new VideoRelatedAdapter(list,callback);
                    recyclerView.setAdapter(adapter);

                    if(list.size()>0) {
                        LocalDataStore.setVideoID(activity, list.get(0).getId());
                    }

                    if(LocalDataStore.getAutoPlay(activity)){
                        if(firstPlaying){
                            firstPlaying = false;
                        }else{
                            if(list.size()>0){
                                videoUrl = list.get(videoIndex).getVideoPath();
                                videoTitle      = list.get(videoIndex).getTitle();
                                title.setText(videoTitle);
                                setPlayer(videoUrl);
                                firstPlaying = false;
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Related> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    //region Get RelatedVideo Training
    private void fetchRelateTraining(){
        // Same steps as fetchRelateBusiness against the training endpoint, sharing the same list,
        // adapter and firstPlaying flag.
        videosID = LocalDataStore.getVideoID(activity);
        Log.e(TAG,"videos id "+videosID);
        ApiHelper.getServiceV2().getRelatedVideosTraining(videosID,generationID).enqueue(new Callback<Related>() {
            @Override
            public void onResponse(Call<Related> call, Response<Related> response) {
                try {
                    list = (ArrayList<Related.RelatedEntity>)response.body().getRelated();
                    Log.e("arr related vdo",""+response.body().getRelated());

                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    adapter = new VideoRelatedAdapter(list,callback);
                    recyclerView.setAdapter(adapter);

                    if(list.size()>0) {
                        LocalDataStore.setVideoID(activity, list.get(0).getId());
                    }

                    if(LocalDataStore.getAutoPlay(activity)){
                        if(firstPlaying){
                            firstPlaying = false;
                        }else{
                            if(list.size()>0){
                                videoUrl = list.get(videoIndex).getVideoPath();
                                videoTitle      = list.get(videoIndex).getTitle();
                                title.setText(videoTitle);
                                setPlayer(videoUrl);
                                firstPlaying = false;
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Related> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void getRelateVideo(){
        // Any type other than the three cases fetches nothing, and the list stays empty.
        String type = LocalDataStore.getType(activity);
        switch (type){
            case "business":
                Log.e(TAG,"business");
                fetchRelateBusiness();
                break;
            case "student":
                Log.e(TAG,"student");
                fetchRelateStudent();
                break;
            case "training":
                Log.e(TAG,"training");
                fetchRelateTraining();
                break;
        }
    }

    private VideoCallback callback = new VideoCallback() {
        @Override
        public void onItemClick(View view, int i) {
            Toast.makeText(activity, "Click", Toast.LENGTH_SHORT).show();
            videoUrl = list.get(i).getVideoPath();
            videoTitle = list.get(i).getTitle();
            title.setText(videoTitle);
            // A new video starts only if a player already exists; before the server check passes,
            // only the title changes.
            releasePlayer();
        }
    };

    /**
     * Releases the current player and plays videoUrl in its place.
     */
    private void releasePlayer(){
        // Any player counts, even a released one. The new player shares no state with the old one,
        // so playback restarts at 0 and setPlayer saves a new start time.
        if(player!=null){
            player.release();
            setPlayer(videoUrl);
        }
    }
    //endregion

    @Override public void onLoadingChanged(boolean isLoading) {}
    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    @Override public void onPlayerError(ExoPlaybackException error) {}
    @Override public void onPositionDiscontinuity(int reason) {}
    @Override public void onRepeatModeChanged(int repeatMode) {}
    @Override public void onSeekProcessed() {}
    @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
    @Override public void onTimelineChanged(Timeline timeline, Object manifest) {}
    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections){}

    /**
     * The scrub callbacks are empty, so seeking through the time bar neither saves a position nor
     * reports time here.
     */
    @Override public void onScrubStart(TimeBar timeBar, long position) {}
    @Override public void onScrubMove(TimeBar timeBar, long position) {}
    @Override public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {}
}
