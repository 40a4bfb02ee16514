/*
 * Shows the train tab's label as its page. newInstance keeps the ticket-change and from-travel
 * flags in the fragment's arguments.
 */
package com.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** The train tab's page; the train booking form itself lies outside this code. */
public class MainTrainFragment extends Fragment {
    /**
     * The flags go into arguments, which the system restores when it recreates the fragment. The
     * keys match the extras that MainActivity reads.
     */
    public static MainTrainFragment newInstance(boolean resign, boolean fromTravel) {
        MainTrainFragment fragment = new MainTrainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_resign", resign);
        bundle.putBoolean("fromTravel", fromTravel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getContext());
        page.setText("火车票");
        return page;
    }
}
