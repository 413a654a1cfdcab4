/*
 * Shows a list of student video rows fetched with Retrofit through ApiHelper's service, and opens
 * a full-screen video activity for a tapped row. onViewCreated looks up the views, installs the
 * layout manager and adapter, starts the first request and the fall-down layout animation, then
 * adds pull-to-refresh and load-more listeners. Each response appends its rows to arrStudent and
 * hides both spinners. The skip counter rises by 10 on each load-more and returns to 0 on refresh.
 * arrStudent is shared by the response callback and the click handler.
 */
package com.zalmerex.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmerex.app.R;
import com.zalmerex.app.adapters.ChapterAdapter;
import com.zalmerex.app.app.detailview.ViewVideoFullActivity;
import com.zalmerex.app.interfaces.callback.StudentCallBack;
import com.zalmerex.app.models.StudentItem;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentFragment extends Fragment implements StudentCallBack {
    private RestService service;
    private ProgressBar mProgressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ChapterAdapter mAdapter;
    private List<StudentItem.StudentvideoEntity> arrStudent = new ArrayList<>();
    private StudentItem item;
    private LinearLayoutManager layoutManager;
    /**
     * Set when a touch drag starts and cleared once a load-more fires, so each drag starts at most
     * one extra request.
     */
    private boolean isScrolling = false;
    private int currentItem, totalTem, scrollOutItem;
    private ProgressBar loadmoreProgress;
    private int skip=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUI must run first because every later step uses the views it looks up; setData then
        // installs the layout manager that the scroll listener reads.
        setUI(view);
        setData();
        getData(skip);
        runLayoutAnimation(recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptied before the new request so the reloaded rows replace the old ones instead
                // of following them.
                arrStudent.clear();
                skip=0;
                getData(skip);
                // The spinner is hidden at once, not when the response arrives, because enqueue
                // returns before the request completes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This framework constant has the same value as RecyclerView's dragging state, so
                // a finger drag sets the flag and a fling alone does not.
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
                // Visible child count plus first visible position equals the item count only when
                // the last row is on screen: with 20 rows, 5 visible and the first at 15, 5 + 15 =
                // 20 starts a load.
                if (isScrolling && (currentItem + scrollOutItem == totalTem)) {
                    // Cleared before the request so the further onScrolled calls of the same drag
                    // do not start more loads.
                    isScrolling = false;
                    skip = skip + 10;
                    loadmoreProgress.setVisibility(View.VISIBLE);
                    getData(skip);
                }
            }
        });

    }

    /**
     * arrStudent is replaced with a new empty list, so rows added earlier are dropped.
     */
    private void setData() {
        arrStudent = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.hasFixedSize();
    }


    private void setUI(View view) {
        mProgressBar = view.findViewById(R.id.mprogress_bar);
        recyclerView = view.findViewById(R.id.my_list);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        loadmoreProgress=view.findViewById(R.id.progressBar);
    }

    private void getData(int skip) {
        ApiHelper.getServiceV1().getEachStudents().enqueue(new Callback<StudentItem>() {
            @Override
            public void onResponse(Call<StudentItem> call, Response<StudentItem> response) {
                try {
                    // Rows are appended, not replaced; a null body throws here and the empty catch
                    // drops that response, leaving both spinners as they were.
                    arrStudent.addAll(response.body().getStudentvideo());
                    mAdapter.notifyDataSetChanged();
                    loadmoreProgress.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);

                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<StudentItem> call, Throwable t) {
                loadmoreProgress.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onItemClick(View v, int pos) {
        AnimateView.animateMe(v);
        Intent intent = new Intent(getActivity(), ViewVideoFullActivity.class);
        // The row's video path travels under the key "video_page1"; pos must be a valid index into
        // arrStudent.
        intent.putExtra("video_page1", arrStudent.get(pos).getVideoPath());
        startActivity(intent);


    }

    /**
     * Asks the adapter to rebind every row, then schedules the fall-down animation so the rows run
     * it on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animate_fall_down);
        recyclerView.setLayoutAnimation(layoutAnimation);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

}
