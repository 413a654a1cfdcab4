/*
 * Shows one stored message with no network call. The title, justified body text and thumbnail URL
 * all come from SharedPref. The thumbnail is loaded with Picasso into the header image. The screen
 * slides up on open and slides down on close. The close icon waits 300 ms so its animation can
 * play, but back closes at once.
 */
package com.zalmerex.app.app.leftmenu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.localdata.SharedPref;
import com.zalmerex.app.models.Messages;
import com.zalmerex.app.utils.AnimateView;
import com.squareup.picasso.Picasso;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class MessageActivity extends AppCompatActivity {

    private Activity activity = this;
    private ProgressBar mProgressBar;
    JustifiedTextView dec;
    private ImageView imageView;
    private TextView tl;
    private ImageView imgClose;
    private TextView txtTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
        setUI();
        // Sets the toolbar heading txtTitle to a fixed string. The message's own title goes into
        // tl in getData.
        setTitle();
        setEvent();
        // Needs setUI to have run first, because it writes straight into tl, dec and imageView.
        getData();
        setDefault();
    }

    private void setDefault() {
        imgClose.setVisibility(View.VISIBLE);
    }

    private void setEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimateView.animateMe(imgClose);
                // The delay lets the close icon's animation show before finish runs with the
                // slide-down exit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.stay, R.anim.slide_down);
                    }
                }, 300);
            }
        });
    }

    private void setTitle() {
        txtTitle.setText(getResources().getString(R.string.mmessage));
    }

    private void setUI() {
        tl = (TextView) findViewById(R.id.title);
        dec = (JustifiedTextView) findViewById(R.id.content);
        mProgressBar = (ProgressBar) findViewById(R.id.mprogress_bar);
        imageView = (ImageView) findViewById(R.id.imageView);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgClose = (ImageView) findViewById(R.id.img_close);

    }

    public void getData() {
        Messages messages = SharedPref.getMessage(activity);
        // The head drawable is shown while the thumbnail loads and also stays in place if the load
        // fails.
        Picasso.get().load(messages.getThumnail()).placeholder(R.drawable.head).error(R.drawable.head).into(imageView);
        tl.setText(messages.getTitel());
        dec.setText(messages.getDec());
    }

    @Override
    public void onBackPressed() {
        // Unlike the close icon, back finishes immediately with no view animation and no delay.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

}
