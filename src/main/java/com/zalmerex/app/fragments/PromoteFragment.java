/*
 * Lists promotions from the v1 service and opens a detail screen for a tapped row. onViewCreated
 * finds the views, builds a REST service, binds an adapter to list, requests the promotions and
 * wires pull-to-refresh. The response is not read through a model: the whole Retrofit Response is
 * serialized to JSON with Gson, and the promotions are dug out of that text and turned into
 * PromotionItem rows added to list. A refresh empties list before asking again.
 */
package com.zalmerex.app.fragments;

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
import com.zalmerex.app.service.APIClient;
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

public class PromoteFragment extends Fragment implements PromotionCallBack {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter: rows are added or cleared here and the adapter is notified after
     * each change.
     */
    private List<PromotionItem> list;
    private RestService service;
    /**
     * Holds the last item built while parsing.
     */
    private PromotionItem item;
    private RecyclerView.LayoutManager mLayoutManager;
    private PromotionAdapter promotionAdapter;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    public PromoteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
        setDefault();
        setData();
        getData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared at once, and the adapter told so. The spinner is stopped right
                // away rather than when the response arrives.
                list.clear();
                promotionAdapter.notifyDataSetChanged();
                getData();
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    private void setData() {
        list = new ArrayList<PromotionItem>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter reports taps to the host activity, which must be a PromotionCallBack.
        promotionAdapter = new PromotionAdapter(getActivity(), list);
        recyclerView.setAdapter(promotionAdapter);
    }

    private void setDefault() {
        service = APIClient.getClient().create(RestService.class);
    }

    private void setUI(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.mprogress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
    }

    private void getData() {
        // The call is typed Object, so the body arrives as a generic value and is turned back into
        // JSON text below.
        ApiHelper.getServiceV1().getPromotions().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Serializing the Response object itself, with null fields kept, yields JSON whose
                // "body" member carries the reply; the promotions are read from there.
                String jsonObject = gson.toJson(response);
                if (response == null) {
                } else {
                    try {
                        JSONObject jsonObject1 = new JSONObject(jsonObject);
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("body");
                        // getString returns "promotions" as JSON text, which is parsed again into
                        // an array; each element is likewise read as text and parsed into its own
                        // object.
                        JSONArray array = new JSONArray(jsonObject2.getString("promotions"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject3 = new JSONObject(array.getString(i));
                            // Each promotion needs "id", "des", "image" and "path"; one missing
                            // key throws JSONException and stops the loop, so rows added before it
                            // stay in list but the adapter is not notified.
                            item = new PromotionItem(
                                    jsonObject3.getString("id"),
                                    jsonObject3.getString("des"),
                                    jsonObject3.getString("image"), jsonObject3.getString("path")
                            );
                            list.add(item);
                        }
                        // The adapter is told once, after all rows of the response have been
                        // added.
                        promotionAdapter.notifyDataSetChanged();
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } catch (JSONException e) {
                        Log.v("Error json", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // A failed call only hides the progress bar; list keeps what it had.
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public void onItemclick(View v, final int position) {
        AnimateView.animateMe(v);
     Intent intent=new Intent(getActivity(), PromotinDetialActivity.class);
        // The row view is animated, then the adapter position is passed as text, so row 3 travels
        // as "3"; the detail screen gets no other data about the item.
        intent.putExtra("position1",""+position);
                  startActivity(intent);
    }
}
