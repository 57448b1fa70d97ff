/*
 * Builds the vertical list of a payments screen from HeaderRow data. The item type fixed at
 * construction decides the model for every row. The primary type gets a PaymentItemModel with
 * title, description, package details and nested purchase models from the shared factory. Any
 * other type gets a SelectedPacksModel that receives only the raw items. Both kinds share the
 * constructor's click listener and recycled view pool, and they record their row index. Exceptions
 * that Epoxy swallows are dropped.
 */
package com.evberen.ott.controllers;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Typed2EpoxyController;

import java.util.List;

import app.utils.PosterModelFactory;
import app.utils.AppKeys;

import app.cards.PaymentItemModel;
import app.cards.SelectedPacksModel;
import app.cards.LoadMoreModel;

import rows.HeaderRow;

import callbacks.CardClickListener;

public class PaymentsRowController extends Typed2EpoxyController<List<HeaderRow>, Boolean> {
    public LoadMoreModel headerlModel;
    private final CardClickListener callbacks;
    /**
     * One pool is handed to every row model, so nested horizontal lists can reuse item views
     * across rows.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private int itemsType;

    public PaymentsRowController(CardClickListener callbacks, RecyclerView.RecycledViewPool recycledViewPool, int itemType) {
        this.callbacks = callbacks;
        this.recycledViewPool = recycledViewPool;
        this.itemsType = itemType;
        // Turns off Epoxy's debug logging for this controller.
        setDebugLoggingEnabled(false);
    }

    @Override
    protected void buildModels(List<HeaderRow> rows, Boolean isLoader) {
        // rows must not be null. An empty list builds nothing, because the Boolean argument adds
        // no loader here.
        for (int i = 0; i < rows.size(); i++) {
            if (itemsType == AppKeys.VIEW_TYPE_PRIMARY) {
                PaymentItemModel paymentRowModel = new PaymentItemModel();
                // The id pairs a fixed prefix with the row index, so ids follow position. For
                // example, the third row gets "packages " with 2. The other branch uses a
                // different prefix, so the two model kinds cannot collide.
                paymentRowModel.id("packages " + i, i);
                paymentRowModel.callbacks = callbacks;
                paymentRowModel.title = rows.get(i).getRowType();
                paymentRowModel.subtitle = rows.get(i).getDescription();
                paymentRowModel.subscribed = rows.get(i).getPackageDetails();
                paymentRowModel.position = i;
                // The row index and the row's package details are passed into the factory along
                // with the items. The model then gets both the prebuilt purchase models and the
                // raw items plus the item type.
                paymentRowModel.setData(recycledViewPool, PosterModelFactory.getInstance().createPurchaseModels(rows.get(i).getItems(),
                        i, AppKeys.VIEW_TYPE_PRIMARY, rows.get(i).getPackageDetails(), callbacks),
                        rows.get(i).getItems(), itemsType);
                add(paymentRowModel);
            } else {
                SelectedPacksModel paymentRowModel = new SelectedPacksModel();
                paymentRowModel.id("selpackages " + i, i);
                paymentRowModel.callbacks = callbacks;
                paymentRowModel.position = i;
                paymentRowModel.setItems(recycledViewPool, rows.get(i).getItems(), itemsType);
                add(paymentRowModel);
            }
        }

    }

    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
        // Exceptions reported by Epoxy are ignored.
    }
}
