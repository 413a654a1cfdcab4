/*
 * Shows a phone-number entry screen with a back icon and a verify button, and both clicks go
 * through the activity's single onClick. Verify opens FillCodeActivity without reading the typed
 * number. Back animates the icon and finishes the screen 100 ms later.
 */
package com.zalmerex.app.app.varify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.app.login.FillCodeActivity;
import com.zalmerex.app.utils.AnimateView;

public class VerifyPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private EditText editPhone;
    private Button btnVerify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        setUI();
        setEvent();
    }
    private void setEvent(){
        img_back.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
    }
    private void setUI(){
        img_back = (ImageView) findViewById(R.id.img_back);
        editPhone = (EditText) findViewById(R.id.edit_phone_number);
        btnVerify = (Button) findViewById(R.id.btn_verify_phone);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The two registered views are the only ones handled, and any
        // other id falls through with no action.
        switch (v.getId()){
            case R.id.img_back :
                AnimateView.animateMe(img_back);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
                break;
            case  R.id.btn_verify_phone :
                startActivity(new Intent(this, FillCodeActivity.class));
                break;
        }
    }

    /**
     * Returning true consumes every key press, so the hardware back key does not leave this
     * screen. Only the back icon closes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
