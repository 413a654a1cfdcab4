/*
 * Shows three kinds of dialog over a held Activity: a bottom-anchored dialog with two call lines,
 * a centred prompt to register as a member, and a platform alert that can open the payment screen.
 * The Activity passed to the constructor supplies the inflater, the context for intents and
 * permission checks, and the target for startActivity. It must therefore still be alive when a
 * method is called. Taps on the custom rows share AnimateView.animateMe for press feedback.
 */
package com.zalmerex.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zalmerex.app.R;
import com.zalmerex.app.app.detailview.WingPaymentActivity;
import com.zalmerex.app.app.login.RegisterMemberActivity;

public class AlertMe {

    /**
     * Held for the lifetime of this helper, and every dialog and intent is built from it.
     */
    Activity activity;

    public AlertMe(Activity activity) {
        this.activity = activity;
    }

    /**
     * number1 and number2 are bound to the first and second rows of help_item. Each is passed
     * unchanged into a tel: URI, so a number such as 012345678 becomes tel:012345678.
     */
    public void popUpCalling(final String number1, final String number2) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.help_item, null);
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout callLine1 = view.findViewById(R.id.lcall_line1);
        LinearLayout callLine2 = view.findViewById(R.id.lcall_line2);

        callLine1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimateView.animateMe(callLine1);
                doCalling(number1);
                // Dismissal is posted 200 ms later on the current thread's Looper, so the row
                // stays visible while its scale animation begins. The call intent has already been
                // started by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 200);
            }
        });

        callLine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimateView.animateMe(callLine2);
                doCalling(number2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 200);
            }
        });


        // The window background is made transparent so that only the inflated layout is drawn, not
        // the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Window window = alertDialog.getWindow();
        // Full width and wrap-content height, anchored to the bottom edge by the gravity set
        // below.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // set window position
        windowLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        windowLayoutParams.x = 0;
        windowLayoutParams.y = 0;
        alertDialog.show();
    }

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE. When that permission is not granted,
     * the method returns without starting anything and without asking for it, yet the dialog that
     * called it still closes.
     */
    private void doCalling(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Centred dialog offering to register now or later. Both choices close it, and only the
     * register row starts RegisterMemberActivity.
     */
    public void alertCheckMemberOrNot() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.check_member_item, null);
        alertDialogBuilder.setView(view);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView txtNextTime = view.findViewById(R.id.txt_nexttime);
        TextView txtRegister = view.findViewById(R.id.txt_register);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txtNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimateView.animateMe(txtNextTime);

                alertDialog.dismiss();
            }
        });

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimateView.animateMe(txtRegister);
                Intent intent = new Intent(activity, RegisterMemberActivity.class);
                activity.startActivity(intent);
                alertDialog.dismiss();
            }
        });

        ((ViewGroup) alertDialog.getWindow().getDecorView())
                .getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));

        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // set window position
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.x = 0;
        windowLayoutParams.y = 0;
        alertDialog.show();


    }


    /**
     * Uses the platform AlertDialog rather than the androidx one used above, with a fixed title
     * and message, and the positive button starts the payment activity.
     */
    public void doAlert() {
        new android.app.AlertDialog.Builder(activity)
                .setTitle("សារដំណឹង")
                .setMessage("\u179c\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u1798\u17b7\u1793\u1791\u17b6\u1793\u17cb\u1794\u17b6\u1793\u1787\u17b6\u179c\u17b8\u178a\u17c1\u17a2\u17bc\u1793\u17c1\u17c7\u1791\u17c1\u17d4\u1794\u17be\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u1798\u17b6\u1793\u1785\u17c6\u178e\u17b6\u1794\u17cb\u17a2\u17b6\u179a\u1798\u17d2\u1798\u178e\u17cd\u1785\u1784\u17cb\u1787\u17b6\u179c \u179f\u17bc\u1798\u1792\u17d2\u179c\u17be\u1780\u17b6\u179a\u1794\u1789\u17d2\u1787\u17b6\u1791\u17b7\u1789\u178a\u17c4\u1799\u1785\u17bb\u1785\u1796\u17b6\u1780\u17d2\u1799  \" \u1794\u1789\u17d2\u1787\u17b6\u1791\u17b7\u1789 \"")
                .setPositiveButton("ខ្ញុំចង់ទិញ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // open the payment screen
                        final Intent intent = new Intent(activity, WingPaymentActivity.class);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    // No action is needed here, because pressing any of these buttons closes the
                    // dialog by itself.
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }


}
