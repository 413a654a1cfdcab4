/*
 * Collects a date of birth as separate year, month and day fields, plus a code and a phone number,
 * and sends them to the server as one request. Each edit in any of the five fields runs the
 * all-filled check, and the submit button is enabled and recoloured only while every field has
 * text. Submitting swaps the form for a loading view and sends the request in the background. When
 * the answer arrives, one of two alert dialogs appears: a success dialog that closes the screen,
 * or a retry dialog that brings the form back. The close icon and the back key both finish the
 * screen after a 300 ms delay and slide it down.
 */
package com.zalmerex.app.app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.app.main.MainActivity;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.models.RequestNew;
import com.zalmerex.app.models.User;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.LocalDataStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestNewActivity extends AppCompatActivity implements TextWatcher{
    private Button btnSubmit;
    private ImageView imgClose,imgInfo;
    private EditText edtYear,edtMonth,edtDay,edtCode,edtPhone;
    private String year,month,day,code,phone,dob;
    private RestService service;
    private ProgressDialog progressDialog;
    private TextView txtStatus,txtTitle;
    /**
     * Kept as a field so the anonymous listeners and callbacks below can pass this screen as a
     * Context.
     */
    Activity activity = this;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_new);
        // Pairs with the slide_down exit in closeApp, so the screen slides up on open and down on
        // close.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setUI();
        setTitle();
        setEvent();
        // Starts disabled because every field is empty at this point. setDefault then fills
        // edtCode, which fires afterTextChanged, but the button stays disabled until the other
        // four fields also have text.
        setEnableSent(false);
        imgInfo.setVisibility(View.GONE);
        setDefault();
    }

    private void setDefault() {
        // Prefills the saved code. Setting text triggers the watcher registered in setEvent, so
        // this must run after setEvent for the button state to be re-evaluated.
        edtCode.setText(LocalDataStore.getCode(activity));
    }

    private void setTitle() {
        txtTitle.setText(getResources().getString(R.string.mrequest));
    }

    private void setEvent() {
        // This activity is the single watcher for all five fields, and only afterTextChanged does
        // any work.
        edtYear.addTextChangedListener(this);
        edtMonth.addTextChangedListener(this);
        edtDay.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimateView.animateMe(imgClose);
                closeApp();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimateView.animateMe(btnSubmit);
                try{
                    // Values are read fresh at click time rather than taken from the watcher. The
                    // phone number is the only value sent without trimming.
                    year = (edtYear.getText() + "").trim();
                    month = (edtMonth.getText() + "").trim();
                    day = (edtDay.getText() + "").trim();
                    code = (edtCode.getText() + "").trim();
                    phone = edtPhone.getText() +"";
                    // Parts are joined exactly as typed, with no padding or range check. For
                    // example, year 1990, month 3 and day 7 give 1990-3-7.
                    dob = year +"-"+ month +"-"+ day;
                }catch (Exception e){}

                // Runs even if reading a field threw. Any value not yet assigned then keeps what
                // the previous click stored, or null on the first click.
                doRequestNew(code,phone,dob);

            }
        });
    }
    /**
     * Hides the form behind the loading view, then enqueues the call. Retrofit delivers onResponse
     * or onFailure on the main thread, so the callbacks can change views directly.
     */
    private void doRequestNew(String code,String phone,String dob){
        findViewById(R.id._logging).setVisibility(View.VISIBLE);
        findViewById(R.id._container).setVisibility(View.GONE);
        ApiHelper.getServiceV1().doRequestNew(code,phone,dob).enqueue(new Callback<RequestNew>() {
            @Override
            public void onResponse(Call<RequestNew> call, Response<RequestNew> response) {
                // A screen closed while the request was pending shows no dialog.
                if (isFinishing()) return;

                // Success needs both a parsed body and a code equal to the string 200. An HTTP
                // error, a missing body or any other code takes the retry branch. The constant
                // sits on the left, so a null code compares false instead of throwing.
                if (response.body() != null && "200".equals(response.body().getCode())){
                    // Both views are hidden, so only the dialog remains on screen until its button
                    // finishes the activity.
                    findViewById(R.id._container).setVisibility(View.GONE);
                    findViewById(R.id._logging).setVisibility(View.GONE);
                    // Cannot be cancelled, so the positive button, which closes this screen, is
                    // the only way out.
                    new android.app.AlertDialog.Builder(activity)
                            .setTitle("\u179f\u17b6\u179a\u178a\u17c6\u178e\u17b9\u1784")
                            .setMessage("\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u1794\u17b6\u1793\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u179f\u17d2\u1793\u17be\u179f\u17bb\u17c6\u1794\u17d2\u179a\u17be\u1790\u17d2\u1798\u17b8\u178a\u17c4\u1799\u1787\u17c4\u1782\u1787\u17d0\u1799")
                            .setPositiveButton("\u1794\u17b7\u1791", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                     finish();
                                }
                            }).setCancelable(false)
                            .show();

                }else{
                    // Also cannot be cancelled. Its button restores the form with the typed values
                    // still in place, so the user can correct them and submit again.
                    new android.app.AlertDialog.Builder(activity)
                            .setTitle("\u179f\u17b6\u179a\u178a\u17c6\u178e\u17b9\u1784")
                            .setMessage("\u1796\u178f\u17cd\u1798\u17b6\u1793\u17a2\u17d2\u1793\u1780\u1794\u1789\u17d2\u1785\u17bc\u179b\u1798\u17b7\u1793\u1794\u17b6\u1793\u178f\u17d2\u179a\u17b9\u1798\u178f\u17d2\u179a\u17bc\u179c\u1793\u17c4\u17c7\u1791\u17c1\u17d4\u179f\u17bc\u1798\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178a\u1784\u1791\u17c0")
                            .setPositiveButton("\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178a\u1784\u1791\u17c0\u178f", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                     dialogInterface.dismiss();
                                     findViewById(R.id._logging).setVisibility(View.GONE);
                                     findViewById(R.id._container).setVisibility(View.VISIBLE);
                                }
                            }).setCancelable(false)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<RequestNew> call, Throwable t) {
                // Reached on a network or conversion failure. The button restores the form the
                // same way as the rejected-response branch.
                if (isFinishing()) return;
                new android.app.AlertDialog.Builder(activity)
                        .setTitle("\u179f\u17b6\u179a\u178a\u17c6\u178e\u17b9\u1784")
                        .setPositiveButton("\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178a\u1784\u1791\u17c0\u178f", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                findViewById(R.id._logging).setVisibility(View.GONE);
                                findViewById(R.id._container).setVisibility(View.VISIBLE);
                            }
                        })
                        .show();
            }
        });

    }

    private boolean doChecking(){
        // Each of the five fields needs at least one non-whitespace character. No format or range
        // is checked, so letters in the date fields also pass.
        return edtYear.getText().toString().trim().length() >0 &&
                edtMonth.getText().toString().trim().length()>0 &&
                edtDay.getText().toString().trim().length()>0 &&
                edtPhone.getText().toString().trim().length()>0 &&
                edtCode.getText().toString().trim().length()>0;
    }


    /**
     * Changes the enabled state and the background colour together, so the look always matches
     * whether taps are accepted.
     */
    private void setEnableSent(boolean bEnable){
         if (bEnable){
             btnSubmit.setEnabled(true);
             btnSubmit.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
         }
         else{
             btnSubmit.setEnabled(false);
             btnSubmit.setBackgroundColor(getResources().getColor(R.color.gray_tran));
         }
    }

    /**
     * Must run before setEvent, setEnableSent and the imgInfo call in onCreate, because each of
     * them uses these views.
     */
    private void setUI() {
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgClose = (ImageView) findViewById(R.id.img_close);
        edtYear = (EditText) findViewById(R.id.edt_year);
        edtMonth = (EditText) findViewById(R.id.edt_month);
        edtDay = (EditText) findViewById(R.id.edt_day);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        edtCode = (EditText) findViewById(R.id.edt_code);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        imgInfo = (ImageView) findViewById(R.id.img_info);
    }

    private void closeApp() {
        // Waits 300 ms on the main thread before finishing. The exit transition is set right after
        // finish so that it applies to this close.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imgInfo.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // Back uses the same delayed, animated close instead of the default immediate finish.
        closeApp();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Re-evaluated after each edit to any field, so clearing a single field disables the
        // button again.
        if (doChecking()){
            Log.d(TAG,"it's ok");
            setEnableSent(true);
        }
        else{
            setEnableSent(false);
            Log.d(TAG,"not ok");
        }
    }

    private void doLogin(String token){
        ApiHelper.getServiceV1().doLogin(token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
               User user = response.body();
                try{
                    if (user.getStatus() == 1 && user.getIsLogin() ==0) {
                        DataManager.getInstance(RequestNewActivity.this).getRestManager().doSaveLoginStatus(user.getId(),user.getName(),
                                user.getPhone(),user.getRole(),user.getProfile(),user.getGeneration());

                        Intent intent = new Intent(RequestNewActivity.this, MainActivity.class);
                        intent.putExtra("login1","true1");
                        startActivity(intent);
                        closeApp();
                    }
                }catch (Exception e){}

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Toast.makeText(RequestNewActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                DataManager.getInstance(RequestNewActivity.this).getRestManager().doRemoveLoginStatus();
            }
        });
    }
}
