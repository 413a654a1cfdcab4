/*
 * Shows business videos in a RecyclerView and pages through them from the v1 API with a skip
 * offset. onCreate binds views, builds the adapter over the shared list, attaches an
 * EndlessRecyclerViewScrollListener that raises the offset by 10 on each onLoadMore, and requests
 * the first page at offset 0. Each response is parsed by hand from its businessVideo array into
 * Business objects appended to the list. Tapping an item opens BussYoutubeActivity with the
 * video's details as Intent extras and also stores them in LocalDataStore.
 */
package com.zalmerex.app.app.leftmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.BusinessAdapter;
import com.zalmerex.app.app.videos.BussYoutubeActivity;
import com.zalmerex.app.callbacks.BusinessCallback;
import com.zalmerex.app.models.Business;
import com.zalmerex.app.service.EndlessRecyclerViewScrollListener;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.LocalDataStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessGroupActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ImageView imgBack;
    private CardView nextPage;
    private BusinessAdapter businessAdapter;
    /**
     * Shared with BusinessAdapter; each response appends its items at the end, so pages accumulate
     * as they arrive.
     */
    private List<Business> list = new ArrayList<>();
    private int currentItem, totalItem, scrollOutItem;
    /**
     * Offset of the last requested page: 0, then 10, 20 and so on.
     */
    private int skip = 0;
    private boolean isLoading = false, isNoMoreData = false;

    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_group);
        setUI();
        setData();
        // setData must precede setEvent, since the scroll listener is built on the layout manager
        // that setData creates.
        setEvent();
        setDefault();
        getData(skip);
    }

    private void setDefault() {
        imgBack.setVisibility(View.VISIBLE);
    }

    private void setEvent() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeApp();
            }
        });
        // Each onLoadMore raises the offset by 10 and fetches that page.
        // EndlessRecyclerViewScrollListener decides when this fires.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                skip = skip + 10;
                getData(skip);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }
    /**
     * Holds the listener assigned in setEvent.
     */
    EndlessRecyclerViewScrollListener scrollListener;

    private void setUI() {
        imgBack = (ImageView) findViewById(R.id.img_close);
        recyclerView = (RecyclerView) findViewById(R.id.rec_business);
        nextPage = findViewById(R.id.next_page);
    }

    private void setData() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // callBackEvent is a field initializer, so it already exists here even though it is
        // declared further down.
        businessAdapter = new BusinessAdapter(list, this, callBackEvent);
        recyclerView.setAdapter(businessAdapter);
    }

    private void getData(int skip) {
        ApiHelper.getServiceV1().getBusiness(skip).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The Gson JsonObject is turned back into text and reparsed with org.json. A
                    // null body throws here, and the catch only logs it.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Log.e("data", jsonObject.toString());
                    JSONArray array = jsonObject.getJSONArray("businessVideo");
                    // Every element must carry all eight keys with the expected types. The first
                    // missing or mistyped key throws and ends the loop, leaving earlier elements
                    // already in the list.
                    for (int i = 0; i < array.length(); i++) {
                        int id = array.getJSONObject(i).getInt("id");
                        int category_id = array.getJSONObject(i).getInt("category_id");
                        String author = array.getJSONObject(i).getString("author");
                        String title = array.getJSONObject(i).getString("title");
                        String youtube_id = array.getJSONObject(i).getString("youtube_id");
                        String image_path = array.getJSONObject(i).getString("image_path");
                        String post_date = array.getJSONObject(i).getString("post_date");
                        int watch_time = array.getJSONObject(i).getInt("watch_time");
                        list.add(new Business(id, category_id, author, title, youtube_id, image_path, post_date, watch_time));
                    }
                    businessAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private BusinessCallback callBackEvent = new BusinessCallback() {
        @Override
        public void OnItemClick(View view, int pos) {
            try {
                // Any exception, such as a position outside the list, is caught and ignored, so
                // the tap then does nothing further.
                Intent intent = new Intent(BusinessGroupActivity.this, BussYoutubeActivity.class);
                // Extras use the keys title1, video_page1, video_id and AUTH for the title, video
                // path, id and author.
                intent.putExtra("title1", list.get(pos).getTitle());
                intent.putExtra("video_page1", list.get(pos).getVideoPath());
                intent.putExtra("video_id", list.get(pos).getId());
                intent.putExtra("AUTH", list.get(pos).getAuthor());
                startActivity(intent);
                // The same video is also written to LocalDataStore after the new screen is
                // started, with limited time turned off.
                LocalDataStore.setLimitedTime(activity, false);
                LocalDataStore.setVideoID(activity, list.get(pos).getId());
                LocalDataStore.setVideoPATH(activity, list.get(pos).getVideoPath());
                LocalDataStore.setVideoTitle(activity, list.get(pos).getTitle());
            } catch (Exception e) {

            }
        }
    };

    private void closeApp() {
        // Closing waits 300 ms before finishing, then applies the stay and slide-down transition.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }
}
