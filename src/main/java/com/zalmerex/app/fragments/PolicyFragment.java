/*
 * Shows a text page with a round picture in the same layout as the message screen, filled from the
 * second entry of the "pages" array rather than the first. onViewCreated finds the views and
 * starts the request with a listener that ignores what it is told.
 */
package com.zalmerex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalmerex.app.R;
import com.zalmerex.app.interfaces.OnResponseListener;
import com.zalmerex.app.service.ApiHelper;
import com.squareup.picasso.Picasso;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicyFragment extends Fragment {
    private TextView tl;
    private boolean isLooding=true;
    private ImageView imageView;
    private ProgressBar mProgressBar;
    JustifiedTextView dec;
    public PolicyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tl   = (TextView) view.findViewById(R.id.title);
        dec=(JustifiedTextView)view.findViewById(R.id.content);
        mProgressBar=(ProgressBar)view.findViewById(R.id.mprogress_bar);
        imageView=(ImageView)view.findViewById(R.id.imageView);
        // The listener is only called with false, after a parse error; success never calls it.
        getData(new OnResponseListener() {
            @Override
            public void onResponded(boolean isSuccess) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_message, so the ids looked up in onViewCreated are those of that
        // shared layout.
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        return view;
    }

    public void getData(final OnResponseListener onResponseListener){
        ApiHelper.getRestService().getPage().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response!=null){
                    try {
                        String jsonData = response.body().string();
                        JSONObject joObj = new JSONObject(jsonData);
                        JSONArray jsonArray = joObj.optJSONArray("pages");
                        // Index 1 is the second entry; an array with fewer than two entries makes
                        // optJSONObject return null, and the dereference throws into the catch.
                        Picasso.get().load(jsonArray.optJSONObject(1).getString("image_path"))
                                .transform(new CropCircleTransformation()).into(imageView);
                        // get throws when "excerpt" or "des" is missing; number values are turned
                        // into text by the "" prefix.
                        tl.setText(""+jsonArray.optJSONObject(1).get("excerpt"));
                        dec.setText(""+jsonArray.optJSONObject(1).get("des"));
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        // Errors go to the listener as false; the views and the progress bar are
                        // not touched here.
                        if(onResponseListener!=null){
                            onResponseListener.onResponded(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }
}
