/*
 * Binds a live program card: program image, channel icon, optional partner logo and show name.
 * Each holder finds its views once, sets fonts, hides the marker badge and chooses a width by row
 * type. bind then loads the images through Glide and attaches the click listener, and unbind
 * removes it. The holder's context must be an Activity, since the image paths are resolved through
 * OttSdkBridge with that cast.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;

import java.util.List;

import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;
import sections.SectionInfo;

public class LiveModel extends EpoxyModelWithHolder<LiveModel.LiveModelHolder> {

    /**
     * Must be non-null before a click, as onClick calls it directly.
     */
    public CardClickListener callBacks;
    public Card data;
    public SectionInfo sectionNamePosition;
    /**
     * Passed to the holder at creation; only VIEW_TYPE_PRIMARY selects the wider live_item_width.
     */
    public int parentViewType;
    public int position;

    /**
     * Sends the card and position. Missing section info is sent as name "" and section position 0.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (sectionNamePosition != null){
                callBacks.onItemSelected(data, position, sectionNamePosition.getSectionName(), sectionNamePosition.getSectionPosition());
            }else{
                callBacks.onItemSelected(data, position, "", 0);
            }
        }
    };

    @Override
    public void bind(LiveModelHolder holder) {


        // The cast throws if the view's context is not an Activity. The program image has a
        // placeholder but no error drawable.
        Glide.with(holder.rootView.getContext()).load(OttSdkBridge.getImagePath((Activity) holder.rootView.getContext(), data.getDisplay().getImageUrl()))
                .placeholder(R.drawable.default_img).into(holder.programImage);


        // The channel icon comes from the card's parent icon. default_square_image is shown both
        // while loading and on failure.
        Glide.with(holder.rootView.getContext()).load(OttSdkBridge.getImagePath((Activity) holder.rootView.getContext(), data.getDisplay().getParentIcon()))
                .placeholder(R.drawable.default_square_image).error(R.drawable.default_square_image)
                .into(holder.channelIcon);

        // Only the first network entry supplies the partner logo. A null or empty list, or a null
        // first entry, leaves partnerIcon empty.
        Glide.with(holder.rootView.getContext()).clear(holder.partnerIcon);
        // Cancelling any pending load and dropping the drawable keeps a reused holder from showing
        // an earlier card's logo, even one that loads late.
        holder.partnerIcon.setImageDrawable(null);
        if(data.getmNetworkInfo() != null) {
            List<NetworkInfo> network = data.getmNetworkInfo();
            if (network != null && !network.isEmpty()) {
                if(network.get(0)!= null)
                    CardHelper.setPartnerLogo(holder.rootView.getContext(), holder.partnerIcon, network.get(0));
            }
        }

        // The listener is set again on every bind, because unbind clears it.
        holder.rootView.setOnClickListener(clickListener);
        holder.showName.setText(data.getDisplay().getTitle());
    }

    /**
     * Does not compare with the earlier model; always a full rebind.
     */
    @Override
    public void bind(LiveModelHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    @Override
    protected LiveModelHolder createNewHolder(ViewParent parent) {
        return new LiveModel.LiveModelHolder(parentViewType);
    }

    @Override public void onViewAttachedToWindow(LiveModel.LiveModelHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Clears the listener so a recycled view no longer calls back for this model.
     */
    @Override public void unbind(LiveModel.LiveModelHolder holder) {
        holder.rootView.setOnClickListener(null);
    }

    @Override protected int getDefaultLayout() {
        return R.layout.livemodel;
    }

    /**
     * A static nested class, so holders keep no link to a model.
     */
    public static class LiveModelHolder extends EpoxyHolder {
        View rootView;
        ImageView programImage, partnerIcon, channelIcon;
        TextView showName, premiumText, markerBadge;
        int parentViewType;

        public LiveModelHolder(int parentViewType) {
            this.parentViewType = parentViewType;
        }

        @Override
        protected void bindView(View rootView) {

            // rootView is the thumbnail_container1 child. Clicks attach to it and its width is set
            // below.
            this.rootView = rootView.findViewById(R.id.thumbnail_container1);
            programImage = (ImageView) rootView.findViewById(R.id.programImageView);
            partnerIcon = (ImageView) rootView.findViewById(R.id.partner_icon);
            channelIcon = (ImageView) rootView.findViewById(R.id.channelIconImageView);
            showName = (TextView) rootView.findViewById(R.id.showNameTextView);
            premiumText = (TextView) rootView.findViewById(R.id.premiumtextview);

            // showName uses Lato Regular; premiumText uses Lato Italic without a style argument.
            Typeface mFontType1 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            showName.setTypeface(mFontType1, Typeface.NORMAL);

            Typeface mFontType2 = Typeface.createFromAsset
                    (rootView.getContext().getAssets(), "fonts/Lato-Italic.ttf");
            premiumText.setTypeface(mFontType2);
            showName.setTypeface(mFontType1, Typeface.NORMAL);

            // Hidden once per holder; bind never touches markerBadge, so it stays hidden.
            markerBadge = rootView.findViewById(R.id.marker_badge);
            markerBadge.setVisibility(View.GONE);

            // Width is set once per holder: live_item_width for the primary row,
            // live_item_width_player for any other.
            if (parentViewType == AppKeys.VIEW_TYPE_PRIMARY) {
                this.rootView.getLayoutParams().width = rootView.getResources().getDimensionPixelSize(R.dimen.live_item_width);
            } else {
                this.rootView.getLayoutParams().width = rootView.getResources().getDimensionPixelSize(R.dimen.live_item_width_player);
            }
        }
    }
}
