/*
 * Static helpers that set view backgrounds from colour resources. bgGray gives one view the mgray
 * colour and sets seven other views to mtran. bgTran gives a single view the gray_tran colour.
 */
package com.zalmerex.app.utils;

import android.view.View;

import com.zalmerex.app.R;

public class HightBackground {

    /**
     * All eight views must be non-null. If one is null, setBackgroundResource throws at that view
     * and the views after it keep their old backgrounds.
     */
    public static void bgGray(View gray_backgroud,View s1, View s2, View s3, View s4, View s5, View s6, View s7){
        gray_backgroud.setBackgroundResource(R.color.mgray);

        s1.setBackgroundResource(R.color.mtran);
        s2.setBackgroundResource(R.color.mtran);
        s3.setBackgroundResource(R.color.mtran);
        s4.setBackgroundResource(R.color.mtran);
        s5.setBackgroundResource(R.color.mtran);
        s6.setBackgroundResource(R.color.mtran);
        s7.setBackgroundResource(R.color.mtran);

    }

    public static void bgTran(View v){
        v.setBackgroundResource(R.color.gray_tran);
    }
}
