/*
 * Lists agency videos in a RecyclerView, fetching them page by page from the v1 API with a skip
 * offset that grows by 10. The list is shared with AgencyAdapter, so each response is appended to
 * it and the adapter is notified. The whole list is then saved as JSON through
 * AppUtil.doSaveVideoPlayList. Swiping to refresh clears the list and restarts at offset 0, while
 * scrolling to the last item requests the next page. Tapping an item stores its id, path and title
 * in LocalDataStore and opens ViewVideoFullActivity; leaving goes through a delayed finish with a
 * slide-down animation.
 */
package com.zalmerex.app.app.leftmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalmerex.app.adapters.AgencyAdapter;
import com.zalmerex.app.app.detailview.ViewVideoFullActivity;
import com.zalmerex.app.callbacks.AgencyCallBack;
import com.zalmerex.app.models.Agency;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AppUtil;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgencyActivity extends AppCompatActivity implements AgencyCallBack {
    private RecyclerView recAgency;
    private ProgressBar progressBar, loadingProgressbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txtTitle;
    private ImageView imgClose, imgNoData;
    /**
     * Backing list handed to the adapter by reference. It only grows between refreshes, and each
     * item click reads from it by position.
     */
    private ArrayList<Agency.AgencyvideoEntity> list;
    private AgencyAdapter agencyAdapter;
    private RestService service;
    private LinearLayoutManager linearLayoutManager;
    private Activity activity = this;
    /**
     * Refreshed on every scroll: visible child count, total item count and first visible position,
     * used for the end-of-list test.
     */
    private int currentItem, totalItem, outItem;
    /**
     * Set when the user starts a drag and cleared when a page is requested, so one drag triggers
     * at most one request.
     */
    private boolean isScrolling = false;
    /**
     * Offset sent to the API: 0 for the first page, then 10, 20 and so on.
     */
    private int skip = 0;
    private String TAG = this.getClass().getSimpleName() + "  ;";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency);
        setUI();
        setTitle();
        // setAgency must run before getAgency, because the response callback appends to the list
        // and notifies the adapter that setAgency creates.
        setAgency();
        getAgency(skip);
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
                // The list is cleared and the adapter notified before skip is reset, so the screen
                // empties at once. The refresh spinner stops right away rather than when the new
                // data arrives.
                list.clear();
                agencyAdapter.notifyDataSetChanged();
                skip = 0;
                getAgency(skip);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        imgClose
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeApp();
                    }
                });
        recAgency.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This constant has the value 1, the same state RecyclerView reports while the
                // user drags.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItem = linearLayoutManager.getChildCount();
                totalItem = linearLayoutManager.getItemCount();
                outItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Load the next page only once the user has scrolled to the end of the list
                if (isScrolling && currentItem + outItem == totalItem) {
                    // For example, with 6 rows on screen, the first visible at position 4 and 10
                    // items loaded, 6 + 4 equals 10. Skip then moves from 0 to 10 and the next
                    // page is fetched.
                    isScrolling = false;
                    skip = skip + 10;
                    getAgency(skip);
                }
            }
        });
    }

    private void setTitle() {
        txtTitle.setText(getResources().getString(R.string.mpartner_app));
    }

    /**
     * The parameter carries the offset for this request and hides the field of the same name.
     */
    private void getAgency(int skip) {
        ApiHelper.getServiceV1().getAgency(skip).enqueue(new Callback<Agency>() {
            @Override
            public void onResponse(Call<Agency> call, Response<Agency> response) {
                try {
                    // A null body or a null video list throws here. The catch then only hides the
                    // spinner, and the list keeps its earlier items.
                    list.addAll(response.body().getAgencyvideo());
                    agencyAdapter.notifyDataSetChanged();
                    Gson gson = new Gson();
                    // The whole accumulated list, not just this page, is serialized and saved each
                    // time.
                    String json = gson.toJson(list);
                    AppUtil.doSaveVideoPlayList(activity, json);
                    // The empty-state image shows only when nothing has been loaded at all, so an
                    // empty later page leaves it hidden.
                    if (list.size() == 0) {
                        imgNoData.setVisibility(View.VISIBLE);
                    } else {
                        imgNoData.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Agency> call, Throwable t) {
                // On a network failure the list stays as it was and only the spinner is hidden.
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void setAgency() {
        list = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        recAgency.setLayoutManager(linearLayoutManager);
        // The adapter gets the same list object, so later appends show after notifyDataSetChanged.
        agencyAdapter = new AgencyAdapter(list, this);
        recAgency.setAdapter(agencyAdapter);
    }

    private void setUI() {
        recAgency = (RecyclerView) findViewById(R.id.rec_agency);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingProgressbar = (ProgressBar) findViewById(R.id.laodingprogressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgNoData = (ImageView) findViewById(R.id.img_no_data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same delayed close as the close button.
        closeApp();
    }

    private void closeApp() {
        // Finishing waits 300 ms, then replaces the exit transition with the stay and slide-down
        // animations.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, ViewVideoFullActivity.class);
        // The chosen video reaches the next screen through LocalDataStore rather than Intent
        // extras, with limited time turned off.
        LocalDataStore.setLimitedTime(activity, false);
        LocalDataStore.setVideoID(activity, list.get(position).getId());
        LocalDataStore.setVideoPATH(activity, list.get(position).getVideoPath());
        LocalDataStore.setVideoTitle(activity, list.get(position).getTitle());
        startActivity(intent);
    }
}
