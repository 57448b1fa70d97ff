/*
 * Turns a list of HeaderRows into the models of a sectioned page. A row whose header code matches
 * the banner code becomes a banner model. A row whose row type is "section" becomes a carousel of
 * poster models. Any other row becomes a content pane. A load-more footer is added when the
 * Boolean is true. Each build stores its arguments in rowsTemp and lastIsLoader, so that refBanner
 * can rebuild later from the same data. Building also writes a 1-based position back into each
 * row's header, so the caller's HeaderRow objects are changed.
 */
package com.evberen.ott.controllers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Typed2EpoxyController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.utils.AppConstants;
import app.utils.AppKeys;
import common.Logger2;
import app.utils.PosterModelFactory;

import app.cards.BannerRowModel;
import app.cards.CarouselRowModel;
import app.cards.ContentPaneModel;
import app.cards.LoadMoreModel;

import app.rows.HeaderRow;

import sections.SectionInfo;

import callbacks.CardClickListener;

public class RowController extends Typed2EpoxyController<List<HeaderRow>, Boolean> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Read only by refBanner and never changed here, so it stays 0.
     */
    int bannerPosition = 0;

    /**
     * Passed unchanged to every banner model. It is -1 only until the constructor assigns the
     * given value.
     */
    int mMenuPosition = -1;
    public LoadMoreModel headerlModel;
    private int itemsType;
    /**
     * Starts empty. Each build replaces it with the caller's list itself, not a copy, so later
     * changes to that list show up in refBanner.
     */
    List<HeaderRow> rowsTemp = new ArrayList<>();
    private Boolean lastIsLoader = false;
    private Context mContext;

    private final CardClickListener callbacks;
    private final RecyclerView.RecycledViewPool recycledViewPool;

    public RowController(CardClickListener callbacks, RecyclerView.RecycledViewPool recycledViewPool, int itemsType, Context context, int menuPosition) {
        this.callbacks = callbacks;
        this.recycledViewPool = recycledViewPool;
        this.itemsType = itemsType;
        this.mContext = context;
        setDebugLoggingEnabled(false);
        mMenuPosition = menuPosition;
    }

    /**
     * Rebuilds the models from the stored rows if the row at bannerPosition (always 0 here) carries
     * the banner header code; buildModels must have run first or this reads an empty list and throws. keys is
     * unused.
     */
    public void refBanner() {
        ArrayList<String> keys = new ArrayList<>(Arrays.asList(AppConstants.topMoviesAndShowsKeys.split(",")));

        if (rowsTemp.get(bannerPosition).getHeader().getHeaderCode().equalsIgnoreCase(AppKeys.BANNER_HEADER_CODE)) {
            BannerRowModel bannerRowModel = new BannerRowModel();
            bannerRowModel.id(rowsTemp.get(bannerPosition).getHeader().getHeaderCode(), bannerPosition);
            bannerRowModel.callbacks = callbacks;
            bannerRowModel.sectionData = rowsTemp.get(bannerPosition).getSectionData();
            bannerRowModel.sectionNamePosition = new SectionInfo(bannerPosition, rowsTemp.get(bannerPosition).getHeader().getSectionName());
            bannerRowModel.setData(recycledViewPool, rowsTemp.get(bannerPosition).getHeader(), rowsTemp.get(bannerPosition).getItems(), itemsType, mMenuPosition);
            setData(rowsTemp, lastIsLoader);

        }
    }

    @Override
    protected void buildModels(List<HeaderRow> rows, Boolean isLoader) {
        // These are stored before any model is built, so refBanner always sees the data of the
        // latest build.
        rowsTemp = rows;
        lastIsLoader = isLoader;
        // Becomes true only after a banner row that has at least one item. An empty banner does
        // not shift the section numbering below.
        Boolean isBanner = false;

        // The constant is split on commas into section codes. A carousel whose section code
        // matches one of them, ignoring case, gets its posters built with isCardSuperPage true.
        List<String> keys = new ArrayList<>(Arrays.asList(AppConstants.topMoviesAndShowsKeys.split(",")));
        for (int i = 0; i < rows.size(); i++) {
            // Every row needs a non-null header and header code, or this throws.
            if (rows.get(i).getHeader().getHeaderCode().equalsIgnoreCase(AppKeys.BANNER_HEADER_CODE)) {
                Logger2.debug(TAG, "BANNER_HEADER_CODE");
                BannerRowModel bannerRowModel = new BannerRowModel();
                bannerRowModel.id(rows.get(i).getHeader().getHeaderCode(), i);
                bannerRowModel.callbacks = callbacks;
                bannerRowModel.sectionData = rows.get(i).getSectionData();
                bannerRowModel.sectionNamePosition = new SectionInfo(i, rows.get(i).getHeader().getSectionName());
                // Header positions are 1-based, so the row at index 0 gets position 1.
                rows.get(i).getHeader().setPosition(i + 1);
                bannerRowModel.setData(recycledViewPool, rows.get(i).getHeader(), rows.get(i).getItems(), itemsType, mMenuPosition);
                if (rows.get(i).getItems() != null && rows.get(i).getItems().size() > 0)
                    isBanner = true;
                add(bannerRowModel);

            } else {
                // Compared ignoring case. The row type must not be null.
                if (rows.get(i).getRowType().equalsIgnoreCase("section")) {
                    CarouselRowModel carouseRowModel = new CarouselRowModel();
                    carouseRowModel.id(rows.get(i).getHeader().getHeaderCode(), i);
                    carouseRowModel.callbacks = callbacks;
                    carouseRowModel.sectionData = rows.get(i).getSectionData();
                    // A banner row above shifts the section index down by one
                    int sectionPosition = isBanner ? i - 1 : i;
                    SectionInfo sectionN = new SectionInfo(sectionPosition, rows.get(i).getHeader().getSectionName());
                    boolean isCardSuperPage = false;
                    for (String key : keys) {
                        if (key.equalsIgnoreCase(rows.get(i).getSectionCode())) {
                            isCardSuperPage = true;
                            break;
                        }
                    }
                    // Example: for [banner with items, section, section], the sections at i=1 and
                    // i=2 get section indexes 0 and 1 and header positions 1 and 2. The banner
                    // also has position 1.
                    rows.get(i).getHeader().setPosition(sectionPosition + 1);
                    // For the posters, any item type other than primary is turned into secondary.
                    // The carousel itself still receives the original itemsType as its last
                    // argument.
                    carouseRowModel.setData(recycledViewPool, rows.get(i).getHeader(), PosterModelFactory.getInstance().createPosterModels(rows.get(i).getItems(), itemsType == AppKeys.VIEW_TYPE_PRIMARY ? AppKeys.VIEW_TYPE_PRIMARY : AppKeys.VIEW_TYPE_SECONDARY, callbacks, sectionN, isCardSuperPage), rows.get(i).getItems(), itemsType);
                    add(carouseRowModel);
                } else {
                    ContentPaneModel row = new ContentPaneModel();
                    row.id(rows.get(i).getHeader().getHeaderCode(), i);
                    row.callbacks = callbacks;
                    row.sectionData = rows.get(i).getSectionData();
                    row.dataRows = rows.get(i).getItems();
                    row.context = mContext;
                    // Content panes use the raw index i and position i+1, with no banner shift.
                    // After a non-empty banner, their numbering is one higher than a carousel at
                    // the same index would get.
                    row.sectionName = new SectionInfo(i, rows.get(i).getHeader().getSectionName());
                    rows.get(i).getHeader().setPosition(i + 1);
                    row.header = rows.get(i).getHeader();
                    add(row);
                }
            }
        }
        if (isLoader) {
            headerlModel = new LoadMoreModel();
            // A positive fixed id, distinct from the -921 and -920 loader ids of the grid and list
            // controllers.
            headerlModel.id((long) 921);
            add(headerlModel);
        }

    }

    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
        // Exceptions reported by Epoxy are ignored.
    }
}
