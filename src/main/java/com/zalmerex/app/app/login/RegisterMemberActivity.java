/*
 * Lets the user pick one of two registration methods and move on. methodPayment highlights the
 * chosen row, shows its tick image and records the choice in IS_WING, which doNext reads when Next
 * is tapped. setDefault selects the IS_WING method, so that row is already chosen before any tap.
 */
package com.zalmerex.app.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerex.app.R;
import com.zalmerex.app.utils.AlertMe;
import com.zalmerex.app.utils.AnimateView;
import com.zalmerex.app.utils.HightBackground;

public class RegisterMemberActivity extends AppCompatActivity implements View.OnClickListener {

    // UI
    private RelativeLayout rMethodWing,rMethodNumberMember;
    private TextView txtNext;
    private ImageView imgBack,imgHelp,imgMethodWing,imgMethodMember;
    // Variable
    private boolean IS_WING=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_member);
        setUI();
        setEvent();
        setDefault();
    }
    private  void setDefault(){
        methodPayment(true);

    }
    private void setEvent(){
        rMethodWing.setOnClickListener(this);
        rMethodNumberMember.setOnClickListener(this);
        txtNext.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
    }
    private void setUI(){
        rMethodWing=(RelativeLayout)findViewById(R.id.rmethod_wing);
        rMethodNumberMember=(RelativeLayout)findViewById(R.id.rmethod_number_member);
        txtNext=(TextView) findViewById(R.id.txt_next);
        imgBack=(ImageView)findViewById(R.id.img_back);
        imgHelp=(ImageView)findViewById(R.id.img_help);
        imgMethodWing=(ImageView)findViewById(R.id.img_method_wing);
        imgMethodMember=(ImageView)findViewById(R.id.img_member_method);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                AnimateView.animateMe(imgBack);
                finish();
                break;
            case R.id.img_help:
                AnimateView.animateMe(imgHelp);
                // Help plays the tap animation and then shows the AlertMe calling popup with the
                // two strings passed here.
                new AlertMe(RegisterMemberActivity.this).popUpCalling("010000000","010000000");
                break;
            case  R.id.rmethod_number_member:
                AnimateView.animateMe(imgMethodMember);
                methodPayment(false);
                break;
            case  R.id.rmethod_wing:
                AnimateView.animateMe(imgMethodWing);
                methodPayment(true);
                break;
            case R.id.txt_next:
                AnimateView.animateMe(txtNext);
                doNext();
                break;
        }
    }
    /**
     * With IS_WING false, Next opens MemberLoginActivity without closing this screen; with IS_WING
     * true, the tap does nothing beyond its animation.
     */
    private  void doNext(){
        if(!IS_WING){
            startActivity(new Intent(this,MemberLoginActivity.class));

        }

    }
    /**
     * Called by setDefault and by both row taps, so the highlight, the ticks and IS_WING always
     * change together.
     */
    private void methodPayment(boolean status){
        // true = Wing, false = member number

        if(status){
            // bgGray receives the chosen row first and the other row in all seven remaining slots;
            // the else branch mirrors this with the rows swapped.
            HightBackground.bgGray(rMethodWing,rMethodNumberMember,rMethodNumberMember,rMethodNumberMember,rMethodNumberMember,rMethodNumberMember,rMethodNumberMember,rMethodNumberMember);
            imgMethodWing.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden tick's space, so the rows keep their layout
            // when the choice changes.
            imgMethodMember.setVisibility(View.INVISIBLE);
            IS_WING=true;

        }else{
            HightBackground.bgGray(rMethodNumberMember,rMethodWing,rMethodWing,rMethodWing,rMethodWing,rMethodWing,rMethodWing,rMethodWing);
            imgMethodMember.setVisibility(View.VISIBLE);
            imgMethodWing.setVisibility(View.INVISIBLE);
            IS_WING=false;
        }

    }
}
