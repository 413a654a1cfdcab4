/*
 * Shows a code-entry screen. onCreate binds the layout views, then registers this activity as the
 * click listener for the back image, the verify button and the resend text, and onClick tells them
 * apart by view id.
 */
package com.zalmerex.app.app.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.service.services.RestService;
import com.zalmerex.app.utils.AnimateView;

public class FillCodeActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_back;
    private EditText editPhone;
    private Button btnVerify;
    private TextView txtResent;
    private RestService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_code);
        setUI();
        setEvent();
        setDefault();
    }

    private void setDefault() {
    }

    /**
     * All three views share one listener, so onClick must branch on the view id; a view left out
     * here gets no click handling from this class.
     */
    private void setEvent() {
        img_back.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        txtResent.setOnClickListener(this);

    }

    private void setUI() {
        img_back = (ImageView)findViewById(R.id.img_back);
        editPhone =  (EditText) findViewById(R.id.edit_phone_number);
        btnVerify =  (Button) findViewById(R.id.btn_verify_phone);
        txtResent = (TextView) findViewById(R.id.txt_resent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                AnimateView.animateMe(img_back);
                finish();
                break;
            // Verify and resend only play the tap animation; neither sends anything nor closes the
            // screen.
            case R.id.btn_verify_phone:
                AnimateView.animateMe(btnVerify);
                break;

            case R.id.txt_resent:
                AnimateView.animateMe(txtResent);
                break;
        }
    }
}
