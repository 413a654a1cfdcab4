/*
 * Inflates the fragment_business layout in onCreateView. onViewCreated then binds the business
 * list and two progress bars from that view, and only after that calls setBusiness and
 * getBusiness, in that order.
 */
package com.zalmerex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmerex.app.R;

public class BusinessFragment extends Fragment {

    private RecyclerView recBusiness;
    private ProgressBar progressBar;
    private ProgressBar loadingProgressbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The fragment framework recreates this fragment through this public no-argument constructor,
     * so any input would have to come through an arguments Bundle.
     */
    public BusinessFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
        setBusiness();
        getBusiness();
    }

    /**
     * Each id must exist in fragment_business, or findViewById returns null for that field.
     */
    private void setUI(View view) {
        recBusiness=view.findViewById(R.id.rec_business);
        progressBar=view.findViewById(R.id.progressBar);
        loadingProgressbar=view.findViewById(R.id.loadingprogressBar);
    }

    private void getBusiness() {

    }

    private void setBusiness() {
    }
}
