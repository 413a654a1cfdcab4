/*
 * Logs a member in with a typed code. The Send text turns on only for codes of 4, 8 or 9
 * characters, and tapping it checks connectivity before calling the login endpoint. The response
 * decides the outcome: a new login is saved through DataManager and LocalDataStore and the screen
 * closes; a code already in use opens a dialog that can lead to RequestNewActivity; any other
 * status shows a notice. The _logging, _went_wrong and _container views signal progress and
 * errors, and onStart with firstTime re-runs the login when the user comes back.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.data.DataManager;
import com.zalmerex.app.models.User;
import com.zalmerex.app.service.APIClient;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.service.servicev1.ApiHelper;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.AppUtil;
import com.zalmerex.app.utils.LocalDataStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberLoginActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private ImageView imgBack, imgHelp, imgShowPassword;
    private TextView txtSent, txtStatus;
    private EditText edtCodeNumber;
    private RestService service;
    private ProgressDialog dialog;
    private String TAG = getClass().getSimpleName() + "  :";
    /**
     * Set false by the first onStart, so that only later onStart calls retry the login.
     */
    private boolean firstTime = true;
    /**
     * Tracks whether the code field is masked; it starts true, so the first eye tap switches the
     * field to plain text.
     */
    private boolean isShowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);
        setUI();
        setEvent();
        setDefault();

    }

    private void setDefault() {
        // Send starts disabled because the field begins empty, and onTextChanged is the only place
        // that enables it.
        setEnableSent(false);
        service = APIClient.getClient().create(RestService.class);
        edtCodeNumber.setFocusable(true);


    }

    private void setEvent() {
        imgBack.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        txtSent.setOnClickListener(this);
        edtCodeNumber.addTextChangedListener(this);
        imgShowPassword.setOnClickListener(onShowPasswordListener);
    }

    private void setUI() {
        imgShowPassword = (ImageView) findViewById(R.id.img_show_password);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgHelp = (ImageView) findViewById(R.id.img_help);
        txtSent = (TextView) findViewById(R.id.txt_sent);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        edtCodeNumber = (EditText) findViewById(R.id.edit_code_number);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AnimateView.animateMe(imgBack);
                finish();
                break;
            case R.id.img_help:
                break;
            case R.id.txt_sent:
                AnimateView.animateMe(txtSent);
                // The code is trimmed before sending, so surrounding spaces don't reach the
                // server, while the length check in onTextChanged counts the untrimmed text.
                doVeryfied(edtCodeNumber.getText().toString().trim());

                break;


        }

    }

    /**
     * Kept as a field so the anonymous listeners and callbacks below can pass this activity to
     * AppUtil and LocalDataStore.
     */
    Activity activity = this;

    /**
     * Stores the untrimmed field text with LocalDataStore before opening RequestNewActivity, so
     * that screen can read the code the user entered; it is reached only from the positive button
     * of doAlert.
     */
    private void doRequest() {
        AnimateView.animateMe(imgHelp);
        LocalDataStore.setCode(activity, edtCodeNumber.getText().toString());

        startActivity(new Intent(this, RequestNewActivity.class));
    }

    /**
     * Logs in at once when connected; when offline, it reveals the _went_wrong view and turns it
     * into a retry button.
     */
    private void doVeryfied(String code) {

        if (AppUtil.isConnected(activity)) {

            doLogin(code);
        } else {
            findViewById(R.id._went_wrong).setVisibility(View.VISIBLE);
            findViewById(R.id._went_wrong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    findViewById(R.id._logging).setVisibility(View.VISIBLE);


                    // Waits 500 ms with the _logging view shown before checking connectivity
                    // again; if still offline it restores _went_wrong and hides the spinner, so
                    // each tap is one more retry.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AppUtil.isConnected(activity)) {
                                doLogin(code);

                            } else {

                                findViewById(R.id._went_wrong).setVisibility(View.VISIBLE);
                                findViewById(R.id._logging).setVisibility(View.GONE);


                            }

                        }
                    }, 500);

                }
            });
        }


    }

    /**
     * Keeps the enabled state and colour of Send in step: enabled uses colorPrimaryDark and
     * disabled uses gray_tran, and onStart relies on isEnabled to decide whether to retry.
     */
    private void setEnableSent(boolean _deafult) {
        if (_deafult) {
            txtSent.setEnabled(true);
            txtSent.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            txtSent.setEnabled(false);
            txtSent.setBackgroundColor(getResources().getColor(R.color.gray_tran));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only lengths 4, 8 and 9 are accepted. Typing a fourth digit enables Send, a fifth
        // disables it again and clears txtStatus, and it comes back on at eight and at nine.
        if (edtCodeNumber.getText().length() == 4 || edtCodeNumber.getText().length() == 8 || edtCodeNumber.getText().length() == 9) {
            setEnableSent(true);
        } else {
            setEnableSent(false);

            txtStatus.setText("");

        }


    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Shows _logging, sends the code with the login call of ApiHelper.getServiceV1 and handles the
     * reply in the Retrofit callback; both the Send path and the onStart retry end here.
     */
    private void doLogin(final String code) {
        findViewById(R.id._logging).setVisibility(View.VISIBLE);

        ApiHelper.getServiceV1().doLogin(code).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {



                // Retrofit gives a null body for unsuccessful HTTP replies; the getStatus call
                // below then throws, and the catch records the user as not logged in.
                User user = response.body();

                // The spinner is hidden and the form container is shown before the body is
                // checked, so every reply, valid or not, restores the form.
                findViewById(R.id._logging).setVisibility(View.GONE);
                findViewById(R.id._container).setVisibility(View.VISIBLE);

                try {

                    // Status 1 leads to the login checks; any other value clears the status text
                    // and shows the notice dialog.
                    if (user.getStatus() == 1)
                    {


                        if (user.getIsLogin() == 0)  // 0 have not login yet
                        {
                            imgHelp.setVisibility(View.GONE);

                            txtStatus.setText("");
                            // Persists id, name, phone, role, profile and generation before
                            // setting the login and refresh flags, then finish returns to the
                            // previous screen.
                            DataManager.getInstance(MemberLoginActivity.this).getRestManager().doSaveLoginStatus(user.getId(), user.getName(), user.getPhone(), user.getRole(), user.getProfile(),user.getGeneration());

                            LocalDataStore.setLogin(activity, true);
                            LocalDataStore.setRefresh(activity, true);

                            finish();

                        } else {
                            // code is already logged in on another phone
                            LocalDataStore.setLogin(activity, false);
                            // doAlert lets the user ask for new access through doRequest; after
                            // that screen closes, onStart sends this same code again.
                            doAlert();
                            imgHelp.setVisibility(View.GONE);

                        }

                    } else {

                        LocalDataStore.setLogin(activity, false);
                        txtStatus.setText("");

                        // A screen closed while the request was pending shows no dialog.
                        if (!isFinishing()) new AlertDialog.Builder(MemberLoginActivity.this)
                                .setTitle("សារដំណឹង!")
                                .setMessage("\u1782\u178e\u1793\u17b8\u179a\u1794\u179f\u17cb\u17a2\u17d2\u1793\u1780\u178f\u17d2\u179a\u17bc\u179c\u1794\u17b6\u1793\u1795\u17d2\u17a2\u17b6\u1780\u1794\u178e\u17d2\u178a\u17c1\u17b6\u17a0\u17a2\u17b6\u179f\u1793\u17d2\u1793")
                                .setPositiveButton("បានយល់", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
                    }
                } catch (Exception ex) {

                    // Any exception while reading the reply, including one from a null body,
                    // leaves the login flag false and shows nothing further.
                    LocalDataStore.setLogin(activity, false);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // A transport failure shows a toast, hides the spinner and calls
                // doRemoveLoginStatus on the rest manager.
                Toast.makeText(MemberLoginActivity.this, "សូមភ្ជាប់ទៅកាន់ INTERNET", Toast.LENGTH_SHORT).show();
                findViewById(R.id._logging).setVisibility(View.GONE);

                DataManager.getInstance(MemberLoginActivity.this).getRestManager().doRemoveLoginStatus();

            }
        });

    }

    private void doProcessing() {
        dialog = ProgressDialog.show(MemberLoginActivity.this, "",
                "Loading...", true);
    }

    private void doLogOut(int id) {
        RestService myApi = APIClient.getClient().create(RestService.class);
        myApi.doLogout(id)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {

                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                    }
                });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimateView.animateMe(imgBack);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);

    }

    /**
     * Toggles masking of the code field: HideReturnsTransformationMethod shows the digits,
     * PasswordTransformationMethod hides them, and the eye icon is swapped to match.
     */
    private View.OnClickListener onShowPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isShowed) {
                edtCodeNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowed = false;
                imgShowPassword.setImageResource(R.drawable.ic_eye);

            } else {
                edtCodeNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowed = true;
                imgShowPassword.setImageResource(R.drawable.ic_hide_eye);


            }

        }
    };

    public void doAlert() {
        // Returning early avoids building a dialog on a screen that is already closing, since the
        // reply can arrive after the user has left.
        if (isFinishing()) return;
        new AlertDialog.Builder(MemberLoginActivity.this)
                .setTitle("សារដំណឹង!")
                .setMessage("\u1785\u17c6\u178e\u17b6\u17c6\u179b\u17c1\u1781\u179a\u1794\u179f\u17cb\u17a2\u17d2\u1793\u1780\u17a2\u17b6\u1785\u1794\u17d2\u179a\u17be\u1794\u17d2\u179a\u17b6\u179f\u17cb\u1794\u17b6\u1793\u178f\u17c2\u1798\u17bd\u1799\u1782\u178f\u17cb\u179f\u1798\u17d2\u179a\u17b6\u1794\u17cb\u1791\u17bc\u179f\u1796\u17d2\u1791\u1798\u17bd\u1799\u17d4\u200b\u1794\u17be\u179f\u17b7\u1793\u17a2\u17d2\u1793\u1780\u1798\u17b6\u1793\u1794\u1789\u17d2\u17a0\u17b6\u179b\u17bb\u1794\u1780\u1798\u17d2\u1798\u179c\u17b7\u1792\u17b8\u1785\u17c4\u179b\u178a\u17c4\u1799\u1797\u17d2\u179b\u17c1\u1785 \u1785\u17bb\u1785\u1785\u17b6\u1780\u1785\u17c1\u1789 \u17ac\u200b \u1794\u17b6\u178f\u17cb\u1791\u17bb\u179a\u179f\u1796\u17d2\u1791\u17d4\u200b\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u179f\u17d2\u1793\u17be\u179f\u17bb\u17c6\u1794\u17d2\u179a\u17be\u1794\u17d2\u179a\u17b6\u179f\u17cb\u1787\u17b6\u1790\u17d2\u1798\u17b8\u1794\u17b6\u1793")
                .setPositiveButton("ស្នើសុំប្រើប្រាស់ថ្មី", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doRequest();
                    }
                })
                .setNegativeButton("\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178a\u1784\u1791\u17c0\u178f", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart comes right after onCreate and is skipped. Every later return to this
        // screen, such as coming back from RequestNewActivity, retries the login with the current
        // field text when Send would accept it.
        if (firstTime) {
            firstTime = false;

        } else if (txtSent.isEnabled()) {
            doLogin(edtCodeNumber.getText().toString().trim());
        }
    }

}
