/*
 * Plays one YouTube video under a title bar, using the YouTube Android Player API. The video id
 * and the title arrive as the intent extras id1 and title1. onCreate reads them before building
 * the views, so the title can be shown and the player can load that id once it is ready. The
 * on-screen back button and the system back key both finish the screen.
 */
package com.zalmerex.app.app.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zalmerex.app.R;

/**
 * Extends YouTubeBaseActivity because the player API requires a YouTubePlayerView to be hosted in
 * that activity type.
 */
public class YoutubeActivity extends YouTubeBaseActivity{
    private FrameLayout btnBack;
    private TextView txtTitle;
    private YouTubePlayerView playerView;
    private Activity mActivity;
    private String TAG = getClass().getSimpleName();
    private String videoId = "";
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        mActivity = this;
        // Either extra is null if the caller left it out, which replaces the empty-string
        // defaults.
        videoId = getIntent().getStringExtra("id1");
        title = getIntent().getStringExtra("title1");

        initGUI();
        initEvent();
        initPlayer();

    }
    private void initGUI(){
        btnBack = findViewById(R.id.btn_back);
        txtTitle = findViewById(R.id.txt_title);
        playerView = findViewById(R.id.player_view);
        // Relies on onCreate reading the title extra before calling initGUI.
        txtTitle.setText(title);
    }

    private void initEvent(){
        btnBack.setOnClickListener(onClickListener);
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Compares by reference, since this listener is attached only to btnBack.
            if (view == btnBack)onBackPressed();
        }
    } ;
    @Override
    public void onBackPressed() {
         // Finishes directly instead of using the default back handling.
         mActivity.finish();
    }

    private void initPlayer(){
        // Initialisation is asynchronous, and exactly one of the two listener methods is called
        // once the player service succeeds or fails.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                youTubePlayer.setShowFullscreenButton(true);
                // loadVideo starts playback at once, unlike cueVideo, which only prepares the
                // video.
                youTubePlayer.loadVideo(videoId);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

}
