/*
 * Shows a settings screen with a close icon and a notification switch, and keeps the switch state
 * in LocalDataStore. onCreate first binds the views and attaches the listeners. It then makes the
 * close icon visible and reads the stored flag back into the switch.
 */
package com.zalmerex.app.app.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.LocalDataStore;

public class SettingsActivity extends AppCompatActivity {
    private String TAG = getClass().getSimpleName();
    /**
     * Kept as the Context that the anonymous listeners below pass to LocalDataStore.
     */
    private Activity activity = this;

    private ImageView imgClose ;
    private Switch swtNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setUI();
        setEvent();
        setDefault();
        // This runs after setEvent. If the stored value differs from the switch's current state,
        // setChecked fires onNotification, which writes the value just read back to the store.
        reStoreDataSetting();
    }
    private void setDefault(){
        imgClose.setVisibility(View.VISIBLE);
    }
    /**
     * Each change of the switch stores isChecked as the notification flag. Both branches just pass
     * that boolean through.
     */
    private CompoundButton.OnCheckedChangeListener onNotification = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            LocalDataStore.setNotification(activity, true);
        }else {
            LocalDataStore.setNotification(activity, false);
        }
        }
    };
    /**
     * Must run after setUI, which assigns the views these calls use.
     */
    private void setEvent(){
           imgClose.setOnClickListener(onToolbarListener);
           swtNotification.setOnCheckedChangeListener(onNotification);
    }
    private void setUI(){
        imgClose = (ImageView) findViewById(R.id.img_close);
        swtNotification = (Switch) findViewById(R.id.swt_notification);
    }
    private View.OnClickListener onToolbarListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimateView.animateMe(v);
            // finish is delayed 100 ms after the tap animation starts, so the animation can play
            // before the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
    };

    ///// restore data
    private void reStoreDataSetting(){
        // Any exception while reading the stored flag is swallowed, and the switch keeps its
        // layout default.
        try{
            if(LocalDataStore.getNotification(activity)){
                swtNotification.setChecked(true);
            }else {
                swtNotification.setChecked(false);
            }

        }catch (Exception e){

        }
    }

}
