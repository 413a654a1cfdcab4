/*
 * Lists promotions from the v1 service in a RecyclerView with pull-to-refresh. setData creates
 * list and myAdapter once. Every getData call appends parsed PromotionItem objects to that same
 * list and notifies the adapter, so the two share state. The Retrofit response is first turned
 * back into JSON with Gson, and the "promotions" array under its "body" key is read with org.json.
 * An item tap arrives through PromotionCallBack and opens PromotinDetialActivity with its
 * position.
 */
package com.zalmerex.app.app.leftmenu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmerex.app.R;
import com.zalmerex.app.adapters.PromotionAdapter;
import com.zalmerex.app.app.detailview.PromotinDetialActivity;
import com.zalmerex.app.interfaces.callback.PromotionCallBack;
import com.zalmerex.app.models.PromotionItem;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionActivity extends AppCompatActivity implements PromotionCallBack {

    private ProgressBar mProgressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created once in setData and never replaced. The adapter holds this same list, so add and
     * clear are what it displays.
     */
    private List<PromotionItem> list;
    private RecyclerView.Adapter myAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String TAG = this.getClass().getSimpleName();
    private PromotionItem item;
    private RestService service;
    private ImageView imgNoData;
    private TextView txtTitle;
    private ImageView imgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setUI();
        setTitle();
        // Must run before getData and setEvent, because both the callback and the refresh listener
        // use list and myAdapter.
        setData();
        getData();
        setEvent();
        setDefualt();
    }

    private void setDefualt() {
        imgClose.setVisibility(View.VISIBLE);
    }

    private void setEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimateView.animateMe(v);
                new Handler().postDelayed(new Runnable() {
                    @Override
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
                // Clearing first keeps a refresh from doubling the entries. The adapter is told
                // at once, and the refresh indicator is stopped at once rather than on arrival.
                list.clear();
                myAdapter.notifyDataSetChanged();
                getData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setTitle() {
        txtTitle.setText(getResources().getString(R.string.mpromotion));
    }

    private void setData() {
        list = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        myAdapter = new PromotionAdapter(this, list);
        recyclerView.setAdapter(myAdapter);
    }

    private void getData() {
        ApiHelper.getServiceV1().getPromotions().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Serialises the whole Retrofit Response object rather than only its body. That is
                // why the payload is read back from the "body" key below. serializeNulls keeps
                // null fields as keys.
                Gson gson = new GsonBuilder().serializeNulls().create();
                String res = gson.toJson(response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        jsonObject = jsonObject.getJSONObject("body");
                        // "promotions" is read as text and parsed again into a JSONArray. Each
                        // element goes through the same getString-then-parse step at 514.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("promotions"));

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
                            // All four keys are required. One item without "id", "des", "image" or
                            // "path" stops the loop: the earlier items stay in the list, and the
                            // catch below announces them and hides the progress bar.
                            item = new PromotionItem(jsonObject1.getString("id"), jsonObject1.getString("des"), jsonObject1.getString("image"), jsonObject1.getString("path"));
                            list.add(item);
                        }
                        // For example, 3 parsed items hide the no-data image and 0 show it. The
                        // catch path below does not touch this image.
                        if (list.size() == 0) {
                            imgNoData.setVisibility(View.VISIBLE);
                        } else {
                            imgNoData.setVisibility(View.GONE);
                        }
                        myAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // On failure the progress bar is hidden and the list keeps whatever it held.
                t.printStackTrace();
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setUI() {
        recyclerView = (RecyclerView) findViewById(R.id.my_list);
        mProgressBar = (ProgressBar) findViewById(R.id.mprogress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgNoData = (ImageView) findViewById(R.id.img_no_data);
    }


    @Override
    public void onBackPressed() {

        // Only delays finish by 300 ms. No view is animated, and super is not called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);

    }

    @Override
    public void onItemclick(View view, int position) {
        Intent intent = new Intent(this, PromotinDetialActivity.class);
        // The position is sent as text, so position 2 arrives as "2" under "position1".
        intent.putExtra("position1", position + "");
        startActivity(intent);
    }
}
