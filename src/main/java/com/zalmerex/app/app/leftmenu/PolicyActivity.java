/*
 * Loads a "pages" JSON document from the REST service. The second page's image is shown cropped to
 * a circle, with its excerpt and description. Both progress bars are hidden once the request ends,
 * whatever the outcome. The close icon and back both go through closeApp, which animates the icon
 * and finishes after 300 ms with a slide-down exit.
 */
package com.zalmerex.app.app.leftmenu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.service.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.squareup.picasso.Picasso;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicyActivity extends AppCompatActivity {
    private String TAG = this.getClass().getSimpleName() + "  :";
    private ProgressBar progressBar;
    private ProgressBar mProgressBar;
    private JustifiedTextView dec;
    private ImageView imageView;
    private TextView tl;
    private ImageView imgClose;
    private TextView txtTitle;
    private boolean isLooding = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        // The slide-up entry pairs with the slide_down exit that closeApp applies.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setUI();
        setTitle();
        // The request goes out before the listeners are attached. The callback only touches views
        // that setUI has already bound.
        getData();
        setEvent();
        setDefault();
    }

    private void setDefault() {
        imgClose.setVisibility(View.VISIBLE);
    }

    private void setTitle() {

        txtTitle.setText(getResources().getString(R.string.mpolicy));
    }

    private void setEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeApp();
            }
        });
    }

    private void setUI() {
        tl = (TextView) findViewById(R.id.title);
        dec = (JustifiedTextView) findViewById(R.id.content);
        mProgressBar = (ProgressBar) findViewById(R.id.mprogress_bar);
        imageView = (ImageView) findViewById(R.id.imageView);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgClose = (ImageView) findViewById(R.id.img_close);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    public void getData() {

        ApiHelper.getRestService().getPage().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the second element (index 1) of "pages" is used. A missing body, a missing
                // array or fewer than two entries throws inside the try, whose catch hides both
                // progress bars.
                if (response != null) {
                    try {
                        // An OkHttp ResponseBody can be read only once, so the whole body is read
                        // into a String and then parsed.
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        JSONArray jsonArray = jsonObject.optJSONArray("pages");
                        Picasso.get().load(jsonArray.optJSONObject(1).getString("image_path")).transform(new CropCircleTransformation()).into(imageView);
                        // get throws if "excerpt" is missing. Concatenating with "" turns numbers
                        // into text and turns a JSON null into the text "null".
                        tl.setText("" + jsonArray.optJSONObject(1).get("excerpt"));
                        dec.setText("" + jsonArray.optJSONObject(1).get("des"));
                        mProgressBar.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mProgressBar.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // On failure both progress bars are hidden.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                mProgressBar.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        closeApp();
    }

    private void closeApp() {
        // Animates imgClose even when closeApp was called from a back press rather than a tap.
        AnimateView.animateMe(imgClose);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }
}
