/*
 * Pages training videos from the server into arrTrainning, using an offset that steps by 10. The
 * list is shown through a TrainningAdapter that shares the same list instance and reports taps
 * back through onItemClick. A finger scroll that reaches the last row raises skip and requests the
 * next offset, and pull-to-refresh clears the list and starts again at 0. After each answer the
 * whole accumulated list is serialised with Gson and saved through AppUtil.doSaveVideoPlayList. A
 * tap opens ViewVideoFullActivity with the chosen video's path and id.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.TrainningAdapter;
import com.zalmerex.app.app.detailview.ViewVideoFullActivity;
import com.zalmerex.app.callbacks.TrainningCallback;
import com.zalmerex.app.models.Trainning;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AppUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingActivityBackup extends AppCompatActivity implements TrainningCallback {

    private String TAG = getClass().getSimpleName() + "  :";

    private RecyclerView recTraining;
    private RestService service;
    /**
     * Stays null until setTrainning creates it, so setTrainning has to run before getTrainning or
     * any listener uses it.
     */
    private ArrayList<Trainning.TrainingvideoEntity> arrTrainning;
    private TrainningAdapter trainningAdapter;
    private ProgressBar progressBar, loadingProgressBar;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Values taken at the last onScrolled call: the number of rows on screen, the total row count
     * and the first visible position.
     */
    private int currentItem, totalTalITem, outItem;
    private boolean isScrolling = false;
    /**
     * Offset sent with each request: 0 first, then 10, 20 and so on each time the end is reached.
     */
    private int skip = 0;
    private TextView txtTitle;
    private ImageView imgClose, imgNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_training);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);

        //init ui
        setUI();

        //set title
        setTitle();

        //get data
        setTrainning();

        // Runs after setTrainning, so the list and adapter exist before the answer arrives.
        getTrainning(skip);

        setEvent();

        setDefault();
    }

    private void setDefault() {
        imgClose.setVisibility(View.VISIBLE);
    }

    private void setEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter holds this same list instance, so clearing it, telling the adapter
                // and resetting skip restarts from the first page.
                arrTrainning.clear();
                trainningAdapter.notifyDataSetChanged();
                skip = 0;
                getTrainning(skip);
                // The swipe spinner hides at once instead of when the answer arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recTraining.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                currentItem = linearLayoutManager.getChildCount();
                totalTalITem = linearLayoutManager.getItemCount();
                outItem = linearLayoutManager.findFirstVisibleItemPosition();

                // The end is reached when visible rows plus the first visible position equal the
                // total. For example, 6 + 24 == 30 with 30 rows loaded.
                if (isScrolling && (currentItem + outItem == totalTalITem)) {
                    // skip rises before the call, so the request carries the next offset.
                    // isScrolling is cleared afterwards, so later scroll events in the same drag
                    // do not repeat the request.
                    skip = skip + 10;
                    getTrainning(skip);
                    isScrolling = false;
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeApp();
            }
        });
    }

    private void setTitle() {
        txtTitle.setText(getResources().getString(R.string.mtrain));
    }

    private void setTrainning() {
        arrTrainning = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        recTraining.setLayoutManager(linearLayoutManager);
        // The adapter gets arrTrainning itself and this activity as its tap callback, so later
        // addAll and clear calls only need a notify.
        trainningAdapter = new TrainningAdapter(arrTrainning, this);
        recTraining.setAdapter(trainningAdapter);
    }

    private void getTrainning(int skip1) {

        // skip1 is sent as the request's argument. The answer arrives asynchronously on the main
        // thread.
        ApiHelper.getServiceV1().getTrainning(skip1).enqueue(new Callback<Trainning>() {
            @Override
            public void onResponse(Call<Trainning> call, Response<Trainning> response) {
                // Any exception, such as a null body, is swallowed, and only the progress bars
                // are hidden.
                try {
                    // The new answer is added after the videos already held.
                    arrTrainning.addAll(response.body().getTrainingvideo());
                    Gson gson1 = new Gson();
                    // The whole accumulated list is serialised, so the saved playlist holds
                    // everything loaded so far.
                    String result = gson1.toJson(arrTrainning);
                    AppUtil.doSaveVideoPlayList(TrainingActivityBackup.this, result);
                    Log.d(TAG, "" + arrTrainning.size());
                    progressBar.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.GONE);
                    trainningAdapter.notifyDataSetChanged();
                    // The no-data image shows only when the list is still empty after the answer.
                    if (arrTrainning.size() == 0) {
                        imgNoData.setVisibility(View.VISIBLE);
                    } else {
                        imgNoData.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    progressBar.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Trainning> call, Throwable t) {
                // On failure the list is left as it was, and only both progress bars are hidden.
                progressBar.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setUI() {
        recTraining = findViewById(R.id.rec_training);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        loadingProgressBar = findViewById(R.id.loadingprogressBar);
        txtTitle = findViewById(R.id.txt_title);
        imgClose = findViewById(R.id.img_close);
        imgNoData = findViewById(R.id.img_no_data);
    }

    @Override
    public void onItemClick(View v, int pos) {
        Intent intent = new Intent(TrainingActivityBackup.this, ViewVideoFullActivity.class);
        // pos indexes arrTrainning. The path goes as video_page1, and the id is turned into a
        // String and sent as video_id.
        intent.putExtra("video_page1", arrTrainning.get(pos).getVideoPath());
        intent.putExtra("video_id", "" + arrTrainning.get(pos).getId());
        startActivity(intent);
    }

    private void closeApp() {
        // finish runs after a 300 ms delay, and the stay/slide_down pair sets the exit animation.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }

    /**
     * Handle back event
     * */
    @Override
    public void onBackPressed() {
        // super is not called, so back closes the screen only through closeApp's delayed finish.
        closeApp();
    }
}
