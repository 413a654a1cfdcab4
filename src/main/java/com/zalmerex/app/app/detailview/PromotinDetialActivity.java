/*
 * Shows one promotion's image and HTML description, fetched by the id passed in the "position1"
 * intent extra. onCreate binds the views, wires the back button to finish the screen and starts
 * getData, whose asynchronous callback fills the image and text. The progress bar is hidden only
 * after both views have been set.
 */
package com.zalmerex.app.app.detailview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.zalmerex.app.R;
import com.zalmerex.app.models.StudentDetail;
import com.zalmerex.app.service.APIClient;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotinDetialActivity extends AppCompatActivity {
    ImageView imgImage,imgBack;
    TextView txtDecs;
    ProgressBar mProgressBar;
    RestService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotin_detial);
        Intent mIntent=getIntent();
        String mPoistion=mIntent.getStringExtra("position1");
        service = APIClient.getClient().create(RestService.class);
        imgImage=(ImageView)findViewById(R.id.img_image);
        txtDecs=(TextView)findViewById(R.id.txt_desc);
        mProgressBar=(ProgressBar)findViewById(R.id.mprogress_bar);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimateView.animateMe(view);
                finish();
            }
        });
      getData(mPoistion);

    }

    private void getData(final String mPosition) {

        // The request is keyed by the raw string from the intent extra, which is null if the extra
        // was not supplied.
        Call<Object> mCall= ApiHelper.getServiceV1().getPromotinDetail(mPosition);
        mCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The whole Retrofit response is serialized and read back as generic JSON
                String json=new GsonBuilder().serializeNulls().create().toJson(response);

                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    // Reads the "body" key of the serialized response and expects it to be an
                    // array. If it is absent, empty or not an array, getJSONArray or getJSONObject
                    // throws, and the catch below leaves the progress bar visible.
                    JSONArray mArray = jsonObject1.getJSONArray("body");
                    JSONObject mObject = mArray.getJSONObject(0);
                    // Only the first array element is used, and its "promotion" object must carry
                    // both "path" and "des".
                    JSONObject jsonPromotionObject=mObject.getJSONObject("promotion");
                    // Picasso downloads the image from the "path" URL in the background and sets
                    // it on the view when it arrives.
                    Picasso.get().load(jsonPromotionObject.getString("path")).into(imgImage);
                    // The "des" value is HTML markup, and fromHtml renders its tags as styled text
                    // instead of showing them literally.
                    txtDecs.setText(Html.fromHtml(jsonPromotionObject.getString("des")));
                    mProgressBar.setVisibility(View.INVISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                // Network failures are only logged, so the screen keeps its spinning progress bar
                // and an empty image and description.
                t.printStackTrace();
            }
        });
    }
}
