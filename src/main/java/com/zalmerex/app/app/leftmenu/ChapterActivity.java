/*
 * Shows the videos of one chapter. The chapter id and title come from the launching intent, and
 * the id, along with the user's generation and role, goes to the v1 service. The videos it returns
 * are listed in a RecyclerView. The field list is shared: the network callback replaces it and the
 * click listener reads from it by position. A tap opens VideosStudentActivity with that video's
 * details and records the same video in LocalDataStore. Back and the back arrow both finish the
 * activity after a 300 ms delay.
 */
package com.zalmerex.app.app.leftmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.adapters.OnlyVideoAdapter;
import com.zalmerex.app.app.videos.VideosStudentActivity;
import com.zalmerex.app.callbacks.OnItemClickListener;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.models.OnlyVideo;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterActivity extends AppCompatActivity {

    private String TAg = this.getClass().getSimpleName();
    private RecyclerView recVideo;
    private Activity activity = this;
    private String TAG = this.getClass().getSimpleName();
    private ImageView imgBack;
    private TextView txtTitle;
    private LinearLayoutManager linearLayoutManager;
    private RestService service;
    /**
     * Starts empty and is replaced, not filled, when a response arrives. The adapter is built from
     * the same list, so a clicked position indexes the entries that are on screen.
     */
    private List<OnlyVideo.VideoEntity> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        setUI();
        try {
            // The key matches the extras StudentActivity sends. A missing id falls back to 0, and
            // that is still sent to the server. An exception here is swallowed and getData is
            // skipped, so the progress bar is never hidden.
            int id1 = getIntent().getIntExtra("id1", 0);
            String title1 = getIntent().getStringExtra("title1");
            txtTitle.setText(title1);
            getData(id1);
        } catch (Exception e) {
        }
        // Runs after the request is enqueued. The callback is delivered later on the main thread,
        // and setUI has already bound every view it touches.
        setEvent();
        setDefault();
    }

    private void setDefault() {
        imgBack.setVisibility(View.VISIBLE);
    }

    private void setEvent() {
        imgBack.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimateView.animateMe(v);
            // Posting finish 300 ms later gives AnimateView's animation on the arrow time to show
            // before the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called, so closing happens only through the delayed finish. Each press
        // within the 300 ms posts another finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }

    private void getData(int id) {
        // The generation and role from the rest manager are sent with the chapter id. Together the
        // three values decide which videos the server returns.
        int userGeneration = DataManager.getInstance(this).getRestManager().getUserGeneration();
        String role = DataManager.getInstance(this).getRestManager().getRole();
        ApiHelper.getServiceV1().getEachChapterStudentVideo(id, userGeneration, role).enqueue(new Callback<OnlyVideo>() {
            @Override
            public void onResponse(Call<OnlyVideo> call, Response<OnlyVideo> response) {
                try {
                    Log.d(TAG, "" + response.body().getVideo());
                    // A null body throws a NullPointerException here. The catch prints it and no
                    // adapter is set, so the list stays empty on screen.
                    list = response.body().getVideo();
                    // A new layout manager and adapter are created for each response instead of
                    // updating existing ones.
                    linearLayoutManager = new LinearLayoutManager(ChapterActivity.this);
                    recVideo.setLayoutManager(linearLayoutManager);
                    OnlyVideoAdapter videoAdapter = new OnlyVideoAdapter(activity, list, onItemClickListener);
                    recVideo.setAdapter(videoAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the progress bar is hidden both after a successful bind and
                // after an exception.
                findViewById(R.id._progressbar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<OnlyVideo> call, Throwable t) {
                findViewById(R.id._progressbar).setVisibility(View.GONE);
            }
        });
    }


    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClicked(View view, int position) {
            try {
                Intent intent = new Intent(ChapterActivity.this, VideosStudentActivity.class);
                // An out-of-range position throws before startActivity, and the empty catch means
                // nothing opens.
                intent.putExtra("TITLE", list.get(position).getTitle());
                intent.putExtra("AUTH", list.get(position).getAuthor());
                intent.putExtra("PATH", list.get(position).getVideoPath());
                intent.putExtra("VID_ID", list.get(position).getId());
                startActivity(intent);
                // Clears the limited-time flag and saves the chosen video's id, path and title.
                // These are the same values sent as extras.
                LocalDataStore.setLimitedTime(activity, false);
                LocalDataStore.setVideoID(activity, list.get(position).getId());
                LocalDataStore.setVideoPATH(activity, list.get(position).getVideoPath());
                LocalDataStore.setVideoTitle(activity, list.get(position).getTitle());
            } catch (Exception e) {
            }
        }
    };

    private void setUI() {
        // Must run before the extras are read, because txtTitle is set immediately afterwards.
        recVideo = (RecyclerView) findViewById(R.id._recyclerview);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtTitle = (TextView) findViewById(R.id.txt_title);
    }
}
