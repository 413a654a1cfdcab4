/*
 * Shows a message dialog built from the message_item layout, which closes from its close control
 * or back but not from a touch outside it. onCreate binds the views, wires the close click and
 * then makes the close control visible. That order matters because setEvent and setDefault both
 * use the _close view that setUI looks up. The public _message field stays null until onCreate has
 * run, which Dialog does when the dialog is first shown.
 */
package com.zalmerex.app.custome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalmerex.app.R;

public class AlertMessage extends Dialog {
    public TextView _message;
    public ImageView _icon;
    TextView _close;
    public AlertMessage(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_item);
        setCanceledOnTouchOutside(false);
        setUI();
        setEvent();
        setDefault();
    }

    private void setEvent() {
        _close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the close tap through Dialog's back handling, so it closes exactly as the
                // back key would.
                onBackPressed();
            }
        });
    }

    private void setUI() {
       _message = findViewById(R.id._message);
       _close = findViewById(R.id._close);
    }

    private void setDefault() {
        _close.setVisibility(View.VISIBLE);
    }
}
