/*
 * Shows the settings layout and marks its running-text view selected; no listeners are attached.
 */
package com.zalmerex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalmerex.app.R;

public class SettingFragment extends Fragment {
    TextView txtRunning;

    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
        setEvent();
        // Runs after setUI, which must have found txtRunning first.
        setDefualt();
    }

    private void setDefualt() {
        // A TextView with marquee ellipsizing scrolls only while selected or focused, so selecting
        // it lets the text run without taking focus.
        txtRunning.setSelected(true);
    }

    private void setUI(View view) {
        txtRunning = (TextView) view.findViewById(R.id.txt_mrunning_text);
    }

    private void setEvent() {
    }
}
