/*
 * Holds track-selection state for a DefaultTrackSelector and writes it back as renderer
 * parameters. Clicks on the default, off, adaptive or per-track views update useDefault and
 * override, then redraw every check view through updateViews, push the choice to the selector and
 * dismiss the dialog. setupTracks and resetTrackSelection act on renderer index 2 directly, while
 * the click handlers use the rendererIndex and trackGroups fields.
 */
package app.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.evberen.scope.R;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import common.Logger2;

/**
 * Dialog to select tracks.
 */
final class TrackSelectionDialog implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * This factory returns an empty selection array for any definitions.
     */
    private static final ExoTrackSelection.Factory emptyFactory = new ExoTrackSelection.Factory() {
        @Override
        public ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions, BandwidthMeter bandwidthMeter, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) {
            return new ExoTrackSelection[0];
        }
    };
    private static final ExoTrackSelection.Factory adaptiveFactory = new RandomTrackSelection.Factory();

    private final ExoTrackSelection.Factory trackSelectionFactory;
    private final DefaultTrackSelector trackSelector;
    private int rendererIndex;
    private TrackGroupArray trackGroups;
    private boolean[] trackSupported;
    /**
     * useDefault and override together encode the choice. useDefault true means default selection,
     * and a non-null override means specific tracks. Both unset means the renderer is turned off.
     */
    private boolean useDefault;
    private DefaultTrackSelector.SelectionOverride override;
    public TrackSelectionDialog(DefaultTrackSelector trackSelector, ExoTrackSelection.Factory trackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }

    private Dialog dialog;
    private CheckedTextView defaultView;
    private CheckedTextView offView;
    private CheckedTextView[][] trackViews;
    private CheckedTextView adaptiveView;

    boolean enabledFlag = false;
    boolean overrideApplied = false;
    private String label = "";

    /**
     * Every view gets the same light background. A checked view gets the tick drawable and black
     * text, and an unchecked one gets the uncheck drawable and grey text.
     */
    private void updateViews() {


        if (this.useDefault) {
            this.defaultView.setChecked(this.useDefault);
            this.defaultView.setBackgroundColor(Color.parseColor("#f9f9fb"));
            this.defaultView.setCheckMarkDrawable(R.drawable.tickmark);
            this.defaultView.setTextColor(Color.parseColor("#000000"));
        } else {
            this.defaultView.setBackgroundColor(Color.parseColor("#f9f9fb"));
            this.defaultView.setChecked(this.useDefault);
            this.defaultView.setCheckMarkDrawable(R.drawable.lang_uncheck_image);
            this.defaultView.setTextColor(Color.parseColor("#999999"));
        }

        // The off view is checked only when neither default selection nor an override is chosen.
        if (!this.useDefault && this.override == null) {
            this.offView.setChecked(true);
            this.offView.setBackgroundColor(Color.parseColor("#f9f9fb"));
            this.offView.setCheckMarkDrawable(R.drawable.tickmark);
            this.offView.setTextColor(Color.parseColor("#000000"));
        } else {
            this.offView.setBackgroundColor(Color.parseColor("#f9f9fb"));
            this.offView.setChecked(false);
            this.offView.setCheckMarkDrawable(R.drawable.lang_uncheck_image);
            this.offView.setTextColor(Color.parseColor("#999999"));
        }

        for (int i = 0; i < this.trackViews.length; ++i) {

            for (int j = 0; j < this.trackViews[i].length; ++j) {
                // A track view is checked only when the override's group index equals its row and
                // the override contains its column.
                if (this.override != null && this.override.groupIndex == i && this.override.containsTrack(j)) {
                    this.trackViews[i][j].setChecked(true);
                    this.trackViews[i][j].setBackgroundColor(Color.parseColor("#f9f9fb"));
                    this.trackViews[i][j].setCheckMarkDrawable(R.drawable.tickmark);
                    this.trackViews[i][j].setTextColor(Color.parseColor("#000000"));

                } else {
                    this.trackViews[i][j].setBackgroundColor(Color.parseColor("#f9f9fb"));
                    this.trackViews[i][j].setChecked(false);
                    this.trackViews[i][j].setCheckMarkDrawable(R.drawable.lang_uncheck_image);
                    this.trackViews[i][j].setTextColor(Color.parseColor("#999999"));

                }
            }
        }
        if (this.adaptiveView != null) {
            // The adaptive view is enabled only for an override holding more than one track.
            // Tracks {0,1} enable it, while a single track does not.
            boolean adaptiveEnabled = !this.useDefault && this.override != null && this.override.length > 1;
            this.adaptiveView.setEnabled(adaptiveEnabled);
            this.adaptiveView.setFocusable(adaptiveEnabled);
        }
    }

    /**
     * Renderer 2 is re-enabled and its overrides are dropped, which returns it to default
     * selection. Nothing happens without a selector.
     */
    public void resetTrackSelection() {
        if (trackSelector != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(2, false).clearSelectionOverrides(2).build());
        }
    }
    /**
     * Returns false when no mapped track info exists yet. Otherwise it walks every track of
     * renderer 2, and the override for the final track of the final group is the one applied.
     */
    public boolean setupTracks(DefaultTrackSelector defaultTrackSelector) {
        if (defaultTrackSelector == null || defaultTrackSelector.getCurrentMappedTrackInfo() == null) {
            return false;
        }

        TrackGroupArray trackGroupArray = defaultTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(2);
        Logger2.log("TrackGroupArray",  " : "+trackGroupArray);

        boolean found = false;
        // Each inner iteration replaces override. With groups of 2 and 3 tracks, the loops end
        // with override at group 1, track 2.
        for (int i = 0; i < trackGroupArray.length; i++) {
            TrackGroup group = trackGroupArray.get(i);

            for (int j = 0; j < group.length; j++) {

                    override = new DefaultTrackSelector.SelectionOverride(i, j);
                    found = true;
            }
        }
        if (found) {
            // The override goes to this object's trackSelector, not to the selector passed in, and
            // overrideApplied records that. An empty group array leaves found false and changes
            // nothing, yet the method still returns true.
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(2, false).setSelectionOverride(2, trackGroupArray, override).build());
            overrideApplied = true;
        }
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog button handler applies the current state the same way onClick(View) does, but
        // without redrawing or dismissing.
        if (override != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, false).setSelectionOverride(rendererIndex, trackGroups, override).build());
        } else {
            // With no override, the renderer is disabled unless useDefault is set, and its
            // overrides are cleared.
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, !useDefault).clearSelectionOverrides(rendererIndex).build());
        }
    }


    @Override
    public void onClick(View view) {
        // A click on the default or off view clears the override. A click on the adaptive view
        // rebuilds the override from its current group and tracks.
        if (view == this.defaultView) {
            this.useDefault = true;
            this.override = null;
        } else if (view == this.offView) {
            this.useDefault = false;
            this.override = null;
        } else if (view == this.adaptiveView) {
            setOverride(this.override.groupIndex, this.override.tracks, !this.adaptiveView.isChecked());
        } else {
            this.useDefault = false;

            // Any other view is a track view whose tag is a Pair of group index and track index.
            // That pair becomes a single-track override.
            Pair<Integer, Integer> tag = (Pair) view.getTag();
            int groupIndex = (Integer) tag.first;
            int trackIndex = (Integer) tag.second;
            this.override = null;

            boolean val = trackSupported != null && trackSupported[groupIndex];
            Logger2.log("OverRide", "onClick : grp index : " + groupIndex + " trackIndex : " + trackIndex);

            this.override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        }

        // Views are redrawn first, then the selector receives the new state, and then an open
        // dialog closes.
        updateViews();
        if (this.override != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, false).setSelectionOverride(rendererIndex, this.trackGroups, this.override).build());
        } else {
            trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, !this.useDefault).clearSelectionOverrides(rendererIndex).build());
        }

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    private void setOverride(int groupIndex, int[] tracks, boolean enableRandomAdaptation) {
        // The current override is replaced with one for the given group and tracks.
        this.override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);

    }
}
