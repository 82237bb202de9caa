/*
 * Shows a single text label: newInstance stores it under "label" in the arguments, and onStart
 * writes it into the tv_bg view of the inflated layout.
 */
package com.galtetia.privacyalbum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtetia.privacyalbum.R;

public class TabFragment extends Fragment {

    public static TabFragment newInstance(String label) {
        Bundle args = new Bundle();
        args.putString("label", label);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on creation through newInstance, since getArguments() is otherwise null. Because
        // this runs in onStart, the text is set again each time the fragment becomes visible.
        String label = getArguments().getString("label");
        TextView tv = getView().findViewById(R.id.tv_bg);
        tv.setText(label);
    }
}
