/*
 * Shows the payment layout and does nothing else: no data, listeners or transitions are set up.
 */
package com.zalmerex.app.app.leftmenu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;

public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }
}
