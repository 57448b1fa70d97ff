/*
 * Player detail pane that inflates a tabbed layout with a collapsing toolbar and embeds a
 * MetaInfoFragment in its container. Attaching captures the host activity and the ToolbarHost
 * listener. View creation adds the child fragment. After the activity is created, the child is
 * bound with pendingData. On a configuration change, the meta-info container is shown or hidden by
 * orientation.
 */
package com.evberen.ott.player.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ottsdk.model.Section;
import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

import callbacks.ToolbarHost;

import app.metainfo.MetaInfoFragment;

public class UpNextFragment extends Fragment {
    private AppBarLayout appBar;
    CollapsingToolbarLayout collapsingToolbar;
    private ViewPager viewPager;
    Object pendingData;
    private ToolbarHost listener;
    private FrameLayout metaInfoContainer;
    MetaInfoFragment suggestionsFragment;
    private boolean isLandscape;
    private boolean isPortraitOnly;
    private TabLayout tabLayout;
    private FrameLayout errorFrame;
    private List<Section> sections;
    ProgressBar progressBar;
    private FragmentActivity hostActivity;

    /**
     * Hides the meta-info container only in landscape on devices whose portrait_only flag is
     * false; in every other case it is visible. It needs onCreateView to have set
     * metaInfoContainer first.
     */
    private void updateMetaInfoVisibility() {
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        isPortraitOnly = getResources().getBoolean(R.bool.portrait_only);
        if (isLandscape && !isPortraitOnly) {
            metaInfoContainer.setVisibility(View.GONE);
        } else {
            metaInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_suggestions, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        errorFrame = view.findViewById(R.id.player_errorframe);
        collapsingToolbar = view.findViewById(R.id.collapse_toolbar);
        appBar = view.findViewById(R.id.appbar);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        progressBar = view.findViewById(R.id.progressBar);
        metaInfoContainer = view.findViewById(R.id.meta_info_fragment1);
        suggestionsFragment = new MetaInfoFragment();

        // hostActivity is set in onAttach, which runs before onCreateView, so the child fragment
        // is added whenever the fragment is attached to an activity.
        if (hostActivity != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.meta_info_fragment1, suggestionsFragment)
                    .commit();
        }

        // A new empty list is made each time the view is created.
        sections = new ArrayList<>();

        return view;

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMetaInfoVisibility();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding runs after the activity is created, so the child fragment added in onCreateView
        // already exists.
        if (suggestionsFragment != null) {
            suggestionsFragment.bindPage(pendingData);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement ToolbarHost. The
        // androidx onAttach(Context) calls this overload when an activity is present.
        listener = (ToolbarHost) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
