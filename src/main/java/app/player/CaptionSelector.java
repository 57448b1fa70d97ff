package app.player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Turns the player's caption (text) tracks on and off through the track selector.
 */
class CaptionSelector {

    private DefaultTrackSelector trackSelector;
    private final ExoTrackSelection.Factory trackSelectionFactory;

    CaptionSelector(DefaultTrackSelector trackSelector, ExoTrackSelection.Factory trackSelectionFactory) {
        this.trackSelector = trackSelector;
        this.trackSelectionFactory = trackSelectionFactory;
    }

    /**
     * Enables text tracks, including ones without a declared language. Returns false, changing
     * nothing, when the current media has no text track to show.
     */
    boolean enableCaptions(DefaultTrackSelector selector) {
        if (selector == null) {
            return false;
        }
        // Kept before the text-track check, so disableCaptions acts on this selector even when
        // this call returns false.
        trackSelector = selector;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null || !hasTextTracks(mappedTrackInfo)) {
            return false;
        }
        // buildUponParameters carries the other settings over. Undetermined-language text tracks
        // may be picked when no preferred language matches.
        selector.setParameters(selector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setSelectUndeterminedTextLanguage(true));
        return true;
    }

    /**
     * Does nothing until a selector has been given, by the constructor or enableCaptions.
     */
    void disableCaptions() {
        if (trackSelector != null) {
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true));
        }
    }

    private static boolean hasTextTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        for (int renderer = 0; renderer < mappedTrackInfo.getRendererCount(); renderer++) {
            // A text renderer counts only with at least one mapped track group; no renderers gives
            // false.
            if (mappedTrackInfo.getRendererType(renderer) == C.TRACK_TYPE_TEXT
                    && mappedTrackInfo.getTrackGroups(renderer).length > 0) {
                return true;
            }
        }
        return false;
    }
}
