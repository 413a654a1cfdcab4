/*
 * Shows a list of student videos fetched from the server and saves the list as a JSON video
 * playlist through AppUtil. setUI looks up the views, setData prepares the list and layout
 * manager, getData sends the request, and setEvent wires the close button, pull-to-refresh and
 * end-of-list paging. Each answer appends to arrStudent and turns touch back on. A tap on a row
 * opens ViewVideoFullActivity with that row's video path and id. The close icon and the back key
 * both finish the screen after 300 ms with a slide-down exit.
 */
package com.zalmerex.app.app.leftmenu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.ChapterAdapter;
import com.zalmerex.app.app.detailview.ViewVideoFullActivity;
import com.zalmerex.app.interfaces.callback.StudentCallBack;
import com.zalmerex.app.models.StudentItem;
import com.zalmerex.app.service.APIClient;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements StudentCallBack, so row taps arrive in onItemClick with a position into arrStudent.
 */
public class StudentActivityBackup extends AppCompatActivity implements StudentCallBack {

    private TextView txtTitle;
    private ImageView imgClose, imgNoData;
    private RecyclerView recyclerView;
    private ProgressBar mProgressBar, loadmoreProgress;
    private RestService service;
    private ChapterAdapter mAdapter;
    private StudentItem item;
    /**
     * Holds every video loaded across the first load, refreshes and paging. setData replaces it
     * with a fresh list, and each answer serialises it whole.
     */
    private List<StudentItem.StudentvideoEntity> arrStudent = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paging offset. A refresh resets it to 0, and each time the list is scrolled to its end it
     * rises by 10.
     */
    private int skip = 0;
    /**
     * Values taken at the last onScrolled call: the number of rows on screen, the total row count
     * and the first visible position.
     */
    private int currentItem, totalTem, scrollOutItem;
    /**
     * Set by a finger-driven scroll and cleared once a load-more fires, so one drag starts at most
     * one request.
     */
    private boolean isScrolling = false;
    private LinearLayoutManager layoutManager;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);

        overridePendingTransition(R.anim.slide_up, R.anim.stay);

        // setUI has to run first because every later step uses the views it looks up.
        setUI();

        settitle();

        // setData creates layoutManager, which the scroll listener added in setEvent reads on
        // every scroll.
        setData();

        getData(skip);

        setEvent();
    }

    private void settitle() {
        txtTitle.setText(getResources().getString(R.string.mexperience));
    }

    private void setEvent() {

        // set event
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon animates first. The screen closes 300 ms later with the stay/slide_down
                // pair as its exit animation.
                AnimateView.animateMe(imgClose);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.slide_down);
                    }
                }, 300);

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops everything loaded so far and starts again from offset 0. The
                // swipe spinner is hidden at once instead of when the answer arrives.
                arrStudent.clear();
                skip = 0;
                getData(skip);
                swipeRefreshLayout.setRefreshing(false);
                // Touch stays off until the answer or the failure turns it back on.
                AppUtil.enableTouch(StudentActivityBackup.this, false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItem = layoutManager.getChildCount();
                totalTem = layoutManager.getItemCount();
                scrollOutItem = layoutManager.findFirstVisibleItemPosition();
                // The end is reached when visible rows plus the first visible position equal the
                // total. For example, 5 + 15 == 20 with 20 rows loaded.
                if (isScrolling && (currentItem + scrollOutItem == totalTem)) {
                    isScrolling = false;
                    // The offset rises and the bottom spinner shows before the request goes out.
                    // The answer then hides the spinner again.
                    skip = skip + 10;
                    loadmoreProgress.setVisibility(View.VISIBLE);
                    getData(skip);
                }
            }
        });
    }

    private void setUI() {

        mProgressBar = findViewById(R.id.mprogress_bar);
        recyclerView = findViewById(R.id.my_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        loadmoreProgress = findViewById(R.id.progressBar);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        imgNoData = findViewById(R.id.img_no_data);

    }

    private void setData() {
        arrStudent = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void getData(int skip1) {


        service = APIClient.getClient().create(RestService.class);
        // Retrofit runs enqueue asynchronously and delivers these callbacks on the main thread on
        // Android, so they can change views directly.
        ApiHelper.getServiceV1().getEachStudents().enqueue(new Callback<StudentItem>() {
            @Override
            public void onResponse(Call<StudentItem> call, Response<StudentItem> response) {
                // The body has to be non-null here, because nothing guards the calls on it.
                Log.d(TAG, "" + response.body().getStudentvideo());
                arrStudent.addAll(response.body().getStudentvideo());
                Gson gson = new Gson();
                // The whole accumulated list is serialised, not only this answer, so the saved
                // playlist holds everything loaded so far.
                String dbRuns = gson.toJson(arrStudent);
                AppUtil.doSaveVideoPlayList(StudentActivityBackup.this, dbRuns);
                mAdapter.notifyDataSetChanged();
                // The no-data image shows only when the list is still empty after the answer.
                if (arrStudent.size() == 0) {
                    imgNoData.setVisibility(View.VISIBLE);
                } else {
                    imgNoData.setVisibility(View.GONE);
                }
                loadmoreProgress.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                // Touch is turned back on here whether or not a refresh turned it off.
                AppUtil.enableTouch(StudentActivityBackup.this, true);
            }

            @Override
            public void onFailure(Call<StudentItem> call, Throwable t) {
                // On failure arrStudent keeps what it had. Only the spinners are hidden and touch
                // is restored.
                loadmoreProgress.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                AppUtil.enableTouch(StudentActivityBackup.this, true);
            }
        });
    }

    @Override
    public void onItemClick(View v, int pos) {
        try {
            Intent intent = new Intent(StudentActivityBackup.this, ViewVideoFullActivity.class);
            // pos indexes arrStudent. The path goes as video_page1, and the id is turned into a
            // String and sent as video_id.
            intent.putExtra("video_page1", arrStudent.get(pos).getVideoPath());
            intent.putExtra("video_id", "" + arrStudent.get(pos).getId());
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {

        // super is not called, so back closes the screen only through this finish, delayed by 300
        // ms and using the slide-down exit animation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);

    }


}
