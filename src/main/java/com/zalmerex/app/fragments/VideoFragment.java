/*
 * Shows a paged list of videos from ApiHelper's getVideos call and opens VideosViewsActivity for a
 * tapped one. The adapter is bound to listLateClear, the rows on screen, while list holds only the
 * latest response before it is appended there. The skip offset starts at 0, rises by 10 when the
 * endless-scroll listener asks for more, and returns to 0 on pull-to-refresh. Refresh also sets
 * isSwipeRefresh so the next response replaces the rows instead of extending them. A failure
 * clears that flag and rewinds skip to match the rows shown.
 */
package com.zalmerex.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmerex.app.R;
import com.zalmerex.app.adapters.VideoAdapter;
import com.zalmerex.app.app.videos.VideosViewsActivity;
import com.zalmerex.app.callbacks.VideoCallback;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.models.Banner;
import com.zalmerex.app.models.Video;
import com.zalmerex.app.service.EndlessRecyclerViewScrollListener;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoFragment extends Fragment implements VideoCallback {

    private RecyclerView recVideos;
    private ArrayList<Video.DataEntity> list = new ArrayList<>();
    private List<Banner> ad;
    private VideoAdapter videoAdapter;
    private int skip = 0;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by pull-to-refresh and cleared by the next response or failure; while set, that response
     * empties listLateClear before adding its rows.
     */
    private boolean isSwipeRefresh;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayoutManager layoutManager;
    private ArrayList<Video.DataEntity> listLateClear = new ArrayList<>();
    private Activity mactvity = getActivity();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set ui
        setUI(view);

        // The layout manager is made before setEvent, which hands it to the endless-scroll
        // listener.
        layoutManager = new LinearLayoutManager(getActivity());
        recVideos.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        videoAdapter = new VideoAdapter(getActivity(), listLateClear, this);
        recVideos.setAdapter(videoAdapter);
        // get data
        getData(skip);

        setEvent();

    }

    /***
     * set event
     */
    private void setEvent() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isSwipeRefresh = true;
                skip = 0;
                scrollListener.resetState();
                getData(skip);
                // Hidden at once, because getData only enqueues the request and returns.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // load more videos
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each load-more asks for the 10 rows after the previous offset and shows the
                // progress bar until the response or failure hides it.
                skip = skip + 10;
                progressBar.setVisibility(View.VISIBLE);
                getData(skip);
            }
        };
        recVideos.addOnScrollListener(scrollListener);
    }

    public void setUI(View view) {
        recVideos = view.findViewById(R.id._recyclerview);
        progressBar = view.findViewById(R.id.mprogress_bar);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // The tapped row's id and the type "video" are saved through LocalDataStore before the
        // activity starts; pos indexes listLateClear, the list the adapter shows.
        LocalDataStore.setProdcutID(getActivity(), listLateClear.get(pos).getId());
        LocalDataStore.setType(getActivity(), "video");

        Intent intent = new Intent(getActivity(), VideosViewsActivity.class);
        // The extras carry the row's type, author, id, title, video path and image path under keys
        // ending in 1.
        intent.putExtra("type1", "video");
        intent.putExtra("name1", listLateClear.get(pos).getAuthor());
        intent.putExtra("id1", listLateClear.get(pos).getId());
        intent.putExtra("title1", listLateClear.get(pos).getTitle());
        intent.putExtra("video_page1", listLateClear.get(pos).getVideoPath());
        intent.putExtra("image_page1", listLateClear.get(pos).getImagePath());
        getActivity().startActivity(intent);
    }

    /***
     * get data
     */
    private void getData(int skip) {

        // The user id comes from DataManager's RestManager and is sent with the offset on each
        // request.
        int userID = DataManager.getInstance(getActivity()).getRestManager().getUserID();
        Log.e("userid", "" + userID);

        // A request is made only when the arguments hold categories1 equal to 1; with any other
        // value nothing loads and the spinner keeps its state.
        if (getArguments().getInt("categories1") == 1) {
            ApiHelper.getServiceV1().getVideos(skip, userID).enqueue(new Callback<Video>() {
                @Override
                public void onResponse(Call<Video> call, Response<Video> response) {

                    if (response != null) {
                        try {
                            // Cleared per response so list holds this page alone, even when
                            // another request is still pending, and each page is appended to
                            // listLateClear once.
                            list.clear();
                            list.addAll(response.body().getData());
                            if (isSwipeRefresh) {
                                listLateClear.clear();
                                isSwipeRefresh = false;
                            }
                            listLateClear.addAll(list);
                            videoAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // An error status has no body: handled as a failure.
                            Log.e("err", "" + e.getMessage());
                            // Going through onFailure here also rewinds skip and resets the
                            // listener, as for a network error.
                            onFailure(call, e);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Video> call, Throwable t) {
                    t.printStackTrace();
                    // Nothing was added: the rows shown stay, and the next load asks for the
                    // rows after them.
                    progressBar.setVisibility(View.GONE);
                    isSwipeRefresh = false;
                    // With 30 rows shown and a failed load at skip 30, skip becomes 20, and the
                    // next load-more adds 10 and asks for 30 again; with no rows, skip becomes -10
                    // and the next load-more asks for 0.
                    VideoFragment.this.skip = listLateClear.size() - 10;
                    scrollListener.resetState();
                }
            });

        }

    }

}
