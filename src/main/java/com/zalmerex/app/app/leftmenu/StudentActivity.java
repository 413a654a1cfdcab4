/*
 * Lists the chapters the v1 service returns for the user's generation and role. arrChapter is
 * replaced by the response and read by the click listener by position. A tap opens ChapterActivity
 * with the chapter's id and name, then sets the limited-time flag to false and the type to
 * "student" in LocalDataStore. The close icon animates and finishes after 300 ms. Back also
 * finishes after 300 ms but without an animation.
 */
package com.zalmerex.app.app.leftmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.adapters.ChapterAdapter;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.interfaces.OnItemClickListener;
import com.zalmerex.app.models.Chapters;
import com.zalmerex.app.models.StudentItem;
import com.zalmerex.app.service.APIClient;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentActivity extends AppCompatActivity {
    private LinearLayoutManager layoutManager;
    private StudentItem item;
    private RecyclerView recChapter;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Replaced, not filled, by each response. It is the same list handed to the adapter, so a
     * clicked position matches the row on screen.
     */
    private List<Chapters.ChapterEntity> arrChapter = new ArrayList<>();
    private RestService service;
    private ChapterAdapter mAdapter;
    private ImageView imgNoData;
    private ImageView imgClose;
    private TextView txtTitle;
    private ChapterAdapter chapterAdapter;
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);
        // The slide-up entry pairs with the slide_down exit used when closing.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setUI();
        settitle();
        setEvent();
        // The request starts after setUI, because the callback writes to recChapter.
        getChapter();
        setDefault();

    }

    private void setDefault() {
        imgClose.setVisibility(View.VISIBLE);
    }

    private void settitle() {
        txtTitle.setText(getResources().getString(R.string.mexperience));
    }

    private void setEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimateView.animateMe(imgClose);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.slide_down);
                    }
                }, 300);
            }
        });
    }

    private void setUI() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgNoData = (ImageView) findViewById(R.id.img_no_data);
        recChapter = (RecyclerView) findViewById(R.id.rec_chapter);
    }


    private void getChapter() {

        service = APIClient.getClient().create(RestService.class);
        int userGeneration = DataManager.getInstance(this).getRestManager().getUserGeneration();
        String role = DataManager.getInstance(this).getRestManager().getRole();
        // Generation and role come from the DataManager's rest manager and select which chapters
        // the server sends.
        ApiHelper.getServiceV1().getChapter(userGeneration, role).enqueue(new Callback<Chapters>() {
            @Override
            public void onResponse(Call<Chapters> call, Response<Chapters> response) {
                try {
                    // A null body throws here and the catch only prints it. The RecyclerView is
                    // then left without an adapter and nothing else on screen changes.
                    arrChapter = response.body().getChapter();
                    layoutManager = new LinearLayoutManager(StudentActivity.this);
                    recChapter.setLayoutManager(layoutManager);
                    // A fresh layout manager and adapter are built for each response. The adapter
                    // reports taps through onItemClickListener.
                    ChapterAdapter adapter = new ChapterAdapter(onItemClickListener, arrChapter);
                    recChapter.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Chapters> call, Throwable t) {
                // On failure the stack trace is printed and nothing on screen changes.
                t.printStackTrace();
            }
        });
    }

    /**
     * Initialised when the activity is constructed, so it exists before getChapter hands it to the
     * adapter.
     */
    public OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClicked(View view, int position) {
            try {
                Intent intent = new Intent(StudentActivity.this, ChapterActivity.class);
                // ChapterActivity reads these with getIntExtra("id1", 0) and
                // getStringExtra("title1"), so the key names must stay in step with it.
                intent.putExtra("id1", arrChapter.get(position).getId());
                intent.putExtra("title1", arrChapter.get(position).getName());
                startActivity(intent);
                // Written after startActivity is called. An exception from an out-of-range
                // position is caught before any of these writes.
                LocalDataStore.setLimitedTime(activity, false);
                LocalDataStore.setType(activity, "student");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super is not called. The activity closes only when the delayed finish runs, with the
        // slide-down exit.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }
}
