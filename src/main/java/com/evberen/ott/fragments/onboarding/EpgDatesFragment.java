/*
 * Shows a full-screen dialog listing EPG dates in a vertical list, with the entry at selectedDate
 * marked and scrolled into view. newInstance puts the index and the tab list into the arguments
 * and stores the listener in a static field. onAttach reads them back, so it must run before
 * onCreateView builds the adapter. A tap in the list reaches onItemSelected through the adapter,
 * which passes the position and item to the stored listener, moves the adapter's header position
 * and closes the dialog; the close icon only dismisses.
 */
package com.evberen.ott.fragments.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiViewAdapter;
import callbacks.CountryListener;
import com.evberen.ott.enums.ScreenType;
import com.evberen.scope.R;
import common.Logger2;

import java.util.ArrayList;
import java.util.List;

public class EpgDatesFragment extends DialogFragment implements CountryListener {

    RecyclerView datesRecyclerView;
    /**
     * Date tabs read from the arguments in onAttach and handed to the adapter as its items.
     */
    List tabs;
    MultiViewAdapter adapter;
    LinearLayoutManager layoutManager;
    private FragmentActivity activity;
    ImageView closeButton;
    /**
     * Index of the initially chosen tab, used both as the adapter's marked position and as the
     * scroll target.
     */
    int selectedDate = 0;

    public static EpgDatesFragment newInstance(int selectedDate, List tabs, CountryListener listener) {
        EpgDatesFragment fragment = new EpgDatesFragment();
        Bundle args = new Bundle();
        args.putInt("selectedDate", selectedDate);
        // tabs must really be an ArrayList, or this cast throws ClassCastException; its elements
        // are stored as Parcelables.
        args.putParcelableArrayList("epgtabs", (ArrayList<? extends Parcelable>) tabs);
        fragment.setArguments(args);
        // The listener is kept in a static field rather than in the arguments, so every instance
        // shares it and each call replaces the one before.
        mCallback = listener;
        return fragment;
    }

    static CountryListener mCallback;

    public EpgDatesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.fragment_epgdates, container, false);
        datesRecyclerView = (RecyclerView) mView.findViewById(R.id.datesRecyclerView);
        closeButton = (ImageView) mView.findViewById(R.id.closeIV);

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        datesRecyclerView.setLayoutManager(layoutManager);
        datesRecyclerView.setHasFixedSize(true);

        // activity, tabs and selectedDate are already set here because onAttach runs before
        // onCreateView.
        adapter = new MultiViewAdapter(activity, ScreenType.VIEW_EPGDATES, tabs, selectedDate);
        datesRecyclerView.setAdapter(adapter);
        datesRecyclerView.scrollToPosition(selectedDate);

        // The adapter reports taps back to this fragment, which passes them on in onItemSelected.
        adapter.setCountryListener(this);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return mView;
    }

    @Override
    public void onItemSelected(int position, Object object) {
        // The outer listener is told first; the list is then redrawn with the new position marked
        // just before the dialog closes.
        mCallback.onItemSelected(position, object);
        adapter.setHeaderPosition(position);
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    public void onItemCleared(int position, Object object) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setLayout(-1, -1);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Expects the arguments written by newInstance; reading them here makes both values ready
        // before the views are built.
        selectedDate = getArguments().getInt("selectedDate");
        tabs = getArguments().getParcelableArrayList("epgtabs");
        Logger2.log("epgtabs ", "+++++size : " + tabs.size());
        Logger2.log("selectedTabIndex ", "+++++size : " + selectedDate);
    }
}
