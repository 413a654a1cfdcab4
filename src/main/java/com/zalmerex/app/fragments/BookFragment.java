/*
 * Shows books in a paged RecyclerView, loading them 10 rows at a time from the v2 service with a
 * row offset and the saved user id. A request is sent only when the categories1 argument is 3.
 * Every page is appended to listLateClear, the list the adapter holds. Pull-to-refresh starts
 * again at offset 0 and replaces the rows when the reply arrives. Scrolling near the end asks for
 * the next offset, and tapping a row needs a login, then opens the PDF viewer or an alert
 * depending on the book's available value.
 */
package com.zalmerex.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.zalmerex.app.adapters.BookAdapter;
import com.zalmerex.app.app.detailview.ViewPDFActivity;
import com.zalmerex.app.app.login.MemberLoginActivity;
import com.zalmerex.app.callbacks.BookCallback;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.models.Video;
import com.zalmerex.app.service.EndlessRecyclerViewScrollListener;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AlertMe;
import com.zalmerex.app.utils.AppUtil;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookFragment extends Fragment implements BookCallback {

    private RecyclerView recBook;
    private ProgressBar progressBar;
    Activity mactivity = getActivity();
    private LinearLayoutManager linearLayoutManager;
    private RestService service;
    private BookAdapter bookAdapter;
    private String TAG = BookFragment.this.getClass().getSimpleName() + "  :";
    /**
     * list holds only the latest page. listLateClear is the running total given to the adapter, so
     * it must be changed in place and never reassigned, or the adapter would stop seeing updates.
     */
    private List<Video.DataEntity> list = new ArrayList<>();
    private List<Video.DataEntity> listLateClear = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessRecyclerViewScrollListener scrollListener;
    private boolean isLoading = false;
    /**
     * skip is the row offset sent with each request.
     */
    private int totalItem, scrollOutItem, currentItem, skip = 0;
    /**
     * The rows are cleared only when the refreshed response arrives. Until then the old rows stay
     * visible.
     */
    private boolean isSwipeRefresh;

    /**
     * The fragment framework recreates fragments through this no-argument constructor, which is
     * why getBook reads its category from getArguments.
     */
    public BookFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
        setBook();
        // This first request goes out before setEvent creates scrollListener. It still works
        // because Retrofit delivers the callback on the main thread after onViewCreated returns,
        // so onFailure finds scrollListener already set.
        getBook(skip);
        setEvent();
    }

    /**
     * Requires arguments that carry categories1. getArguments() is null when none were set, and
     * bundle.getInt would then throw.
     */
    private void getBook(int skip) {
        int id = DataManager.getInstance(getActivity()).getRestManager().getUserID();
        Log.e("user id", "" + id);
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        Log.e("category", "" + bundle.getInt("categories1"));
        if (bundle.getInt("categories1") == 3) {
            ApiHelper.getServiceV2().getBooks(skip, id).enqueue(new Callback<Video>() {
                @Override
                public void onResponse(@NonNull Call<Video> call, @NonNull Response<Video> response) {
                    if (response != null) {
                        try {
                            list = response.body().getData();
                            // After a refresh the old rows are cleared before the new first page
                            // is added, so the list restarts at offset 0 instead of repeating
                            // rows.
                            if (isSwipeRefresh) {
                                listLateClear.clear();
                                isSwipeRefresh = false;
                            }
                            listLateClear.addAll(list);
                            // A full notify is needed because the adapter reads listLateClear
                            // directly and is not told which rows were added.
                            bookAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            // An error status has no body: handled as a failure.
                            Log.e(TAG, "" + e.getMessage());
                            onFailure(call, e);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Video> call, @NonNull Throwable t) {
                    Log.e("err", "" + t.getMessage());
                    // Nothing was added: the rows shown stay, and the next load asks for the
                    // rows after them.
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    isSwipeRefresh = false;
                    // skip is worked out from the rows held, because onLoadMore adds 10 before it
                    // asks. With 30 rows held, skip becomes 20 and the next load-more requests
                    // offset 30 again.
                    BookFragment.this.skip = listLateClear.size() - 10;
                    scrollListener.resetState();
                }
            });
        }
    }

    /**
     * The adapter gets listLateClear and this fragment as its BookCallback, so a tap reaches
     * onItemClick with a position into that same list.
     */
    private void setBook() {
        bookAdapter = new BookAdapter(getActivity(), listLateClear,BookFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recBook.setLayoutManager(linearLayoutManager);
        recBook.setAdapter(bookAdapter);
    }

    private void setEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isSwipeRefresh is set after getBook is called, but still before the reply, since
                // the callback runs later on the main thread.
                skip = 0;
                getBook(skip);
                isSwipeRefresh = true;
                scrollListener.resetState();
            }
        });
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each load-more moves the offset 10 rows further: 0, then 10, then 20.
                skip = skip + 10;
                getBook(skip);
            }
        };
        recBook.addOnScrollListener(scrollListener);
    }

    public void setUI(View view) {
        recBook = view.findViewById(R.id._recyclerview);
        progressBar = view.findViewById(R.id.mprogress_bar);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
    }

    /**
     * position indexes listLateClear. Without a login this opens MemberLoginActivity. With one, it
     * first stores the id and the type "book" in LocalDataStore, then passes id1 and title1 as
     * strings to ViewPDFActivity when available is 0 or 2, and shows AlertMe otherwise.
     */
    @Override
    public void onItemClick(View v, int position) {
        Log.d(TAG,""+listLateClear.get(position).getId());
        if(LocalDataStore.getLogin(getActivity())) {
            LocalDataStore.setProdcutID(getActivity(),listLateClear.get(position).getId());
            LocalDataStore.setType(getActivity(),"book");
            if(listLateClear.get(position).getAvailable()==0 || listLateClear.get(position).getAvailable()==2){

                Intent intent=new Intent(getActivity(), ViewPDFActivity.class);
                intent.putExtra("id1",""+listLateClear.get(position).getId());
                intent.putExtra("title1",""+listLateClear.get(position).getTitle());
                startActivity(intent);
            }else {
                AlertMe aler = new AlertMe(getActivity());
                aler.doAlert();
            }
        }else{
            AppUtil.openActivity(getActivity(),new MemberLoginActivity());
        }

    }
}
