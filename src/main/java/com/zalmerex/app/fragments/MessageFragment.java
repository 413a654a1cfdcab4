/*
 * Shows one text page with a round picture: it requests the pages document, takes the first entry
 * of its "pages" array, and fills the title, justified content and image from it. onViewCreated
 * finds the views and starts the request. The callback writes straight into those views and hides
 * the progress bar whether parsing succeeds or not.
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

public class MessageFragment extends Fragment {
    private TextView tl;
    private ImageView imageView;
    private ProgressBar mProgressBar;
    JustifiedTextView dec;
    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tl   = (TextView) view.findViewById(R.id.title);
        dec=(JustifiedTextView)view.findViewById(R.id.content);
        mProgressBar=(ProgressBar)view.findViewById(R.id.mprogress_bar);
        imageView=(ImageView)view.findViewById(R.id.imageView);
        getData();
    }

    /**
     * The body is read as raw text and parsed with org.json rather than mapped to a model class.
     */
    public void getData(){
        ApiHelper.getRestService().getPage().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response!=null){
                    try {
                        // A null body throws here. That exception, like every parse error below,
                        // ends in the catch, which hides the progress bar.
                        String jsonData = response.body().string();
                        JSONObject joObj = new JSONObject(jsonData);
                        // optJSONArray returns null when "pages" is missing, which also ends in
                        // the catch.
                        JSONArray jsonArray = joObj.optJSONArray("pages");
                        // Entry 0 must exist and hold "image_path"; an empty array makes
                        // optJSONObject return null and a missing key makes getString throw, both
                        // ending in the catch. The image is cropped to a circle before it is
                        // shown.
                        Picasso.get().load(jsonArray.optJSONObject(0).getString("image_path"))
                                .transform(new CropCircleTransformation()).into(imageView);
                        // Prefixing with "" turns whatever value is stored, text or number, into a
                        // string; get throws if "excerpt" or "des" is absent, so the title may
                        // already be set when the content line fails.
                        tl.setText(""+jsonArray.optJSONObject(0).get("excerpt"));
                        dec.setText(""+jsonArray.optJSONObject(0).get("des"));
                        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

}
