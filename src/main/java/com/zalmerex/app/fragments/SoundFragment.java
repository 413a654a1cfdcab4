/*
 * Lists sounds from the v1 service in pages of ten, with pull-to-refresh and load-more on scroll,
 * and opens a player or an alert for a tapped row. onViewCreated finds the views, requests the
 * first page, sets the layout manager and schedules the adapter, then wires the refresh and scroll
 * listeners. Every response adds its rows to listLateClear; skip is the offset of the next
 * request, and isSwipeRefresh tells the next response to empty listLateClear first.
 */
package com.zalmerex.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.zalmerex.app.adapters.SoundAdapter;
import com.zalmerex.app.app.videos.SoundYoutubeActivity;
import com.zalmerex.app.callbacks.SoundCallback;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.model.SoundModel;
import com.zalmerex.app.service.EndlessRecyclerViewScrollListener;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AlertMe;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoundFragment extends Fragment implements SoundCallback {
    private RestService service;
    private SoundAdapter soundAdapter;
    /**
     * Offset sent with each request; load-more adds 10, refresh sets 0 and a failure rewinds it.
     */
    private int skip = 0;
    private  List<SoundModel.DataEntity> list = new ArrayList<>();
    /**
     * The rows shown and indexed by taps; only a response that follows a refresh empties it.
     */
    private  List<SoundModel.DataEntity> listLateClear = new ArrayList<>();
    private RecyclerView recSound;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar progressBar;
    private boolean isSwipeRefresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    public SoundFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
        // The first request starts before the adapter exists. If it answers within the 1000 ms
        // delay, no adapter is notified, but the rows are already in listLateClear and show once
        // the adapter is set.
        getData(skip);
        setData();
        setEvent();
    }

    private void setEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                skip=0;
                getData(skip);
                // resetState is paired with moving skip back, here and in onFailure, whenever the
                // offset changes other than by load-more.
                scrollListener.resetState();
                swipeRefreshLayout.setRefreshing(false);
                // The response is delivered on the main thread after this handler returns, so it
                // sees the flag set here.
                isSwipeRefresh=true;
            }
        });
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each further page asks for the next ten rows: skip goes 10, 20, 30 and so on.
                skip = skip + 10;
                getData(skip);
            }
        };
        recSound.addOnScrollListener(scrollListener);
    }

    private void setData() {

      linearLayoutManager=new LinearLayoutManager(getActivity());
        recSound.setLayoutManager(linearLayoutManager);
        // The no-argument Handler posts to the current thread's looper, here the main thread, so
        // the adapter is created there 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                soundAdapter = new SoundAdapter(getActivity(),listLateClear,SoundFragment.this);
                recSound.setAdapter(soundAdapter);
            }
        },1000);
    }
    public void getData(int skip) {
        final int userID = DataManager.getInstance(getActivity()).getRestManager().getUserID();
        Log.e("user id",""+userID);
        // Needs an arguments bundle; requests go out only when "categories1" is 2, and a missing
        // key reads as 0.
        if(getArguments().getInt("categories1")==2){
            progressBar.setVisibility(View.VISIBLE);
            ApiHelper.getServiceV1().getSounds(skip,userID).enqueue(new Callback<SoundModel>() {
                @Override
                public void onResponse(Call<SoundModel> call, Response<SoundModel> response) {
                    if(response!=null){
                        try{
                            list=response.body().getData();
                            if(isSwipeRefresh){
                                listLateClear.clear();
                                isSwipeRefresh=false;
                            }
                            listLateClear.addAll(list);
                            // Null until the 1000 ms delay has passed.
                            if (soundAdapter != null) {
                                soundAdapter.notifyDataSetChanged();
                            }
                            progressBar.setVisibility(View.GONE);
                        }catch (Exception e){
                            // An error status has no body: handled as a failure.
                            onFailure(call, e);
                        }
                    }
                }
                @Override
                public void onFailure(Call<SoundModel> call, Throwable t) {
                    // Nothing was added: the rows shown stay, and the next load asks for the
                    // rows after them.
                    progressBar.setVisibility(View.GONE);
                    isSwipeRefresh = false;
                    // The field is written through SoundFragment.this because the parameter skip
                    // hides it. Worked example: with 20 rows shown, skip becomes 10, and the next
                    // load-more adds 10 to ask for offset 20; with no rows it becomes -10, which
                    // the next load-more lifts to 0.
                    SoundFragment.this.skip = listLateClear.size() - 10;
                    // scrollListener exists by now: setEvent runs within onViewCreated, before any
                    // callback can be delivered.
                    scrollListener.resetState();
                }
            });
        }

    }
    public void setUI(View view) {
        recSound = (RecyclerView) view.findViewById(R.id._recyclerview);
        progressBar=(ProgressBar)view.findViewById(R.id.mprogress_bar);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
    }
    @Override
    public void onItemClick(View view, int position) {
        // The id and type "sound" are stored before the check, so they are saved whether the alert
        // or the player follows.
        LocalDataStore.setProdcutID(getActivity(), listLateClear.get(position).getId());
        LocalDataStore.setType(getActivity(), "sound");
        // A row whose getAvailable() is 1 shows the AlertMe alert instead of the player; any other
        // value opens SoundYoutubeActivity with the row's details.
        if (listLateClear.get(position).getAvailable()==1) {
            new AlertMe(getActivity()).doAlert();
        } else {
            Intent intent = new Intent(getActivity(), SoundYoutubeActivity.class);
            intent.putExtra("type1", "sound");
            intent.putExtra("name1", listLateClear.get(position).getAuthor());
            intent.putExtra("title1", listLateClear.get(position).getTitle());
            intent.putExtra("id1", listLateClear.get(position).getId());
            intent.putExtra("video_page1", listLateClear.get(position).getSoundPath());
            intent.putExtra("image_page1", listLateClear.get(position).getImagePath());
            getActivity().startActivity(intent);
        }

    }

}
