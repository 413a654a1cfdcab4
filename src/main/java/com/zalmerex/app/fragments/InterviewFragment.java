/*
 * Shows a list of interviews fetched from the v1 service and opens a video screen for a tapped
 * row. onViewCreated finds the views, binds an adapter to listLateClear, asks for the page at
 * offset 0, then wires pull-to-refresh. Each response adds its rows to listLateClear, the only
 * list the adapter reads. A refresh sets skip back to 0 and raises isSwipeRefresh, which makes the
 * next response empty listLateClear before adding its rows.
 */
package com.zalmerex.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmerex.app.R;
import com.zalmerex.app.adapters.InterviewAdapter;
import com.zalmerex.app.app.videos.InterviewYoutubeActivity;
import com.zalmerex.app.callbacks.InterviewCallback;
import com.zalmerex.app.models.Interviews;
import com.zalmerex.app.service.EndlessRecyclerViewScrollListener;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterviewFragment extends Fragment implements InterviewCallback {
    private InterviewAdapter interviewAdapter;
    /**
     * Holds only the rows of the latest response; each response replaces it rather than adding to
     * it.
     */
    private List<Interviews.DataEntity> list = new ArrayList<>();
    /**
     * The list the adapter shows and that taps index into; rows pile up here, and only a response
     * that follows a refresh empties it.
     */
    private List<Interviews.DataEntity> listLateClear = new ArrayList<>();
    private RestService service;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recInterView;
    private EndlessRecyclerViewScrollListener scrollListener;
    private boolean isSwipeRefresh;
    private int skip = 0;
    private ProgressBar progressBar;
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int totalItem;
    private int scrollOutItem;
    private int currentItem;
    public InterviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
        // setData runs before getData so interviewAdapter and its bound list exist before any
        // response is handled.
        setData();
        getData(skip);
        setEvent();

    }
    private void getData(int skip) {
        // Needs an arguments bundle; a missing "categories1" key reads as 0, so nothing is
        // requested unless the value is 4.
        if(getArguments().getInt("categories1")==4){
            ApiHelper.getServiceV1().getInterviews(skip).enqueue(new Callback<Interviews>() {
                @Override
                public void onResponse(Call<Interviews> call, Response<Interviews> response) {
                    try{
                        // A null body throws inside this block and is passed to onFailure, which
                        // stops the spinner and hides the progress bar.
                        if(response!=null){
                            list=response.body().getData();
                            interviewAdapter.notifyDataSetChanged();
                            // Clearing here, once the fresh rows are at hand, keeps the old rows
                            // in place while the refresh request is in flight.
                            if(isSwipeRefresh){
                                listLateClear.clear();
                                isSwipeRefresh=false;
                            }
                            listLateClear.addAll(list);
                            progressBar.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }catch (Exception e){
                        onFailure(call, e);
                    }

                }

                @Override
                public void onFailure(Call<Interviews> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }


    }

    private void setData() {
        list = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recInterView.setLayoutManager(linearLayoutManager);
        interviewAdapter = new InterviewAdapter(getActivity(), listLateClear, this);
        recInterView.setAdapter(interviewAdapter);
    }

    private void setEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for the first page again; the field is reset as well so later
                // requests count from 0.
                skip=0;
                getData(skip);
                // no scroll listener is attached in this fragment
                if (scrollListener != null) {
                    scrollListener.resetState();
                }
                swipeRefreshLayout.setRefreshing(false);
                // The flag is raised after the request is enqueued, but Retrofit on Android
                // delivers the response on the main thread only after this handler returns, so the
                // response still sees it set.
                isSwipeRefresh=true;
            }
        });
    }


    public void setUI(View view) {
        recInterView = (RecyclerView) view.findViewById(R.id._recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.mprogress_bar);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            Intent intent = new Intent(getActivity(), InterviewYoutubeActivity.class);
            intent.putExtra("type1","interview");
            // Every extra is read from listLateClear at the tapped position; any exception, such
            // as an out-of-range position, is caught and printed instead of ending the app.
            intent.putExtra("name1", listLateClear.get(position).getAuthor());
            intent.putExtra("id1", listLateClear.get(position).getId());
            intent.putExtra("title1", listLateClear.get(position).getTitle());
            intent.putExtra("video_page1", listLateClear.get(position).getInterviewPath().toString());
            intent.putExtra("image_page1", listLateClear.get(position).getImagePath());
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
