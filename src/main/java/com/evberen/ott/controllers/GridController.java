/*
 * Turns one list of items into an Epoxy grid. The shared factory converts every item into poster
 * models, then a load-more model is appended at the end when the Boolean argument is true.
 * Exceptions that Epoxy swallows are dropped.
 */
package com.evberen.ott.controllers;

import com.airbnb.epoxy.Typed3EpoxyController;

import java.util.List;

import callbacks.CardClickListener;

import app.utils.PosterModelFactory;

import app.cards.LoadMoreModel;

import sections.SectionInfo;

public class GridController extends Typed3EpoxyController<List, Integer, Boolean> {
    public LoadMoreModel loaderModel;
    /**
     * This is handed to the factory on every build, so it has to be set from outside before
     * setData if posters should carry section info. Otherwise null is passed.
     */
    public SectionInfo sectionNamePosition;
    private CardClickListener mAdapterCallbacks;

    public GridController(CardClickListener mAdapterCallbacks) {
        this.mAdapterCallbacks = mAdapterCallbacks;
    }

    @Override
    protected void buildModels(List posterModels, Integer itemType, Boolean isLoader) {
        add(PosterModelFactory.getInstance().createPosterModels(posterModels, itemType, mAdapterCallbacks, sectionNamePosition, false));

        if (isLoader) {
            loaderModel = new LoadMoreModel();
            // The id is fixed, so the loader keeps the same identity across rebuilds. It is also
            // distinct from the loader ids of the list (-920) and row (921) controllers.
            loaderModel.id((long) -921);
            add(loaderModel);
        }
    }

    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
        // Exceptions reported by Epoxy are ignored.
    }
}
