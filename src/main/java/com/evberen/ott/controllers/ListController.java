/*
 * Builds a flat Epoxy list from one page of items, with an optional load-more footer at the end.
 * Poster models come from the shared factory, using the click listener given at construction. The
 * list is only turned into posters when it holds Card objects.
 */
package com.evberen.ott.controllers;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ottsdk.model.Card;

import java.util.List;

import callbacks.CardClickListener;

import app.utils.PosterModelFactory;

import app.cards.LoadMoreModel;

import sections.SectionInfo;

public class ListController extends Typed3EpoxyController<List, Integer, Boolean> {

    private CardClickListener mAdapterCallbacks;
    private String targetPath = null;
    public LoadMoreModel loaderModel;
    /**
     * Package-private and never assigned in this class, so it stays null unless something in the
     * same package sets it before a build.
     */
    SectionInfo sectionNamePosition;

    public ListController(CardClickListener mAdapterCallbacks, String targetPath) {
        this.mAdapterCallbacks = mAdapterCallbacks;
        this.targetPath = targetPath;
    }


    @Override
    protected void buildModels(List posterModels, Integer itemType, Boolean isLoader) {
        // Only the first element's type is checked. A list that starts with a non-Card object adds
        // no posters at all. An empty or null list is skipped, but the loader branch below still
        // runs.
        if (posterModels != null && posterModels.size() > 0) {
            Object object = posterModels.get(0);
            if (object instanceof Card) {
                add(PosterModelFactory.getInstance()
                        .createPosterModels(posterModels, itemType, mAdapterCallbacks,
                                sectionNamePosition, false));
            }
        }

        if (isLoader) {
            loaderModel = new LoadMoreModel();
            // Fixed negative id, so the footer keeps the same identity across rebuilds and differs
            // from the grid controller's -921.
            loaderModel.id((long) -920);
            add(loaderModel);
        }
    }

    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
        // Exceptions reported by Epoxy are ignored.
    }
}
