/*
 * Inflates fav_fragment_sounds into the container without attaching it, and adds no behavior of
 * its own.
 */
package com.zalmerex.app.fragments.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalmerex.app.R;

public class FavSoundsFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fav_fragment_sounds,container,false);
    }
}
