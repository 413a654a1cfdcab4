/*
 * Decides where the app starts. It first clears the cache when a stored flag asks for it. If the
 * device is online, it waits 300 ms, then checks the saved user with the server and separately
 * fetches banner data into shared preferences. A user id of 0, an active status, an unreadable
 * answer and a thrown error all lead to MainActivity with this screen's task stack cleared, and
 * any status other than 1 first logs the user out on both server and device. With no connection,
 * or when the check call fails, the offline panel is shown, and its retry icon recreates the
 * screen to run everything again.
 */
package com.zalmerex.app.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zalmerex.app.R;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.localdata.SharedPref;
import com.zalmerex.app.models.Banner;
import com.zalmerex.app.models.CheckUserActive;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AppUtil;
import com.zalmerex.app.utils.LocalDataStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {
    private Activity mActivity;
    private  Activity activity = this;
    private boolean isloading = false;
    private boolean isLoadedInterview,isLoadedvideos,isLoadedBook,isLoadedVoice,isLoadedBanner;
    private LinearLayout linternet;
    private ImageView imgRetry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mActivity = this;
        linternet = (LinearLayout) findViewById(R.id.linternet);
        imgRetry = findViewById(R.id.img_retry);
        try {
            // After a normal run the flag is stored as false. If reading it or clearing throws,
            // the flag is set back to true and clearing is attempted once more.
            if (LocalDataStore.getDeleteCache(activity)) {
                AppUtil.deleteCache(activity.getApplicationContext());
                LocalDataStore.setDeleteCache(activity, false);
            }else{
                LocalDataStore.setDeleteCache(activity, false);
            }
        }catch (Exception e) {
            e.printStackTrace();
            LocalDataStore.setDeleteCache(activity, true);
            AppUtil.deleteCache(activity.getApplicationContext());
        }
        if (AppUtil.isConnected(mActivity)) {
            // gotoMain and getBanner start together, so the banner request does not hold up the
            // move to MainActivity. Its answer may arrive after this screen has finished.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    gotoMain();
                    getBanner();
                }
            }, 300);


        } else {
            linternet.setVisibility(View.VISIBLE);

        }

        imgRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recreate reruns onCreate, which repeats the cache step and the connection test.
                recreate();
            }
        });
        setDefault();
    }

    private void setDefault() {

    }
    private void gotoMain(){
        doCheckActiveUser();
    }

    private void doLogOut(int id){
        ApiHelper.getServiceV1().doLogout(id).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Shown for any HTTP reply, error codes included, because Retrofit calls
                // onResponse for every server response.
                Toast.makeText(activity, "Logout Successfully", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void doCheckActiveUser(){
        try{
            // An id of 0 is handled as no saved login. It skips the server check, clears local
            // login data and goes straight to MainActivity, still marked active.
            int userId = DataManager.getInstance(this).getRestManager().getUserID();
            if (userId == 0){
                DataManager.getInstance(this).getRestManager().doRemoveLoginStatus();
                LocalDataStore.setActiveUser(activity,true);
                Intent intent = new Intent(mActivity, MainActivity.class);
                mActivity.startActivity(intent);
                // finishAffinity closes this screen and any below it in the same task, so back
                // from MainActivity does not return here.
                mActivity.finishAffinity();
            }else {
                ApiHelper.getServiceV1().doCheckActiveUser(userId).enqueue(new Callback<CheckUserActive>() {
                    @Override
                    public void onResponse(Call<CheckUserActive> call, Response<CheckUserActive> response) {
                        try{
                            // Only status 1 keeps the user active. Any other status marks them
                            // inactive and logs them out on the server and on the phone. A null body throws and is
                            // treated as active.
                            if(response.body().getStatus()  == 1){
                                LocalDataStore.setActiveUser(activity,true);
                            }else{
                                LocalDataStore.setActiveUser(activity,false);
                                // userId was captured before the next line clears the local login
                                // data, so the server logout still gets the right id.
                                doLogOut(userId);
                                DataManager.getInstance(activity).getRestManager().doRemoveLoginStatus();

                            }
                        }catch (Exception e){
                            LocalDataStore.setActiveUser(activity,true);
                        }

                        // Every response path, whether active, inactive or unreadable, ends on
                        // MainActivity.
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finishAffinity();
                    }

                    @Override
                    public void onFailure(Call<CheckUserActive> call, Throwable t) {
                        t.printStackTrace();
                        // Without an answer the offline panel is shown; its retry icon checks again.
                        linternet.setVisibility(View.VISIBLE);
                    }
                });
            }

        }catch (Exception e){
            // Any error while reading the saved id or starting the call is handled like an active
            // user, and the app goes to MainActivity.
            LocalDataStore.setActiveUser(activity,true);
            Intent intent = new Intent(mActivity, MainActivity.class);
            mActivity.startActivity(intent);
            mActivity.finishAffinity();
        }

    }

    private void getBanner(){
        ApiHelper.getServiceV1().getBanner().enqueue(new Callback<Banner>() {
            @Override
            public void onResponse(Call<Banner> call, Response<Banner> response) {
                try {
                    isLoadedBanner = true;
                    // Only the advertise part is kept, stored as a JSON string, so readers must
                    // parse it back. A null body throws here and leaves the stored banner
                    // unchanged.
                    String sponsorJson = new Gson().toJson(response.body().getAdvertise());
                    SharedPref.setBanner(activity,sponsorJson);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Banner> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
