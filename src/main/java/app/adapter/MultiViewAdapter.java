/*
 * Binds one RecyclerView list that serves many screens, from payment packages and transactions to
 * countries, languages, content and partner filters and EPG tabs. The ScreenType given to a
 * constructor picks, in onCreateViewHolder, the single layout and holder class used for every row,
 * and onBindViewHolder dispatches on the holder's class to fill it from items. Filter rows share
 * selection state across the adapter: selectedPosition, multiSelect, forceChecked and a stored
 * preference decide what each checkbox shows, and taps go to the FilterItemClickListener.
 * getFilter narrows the country list by prefix and swaps the result into items.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.CardClickListener;
import callbacks.CountryListener;
import callbacks.FilterItemClickListener;

import app.utils.AppPrefs;
import common.Logger2;
import app.utils.OttSdkBridge;
import app.utils.TimeFormatter;

import com.bumptech.glide.Glide;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.ContentFilterWithImage;
import com.evberen.ottsdk.model.ContentFilter;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.ottsdk.model.payments.packagefeature.Features;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.ArrayList;
import java.util.List;

public class MultiViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last value read from the selected-content preference during a filter bind; an empty string
     * makes multi-select rows apply default selections.
     */
    public String selectedContent;
    /**
     * Most recently inflated row view; package and transaction binds use it only to reach a
     * Context for resources.
     */
    View currentView;
    /**
     * Holder of the last row bound of each kind; the getters, selectAll and deselectAll read
     * these, so they point at whichever row was bound most recently, or are null before any bind.
     */
    EpgTabHolder epgTabHolder;
    LanguageHolder languageHolder;
    FilterBorderHolder contentFilterHolder;
    ContentFilterHolder partnerHolder;
    FilterGroup filterItemHolder;
    EpgFilterHolder epgFilterHolder;
    CountryHolder countryHolder;
    private CountryListener countryListener;
    private FilterItemClickListener filterListener;
    private CardClickListener paymentListener;
    /**
     * Per-bind scratch values for a partner row, set from whichever of the three partner item
     * types the row holds and read by the rest of that bind.
     */
    private String selectedName;
    private String selectedImageUrl;
    private boolean selectedState;
    private boolean partnerDefault;
    /**
     * Single-select filter choice: the adapter position of the chosen row, or -1 when none is
     * chosen.
     */
    int selectedPosition = -1;
    Context context;
    ScreenType screenType;
    /**
     * Rows currently shown; getFilter may replace this reference with allItems or a new filtered
     * list.
     */
    List items = new ArrayList();
    /**
     * Full list that getFilter searches and restores on an empty query; only the two constructors
     * that take a plain List fill it.
     */
    List allItems = new ArrayList();
    /**
     * Steps once per filter-group bind and wraps to 0 at the end of colorArray.
     */
    public int colorIndex = -1;
    private boolean showAll = true;
    /**
     * The Filter passed to the Object constructor, kept only when the source is a Filter.
     */
    private Object source;
    /**
     * Filter colors, loaded only when the screen type is VIEW_FILTERS.
     */
    private TypedArray colorArray;
    /**
     * When true, filter binds copy each model's selected flag into its checkbox instead of
     * applying default selections; any checkbox tap resets it to false.
     */
    private boolean forceChecked = false;

    /**
     * Adapter position of the highlighted EPG tab; it is also handed to payment holders.
     */
    private int headerPosition;

    /**
     * Chooses between checkbox-style multi-select and single select through selectedPosition for
     * filter rows; only the four-argument List constructor sets it.
     */
    private boolean multiSelect;


    /**
     * Copies the given list into both items and allItems, so filtering never alters the caller's
     * list; colorArray is loaded only for filter groups, the only rows that read it.
     */
    public MultiViewAdapter(Context context, ScreenType viewType, List items) {
        this.context = context;
        this.screenType = viewType;
        this.items.addAll(items);
        this.allItems.addAll(items);
        if (viewType.equals(ScreenType.VIEW_FILTERS)) {
            colorArray = context.getResources().obtainTypedArray(com.evberen.scope.R.array.filter_colors);
        }
    }

    /**
     * Swaps the contents of items but not allItems, so filtering still searches the old full list;
     * null is ignored. After an empty-query filter items is the same object as allItems, so
     * clearing it here clears that list too.
     */
    public void replaceItems(List items) {
        if (items == null) {
            return;
        }
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the selected flag of every language held by the last bound language row and redraws;
     * it redraws even when there is no such row.
     */
    public void deselectAll() {
        if (languageHolder != null && languageHolder.getLanguages() != null && languageHolder.getLanguages().size() != 0) {
            for (ContentLanguage contentLanguage : languageHolder.getLanguages()) {
                contentLanguage.setIsSelected(false);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Marks every language of the last bound language row selected; with no such row, or no
     * languages, nothing happens, not even a redraw.
     */
    public void selectAll() {
        if (languageHolder != null && languageHolder.getLanguages() != null && languageHolder.getLanguages().size() > 0) {
            for (ContentLanguage contentLanguage : languageHolder.getLanguages()) {
                contentLanguage.setIsSelected(true);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Appends to items only, leaving allItems unchanged, and redraws the whole list.
     */
    public void appendItems(List items, ScreenType type) {
        if (items == null) {
            return;
        }
        if (this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ActivePackageViewHolder) {
            if (items == null) return;
            ActivePackageViewHolder viewHolder = (ActivePackageViewHolder) holder;
            ActivePackagesResponse activePackage = (ActivePackagesResponse) items.get(position);
            Features packFeature = activePackage.getFeatures();
            // Defaults to a dollar sign unless the package carries custom attributes, which then
            // supply the symbol.
            String currency = "$";
            if (activePackage.getCusomAttributes() != null) {
                currency = activePackage.getCusomAttributes().getCurrencySymbol();

            }
            Double amount = activePackage.getSaleAmount();
            String type = activePackage.getPackageType();
            viewHolder.packageName.setText(activePackage.getName());
            // Example: symbol "$", sale amount 9.99 and type "Monthly" give "$9.99/Monthly".
            viewHolder.packAmount.setText(currency + amount + "/" + type);
            boolean showFeatures = false;
            // HD shows only when the flag string equals "true" in any case; each visible feature
            // line sets showFeatures, which later decides the after-trial note.
            if (packFeature.getHdAvailable() != null && packFeature.getHdAvailable().equalsIgnoreCase("true")) {
                viewHolder.feature1.setText(currentView.getContext().getResources().getString(com.evberen.scope.R.string.hd_available));
                viewHolder.feature1.setVisibility(View.VISIBLE);
                showFeatures = true;
            } else {
                viewHolder.feature1.setVisibility(View.GONE);
            }
            if (packFeature.getUnlimitedDvrRecording() != null && packFeature.getUnlimitedDvrRecording().trim().length() > 0) {
                viewHolder.feature2.setVisibility(View.VISIBLE);
                // Example: "30" gives "30 day DVR"; a blank or null value hides the line.
                viewHolder.feature2.setText(packFeature.getUnlimitedDvrRecording()+" day DVR");
                showFeatures = true;
            } else {
                viewHolder.feature2.setVisibility(View.GONE);
            }
            if (packFeature.getConcurrentScreens() != null && packFeature.getConcurrentScreens().trim().length() > 0) {
                viewHolder.feature3.setVisibility(View.VISIBLE);
                viewHolder.feature3.setText(packFeature.getConcurrentScreens()+" streams");
                showFeatures = true;
            } else {
                viewHolder.feature3.setVisibility(View.GONE);
            }

            if (activePackage.getMessage() != null && activePackage.getMessage().trim().length() > 0) {
                viewHolder.renewalMessage.setText(activePackage.getMessage());
            }

            if (activePackage.getFreeTrail()) {
                // The expiry timestamp is passed as text together with the "dd MMM, yyyy" pattern.
                viewHolder.freeTrialAvailabilityDate.setText(TimeFormatter.formatTimestamp(activePackage.getExpiryDate() + "", "dd MMM, yyyy"));
                viewHolder.freeTrialLayout.setVisibility(View.VISIBLE);

                // The after-trial note appears only when at least one feature line is visible.
                if (showFeatures) {
                    viewHolder.afterFreeTrial.setVisibility(View.VISIBLE);
                }


            } else {
                viewHolder.freeTrialLayout.setVisibility(View.GONE);
                viewHolder.afterFreeTrial.setVisibility(View.GONE);
            }

            // Cancel is offered only for a recurring, still-subscribed package whose gateway is
            // not "Demo" in any case; a null recurring or unsubscribed flag hides it.
            if (activePackage.getIsRecurring() != null && activePackage.getIsUnSubscribed()!= null && activePackage.getIsRecurring()
                    && !activePackage.getIsUnSubscribed() && !activePackage.getGateway().equalsIgnoreCase("Demo")) {
                viewHolder.cancelSubscriptionButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cancelSubscriptionButton.setVisibility(View.GONE);
            }


        } else if (holder instanceof TransactionViewHolder) {
            TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
            // Position comes from the holder's own getAdapterPosition() accessor rather than from the bind
            // argument.
            TransactionHistory history = (TransactionHistory) items.get(holder.getAdapterPosition());
            viewHolder.transactionId.setText(history.getOrderId());
            viewHolder.packageName.setText(history.getPackageName());
            viewHolder.paymentDate.setText(TimeFormatter.formatTimestamp(history.getPurchaseTime() + "", "dd MMM, yyyy"));
            viewHolder.paymentMode.setText(history.getGateway()+"");
            viewHolder.statusMessage.setText(history.getMessage());
            // The theme color is used only when the message contains "Success" with that exact
            // case; every other message gets the failed color.
            if (history.getMessage().contains("Success")) {
                viewHolder.statusMessage.setTextColor(currentView.getContext().getResources().getColor(com.evberen.scope.R.color.rm_theme_color));
            } else {
                viewHolder.statusMessage.setTextColor(currentView.getContext().getResources().getColor(com.evberen.scope.R.color.failed_text_color));
            }
            // The amount always gets a dollar sign, unlike package rows, which use the package's
            // own symbol.
            viewHolder.amount.setText("$"+history.getAmount());
        }

        if (holder instanceof LanguageHolder) {
            // Stored so selectAll and deselectAll can reach the languages through the most
            // recently bound language row.
            languageHolder = ((LanguageHolder) holder);
            ContentLanguage item = ((ContentLanguage) items.get(holder.getAdapterPosition()));
            languageHolder.languageText.setText(item.getName());
            languageHolder.checkBox.setChecked(item.getIsSelected());
            // raw drawable ids: selected and unselected row backgrounds
            if (item.getIsSelected()) {
                // The checkbox is visible only on selected rows.
                languageHolder.checkBox.setVisibility(View.VISIBLE);
                languageHolder.borderLayout.setBackgroundResource(2131230903);
            } else {
                languageHolder.checkBox.setVisibility(View.GONE);
                languageHolder.borderLayout.setBackgroundResource(2131230907);
            }

        } else if (holder instanceof FilterBorderHolder) {
            contentFilterHolder = ((FilterBorderHolder) holder);

            ContentFilter.Data data = (ContentFilter.Data) items.get(holder.getAdapterPosition());
            contentFilterHolder.checkBox.setText(data.getName());


            // Re-read on every bind, so a changed preference shows at the next redraw.
            selectedContent = AppPrefs.getInstance(context).getString("pref_key_filter_selected_content");
            // Multi-select with no stored selection applies defaults: unless forceChecked,
            // default-selected items are marked selected in the model as well as checked, so the
            // listener later sees them in items.
            if (multiSelect) {
                if (selectedContent.isEmpty()) {
                    if (forceChecked) {
                        contentFilterHolder.checkBox.setChecked(data.isSelected());
                    } else {
                        if (data.isDefaultSelection()) {
                            data.setSelected(true);
                            contentFilterHolder.checkBox.setChecked(true);
                        } else {
                            contentFilterHolder.checkBox.setChecked(false);
                        }
                    }
                } else {
                    contentFilterHolder.checkBox.setChecked(data.isSelected());
                }
            } else {
                // In single-select mode every path leaves the box matching data.isSelected(),
                // whatever forceChecked is.
                if (data.isSelected()) {
                    if (forceChecked) {
                        contentFilterHolder.checkBox.setChecked(data.isSelected());
                    } else {
                        contentFilterHolder.checkBox.setChecked(true);
                    }

                } else {
                    if (forceChecked) {
                        contentFilterHolder.checkBox.setChecked(data.isSelected());
                    } else {
                        contentFilterHolder.checkBox.setChecked(false);
                    }
                }


            }

            // A new listener is set on every bind. It reads holder.getAdapterPosition() when clicked, so the index
            // follows later moves of the row.
            contentFilterHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap ends any forced state, so later binds go back to default handling.
                    forceChecked = false;
                    if (multiSelect) {
                        // Multi-select passes selectedPosition unchanged; the listener works from
                        // the whole items list.
                        filterListener.onFilterItemClick(holder.getAdapterPosition(), items, selectedPosition, multiSelect);
                    } else {
                        // Single select toggles: with selectedPosition 3, tapping row 3 clears it
                        // to -1 and tapping row 5 sets it to 5. filterListener must be set first,
                        // as it is called without a null check.
                        if (holder.getAdapterPosition() == selectedPosition) {
                            selectedPosition = -1;
                        } else {
                            selectedPosition = holder.getAdapterPosition();
                        }
                        filterListener.onFilterItemClick(holder.getAdapterPosition(), items, selectedPosition, multiSelect);
                    }
                }
            });


        } else if (holder instanceof CountryHolder) {
            countryHolder = (CountryHolder) holder;
            // items may have been replaced by the filter since layout, so a position past its end
            // skips the bind.
            if (items == null || holder.getAdapterPosition() >= items.size()) {
                return;
            }
            Country country = (Country) items.get(holder.getAdapterPosition());
            countryHolder.nameView.setText(country.getName());
            // Appending an empty string turns the numeric ISD code into text.
            countryHolder.codeView.setText(country.getIsdCode() + "");

            Glide.with(this.context)
                    .load(country.getIconUrl())
                    .into(((CountryHolder) holder).flagView);

        } else if (holder instanceof FilterGroup) {
            if (items == null) return;
            // Starting from -1, binds with a three-color array step 0, 1, 2, 0; the bounds check
            // also resets a negative value set from outside.
            colorIndex++;
            if (colorIndex >= colorArray.length() || colorIndex < 0) {
                colorIndex = 0;
            }
            filterItemHolder = ((FilterGroup) holder);
            filterItemHolder.titleText.setText(((Filter.FilterItem) items.get(holder.getAdapterPosition())).getTitle());
            Filter.FilterItem fItem = (Filter.FilterItem) items.get(holder.getAdapterPosition());
            filterItemHolder.checkIcon.setChecked(fItem.getIsSelected());
            // raw drawable ids: selected and unselected row backgrounds
            if (fItem.getIsSelected()) {
                filterItemHolder.borderLayout.setBackgroundResource(2131230903);
            } else {
                filterItemHolder.borderLayout.setBackgroundResource(2131230907);
            }
            // The icon is hidden when the item's image path is null or empty.
            if (fItem.getImage() == null || fItem.getImage().length() < 1)
                filterItemHolder.icon.setVisibility(View.GONE);
        } else if (holder instanceof ContentFilterHolder) {
            partnerHolder = ((ContentFilterHolder) holder);
            // Partner rows may hold any of three item types, and each fills the shared selected
            // fields. Data uses its image URL as is; the other two go through
            // OttSdkBridge.getImagePath, which needs context to be an Activity.
            if (items.get(holder.getAdapterPosition()) instanceof ContentFilterWithImage.Data) {
                ContentFilterWithImage.Data item = (ContentFilterWithImage.Data) items.get(holder.getAdapterPosition());
                selectedName = item.name;
                selectedImageUrl = item.imageUrl;
                selectedState = item.isSelected();
                partnerDefault = item.defaultSelection;


            }

            if (items.get(holder.getAdapterPosition()) instanceof ContentFilterWithImage.SubscribedPartner) {
                ContentFilterWithImage.SubscribedPartner item = (ContentFilterWithImage.SubscribedPartner) items.get(holder.getAdapterPosition());
                selectedName = item.name;
                selectedImageUrl = OttSdkBridge.getImagePath((Activity) context, item.imageUrl);
                selectedState = item.isSelected();
                partnerDefault = item.defaultSelection;

            }

            if (items.get(holder.getAdapterPosition()) instanceof ContentFilterWithImage.OtherPartner) {
                ContentFilterWithImage.OtherPartner item = (ContentFilterWithImage.OtherPartner) items.get(holder.getAdapterPosition());
                selectedName = item.name;
                selectedImageUrl = OttSdkBridge.getImagePath((Activity) context, item.imageUrl);
                selectedState = item.isSelected();
                partnerDefault = item.defaultSelection;

            }

            partnerHolder.titleView.setText(selectedName);
            // The listener is installed before the setChecked calls below, so those calls also
            // fire it and recolor the title, white when checked and gray when not, in step with
            // the explicit colors set here.
            setCheckListener(partnerHolder.titleView, partnerHolder.checkBox);

            // Placeholder and error both show the default square image; thumbnail(0.1f) first
            // shows a tenth-size version.
            Glide.with(this.context)
                    .load(selectedImageUrl)
                    .placeholder(com.evberen.scope.R.drawable.default_square_image)
                    .error(com.evberen.scope.R.drawable.default_square_image)
                    .thumbnail(0.1f)
                    .into(partnerHolder.iconView);

            selectedContent = AppPrefs.getInstance(context).getString("pref_key_filter_selected_content");
            if (multiSelect) {
                if (selectedContent.isEmpty()) {
                    if (forceChecked) {
                        partnerHolder.checkBox.setChecked(selectedState);
                        if (selectedState) {
                            partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.white));
                        } else {
                            partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.gray));
                        }

                    } else {
                        // Default partners are marked selected in their model, whichever of the
                        // three types it is, so the choice stays in items.
                        if (partnerDefault) {
                            if (items.get(holder.getAdapterPosition()) instanceof ContentFilterWithImage.Data) {
                                ContentFilterWithImage.Data item = (ContentFilterWithImage.Data) items.get(holder.getAdapterPosition());
                                item.setSelected(true);

                            }
                            if (items.get(holder.getAdapterPosition()) instanceof ContentFilterWithImage.SubscribedPartner) {
                                ContentFilterWithImage.SubscribedPartner item = (ContentFilterWithImage.SubscribedPartner) items.get(holder.getAdapterPosition());
                                item.setSelected(true);

                            }

                            if (items.get(holder.getAdapterPosition()) instanceof ContentFilterWithImage.OtherPartner) {
                                ContentFilterWithImage.OtherPartner item = (ContentFilterWithImage.OtherPartner) items.get(holder.getAdapterPosition());
                                item.setSelected(true);

                            }

                            partnerHolder.checkBox.setChecked(true);
                            partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.white));

                        } else {
                            partnerHolder.checkBox.setChecked(false);
                            partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.gray));

                        }

                    }
                } else {
                    partnerHolder.checkBox.setChecked(selectedState);
                    if (selectedState) {
                        partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.white));
                    } else {
                        partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.gray));
                    }
                }
            } else {
                // Single select: the title color and the box both follow the item's selected flag.
                if (selectedState) {
                    partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.white));
                    if (forceChecked) {
                        partnerHolder.checkBox.setChecked(selectedState);
                    } else {
                        partnerHolder.checkBox.setChecked(true);
                    }

                } else {
                    partnerHolder.titleView.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.gray));
                    if (forceChecked) {
                        partnerHolder.checkBox.setChecked(selectedState);
                    } else {
                        partnerHolder.checkBox.setChecked(false);
                    }

                }


            }
            // Same toggle and callback as content filter rows; the position is read at tap time.
            partnerHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceChecked = false;
                    if (multiSelect) {
                        filterListener.onFilterItemClick(holder.getAdapterPosition(), items, selectedPosition, multiSelect);
                    } else {
                        if (holder.getAdapterPosition() == selectedPosition) {
                            selectedPosition = -1;
                        } else {
                            selectedPosition = holder.getAdapterPosition();
                        }
                        filterListener.onFilterItemClick(holder.getAdapterPosition(), items, selectedPosition, multiSelect);
                    }
                }
            });

        } else if (holder instanceof EpgFilterHolder) {
            epgFilterHolder = ((EpgFilterHolder) holder);
            Filter.FilterItem data = (Filter.FilterItem) items.get(holder.getAdapterPosition());
            epgFilterHolder.languageText.setText(data.getTitle());
            epgFilterHolder.checkBox.setChecked(data.getIsSelected());
            // The checkbox carries its model item as a tag, so a handler holding only the view can
            // reach the item.
            epgFilterHolder.checkBox.setTag(items.get(holder.getAdapterPosition()));

        } else if (holder instanceof EpgTabHolder) {
            epgTabHolder = ((EpgTabHolder) holder);
            // The tab at headerPosition gets the highlight background and every other tab the
            // normal one.
            if (headerPosition == holder.getAdapterPosition()) {
                epgTabHolder.spinnerText.setBackgroundColor(context.getResources().getColor(com.evberen.scope.R.color.read_more_less_color));
            } else {
                epgTabHolder.spinnerText.setBackgroundColor(context.getResources().getColor(com.evberen.scope.R.color.spinnner_text_bg));
            }
            EPG.EPGTab data = (EPG.EPGTab) items.get(holder.getAdapterPosition());
            // Example: subtitle "Mon" and title "12" give "Mon,12".
            epgTabHolder.spinnerText.setText(data.getSubtitle() + "," + data.getTitle());

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (screenType) {
            case ACTIVE_PACKAGES:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.active_package_item, viewGroup, false);
                holder = new ActivePackageViewHolder(currentView, countryListener, items);
                break;
            case TRANSACTIONS:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.transaction_item, viewGroup, false);
                holder = new TransactionViewHolder(currentView, countryListener, items);
                break;
            case SHOW_COUNTRIES:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.country_item, viewGroup, false);
                holder = new CountryHolder(currentView, countryListener, items);
                break;
            case VIEW_FILTERS:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.item_filter, viewGroup, false);
                holder = new FilterGroup(currentView, countryListener, items);
                break;
            case FILTER:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.item_content_filter, viewGroup, false);
                holder = new FilterBorderHolder(currentView);
                break;
            case VIEW_LANGUAGES:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.lang_item, viewGroup, false);
                holder = new LanguageHolder(currentView, countryListener, items);
                break;
            case FILTER_CONTENT:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.new_item_content_filter, viewGroup, false);
                holder = new ContentFilterHolder(currentView);
                break;

            case EPG_FILTERS:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.lang_item, viewGroup, false);
                holder = new EpgFilterHolder(currentView, countryListener, items);
                break;
            case VIEW_EPGDATES:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.item_customspinnerview, viewGroup, false);
                holder = new EpgTabHolder(currentView, countryListener, items);
                break;
            case PAYMENTS:
                currentView = LayoutInflater.from(viewGroup.getContext()).inflate(com.evberen.scope.R.layout.package_item, viewGroup, false);
                holder = new LanguagePackViewHolder(currentView, paymentListener, items, headerPosition);

        }
        return holder;

    }

    /**
     * Keeps a title's color in step with its checkbox for user and programmatic changes alike.
     */
    private void setCheckListener(TextView tv,
                                  CheckBox chkBox) {
        chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    tv.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.white));
                } else {
                    tv.setTextColor(ContextCompat.getColor(context, com.evberen.scope.R.color.gray));
                }
            }
        });


    }

    /**
     * Same as the three-argument constructor, plus the single- or multi-select mode used by filter
     * rows.
     */
    public MultiViewAdapter(Context context, ScreenType viewType, List items, boolean multiSelect) {
        this.context = context;
        this.screenType = viewType;
        this.items.addAll(items);
        this.multiSelect = multiSelect;
        this.allItems.addAll(items);
        if (viewType.equals(ScreenType.VIEW_FILTERS)) {
            colorArray = context.getResources().obtainTypedArray(com.evberen.scope.R.array.filter_colors);
        }
    }

    /**
     * For EPG tabs: sets the highlighted position but fills neither allItems nor colorArray.
     */
    public MultiViewAdapter(Context context, ScreenType type, List src, int pos) {
        this.context = context;
        this.screenType = type;
        this.items.addAll(src);
        this.headerPosition = pos;
    }

    /**
     * Only a Filter source adds rows, namely its filter items; any other object leaves the list
     * empty, and allItems stays empty either way.
     */
    public MultiViewAdapter(Context context, ScreenType viewType, Object src, boolean showAll) {
        this.context = context;
        this.screenType = viewType;
        if (src instanceof Filter) {
            items.addAll(((Filter) src).getFilterItems());
            source = ((Filter) src);
        }
        this.showAll = showAll;
        if (viewType.equals(ScreenType.VIEW_FILTERS)) {
            colorArray = context.getResources().obtainTypedArray(com.evberen.scope.R.array.filter_colors);
        }
    }

    public EpgFilterHolder getEpgFilterHolder() {
        return epgFilterHolder;
    }

    /**
     * Each call builds a new Filter; per android.widget.Filter, performFiltering runs on a worker
     * thread and publishResults on the main thread.
     */
    public android.widget.Filter getFilter() {
        return new android.widget.Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                List result = items;

                // An empty query restores the full list; a non-empty query narrows only the
                // country screen, and every other screen keeps items as it is.
                if (query.isEmpty()) {
                    result = allItems;
                } else {

                    if (screenType == ScreenType.SHOW_COUNTRIES) {
                        List<Country> filteredContents = new ArrayList<>();
                        for (Object entry : allItems) {
                            Country row = (Country) entry;
                            // match on country name, country code or ISD code prefix
                            Logger2.log("COUNTRIES FILTER", "Name : " + row.getName() + " querystring : " + query.toLowerCase() + " code : " + row.getCode());
                            // Case-insensitive prefix match on name, code or ISD code: a row named
                            // "Norway" matches "no", and an ISD code 47 matches "4".
                            if (row.getName().toLowerCase().startsWith(query.toLowerCase()) || (row.getCode() + "").toLowerCase().startsWith(query.toLowerCase()) || (row.getIsdCode() + "").toLowerCase().startsWith(query.toLowerCase())) {
                                filteredContents.add(row);
                            }
                        }

                        result = filteredContents;
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The reference itself is replaced, so items becomes allItems or the new filtered
                // list, not a copy of either.
                items = (List) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    public FilterGroup getFilterItemHolder() {
        return filterItemHolder;
    }

    public LanguageHolder getLanguageHolder() {
        return languageHolder;
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, items.
        return items.size();
    }

    public void setFilterListener(FilterItemClickListener listener) {
        this.filterListener = listener;
    }

    public void setCountryListener(CountryListener listener) {
        this.countryListener = listener;
    }

    /**
     * Read at the next bind; this setter does not redraw by itself.
     */
    public void setForceChecked(boolean forceChecked) {
        this.forceChecked = forceChecked;
    }

    /**
     * Read at the next bind of an EPG tab; no redraw is triggered here.
     */
    public void setHeaderPosition(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    public class ContentFilterHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView titleView;
        public ImageView iconView;


        public ContentFilterHolder(@NonNull View v) {
            super(v);
            this.checkBox = v.findViewById(com.evberen.scope.R.id.tvFilterCotent);
            this.titleView = v.findViewById(com.evberen.scope.R.id.tvFilterTitle);
            this.iconView = v.findViewById(com.evberen.scope.R.id.ivFilterIcon);
        }
    }

    /**
     * Country row; a tap reports its position and the item at that position.
     */
    public class CountryHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView codeView;
        ImageView flagView;

        public CountryHolder(@NonNull View v, CountryListener listener, List objects) {
            super(v);

            this.nameView = v.findViewById(com.evberen.scope.R.id.countryNameTV);
            this.codeView = v.findViewById(com.evberen.scope.R.id.countrycodeTV);
            this.flagView = v.findViewById(com.evberen.scope.R.id.flagImageView);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps while the row has no position, such as during removal.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reads the adapter's current items field, so after filtering it returns the
                    // filtered list's entry, not one from the constructor's objects list.
                    listener.onItemSelected(getAdapterPosition(), items.get(getAdapterPosition()));
                }
            });
        }
    }

    public class FilterBorderHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public LinearLayout borderLayout;

        public FilterBorderHolder(@NonNull View v) {
            super(v);
            this.checkBox = v.findViewById(com.evberen.scope.R.id.tvFilterCotent);
            this.borderLayout = v.findViewById(com.evberen.scope.R.id.filter_borderlayout);
        }


    }
}
