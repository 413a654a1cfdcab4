/*
 * Inflates fav_fragment_videos and, once the view exists, looks up its RecyclerView; no adapter,
 * layout manager or data is attached to it here.
 */
package com.zalmerex.app.fragments.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerex.app.R;
import com.zalmerex.app.models.Video;

import java.util.ArrayList;

public class FavVideosFragment extends Fragment {


    private ArrayList<Video> arrVideo;
    private RecyclerView recVides;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fav_fragment_videos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set ui
        setUI(view);

    }

    /**
     * Called from onViewCreated, when the inflated layout exists, so findViewById can find the
     * RecyclerView.
     */
    private void setUI(View view) {
        recVides = view.findViewById(R.id._recyclerview);
    }

}
