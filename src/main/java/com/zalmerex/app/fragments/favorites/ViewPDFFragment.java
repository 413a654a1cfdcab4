/*
 * Inflates fragment_view_pdf into the container without attaching it, and adds no behavior of its
 * own.
 */
package com.zalmerex.app.fragments.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalmerex.app.R;

public class ViewPDFFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_pdf, container, false);
    }
}
