package app.cards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callbacks.CardClickListener;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.scope.R;
import sections.SectionInfo;
import app.utils.AppKeys;
import app.utils.CardHelper;
import app.utils.OttSdkBridge;

import java.util.List;

/**
 * Epoxy model for a game poster card with its rank, badge, tag, seek and record markers.
 */
public class GamePosterModel extends EpoxyModelWithHolder<GamePosterModel.GamePosterHolder> {
    private String modelName = this.getClass().getSimpleName();

    /**
     * Bound to the card, index and section through the click listener; the generated equals and
     * hashCode compare it, so changing it after adding yields a different model.
     */
    public Card data;
    public SectionInfo sectionNamePosition;
    public int parentViewType;
    public int position;
    public boolean popularSection;

    public CardClickListener callBacks;

    /**
     * Reports the section name and position when sectionNamePosition is set, and otherwise an
     * empty name with section position 0.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(sectionNamePosition != null){
                callBacks.onItemSelected(data,position,sectionNamePosition.getSectionName(),sectionNamePosition.getSectionPosition());
            }else{
                callBacks.onItemSelected(data, position,"",0);
            }
        }
    };

    /**
     * Binds one card: it resets the marker views, then walks the markers in list order, so a later
     * marker of the same type overwrites an earlier one in the same view.
     */
    @SuppressLint("ResourceType")
    @Override
    public void bind(final GamePosterHolder holder) {

        // Marker views are reset on each bind because holders are reused; a view left visible by
        // an earlier card would otherwise show on this one.
        holder.i.setVisibility(View.INVISIBLE);
        holder.j.setVisibility(View.INVISIBLE);
        holder.n.setVisibility(View.GONE);
        holder.l.setVisibility(View.GONE);
        holder.k.setVisibility(View.INVISIBLE);

        // Only the first network entry sets the partner icon. A null or empty list, or a null
        // first entry, leaves the icon empty.
        Glide.with(holder.a.getContext()).clear(holder.c);
        holder.c.setImageDrawable(null);
        if(data != null && data.getmNetworkInfo() != null){
            List<NetworkInfo> network = data.getmNetworkInfo();
            if(network != null && !network.isEmpty() && network.get(0) != null){
                CardHelper.setPartnerIcon(holder.a.getContext(), holder.c, network.get(0));
            }
        }
        holder.f.setVisibility(View.GONE);
        holder.d.setVisibility(View.GONE);
        // Pulls the rank text up by the _20swdp dimension through a negative top margin; the
        // layout params must be RelativeLayout params, or the cast fails.
        RelativeLayout.LayoutParams paramsPeople = (RelativeLayout.LayoutParams) holder.g.getLayoutParams();
        paramsPeople.topMargin = -(int) holder.a.getContext()
                .getResources().getDimension(R.dimen._20swdp);
        for (int i = 0; i < data.getDisplay().getMarkers().size(); i++) {
            // The now_playing check looks at the value, not the marker type, and skips the badge,
            // tag and seek branches for that marker.
            if("now_playing".equalsIgnoreCase(data.getDisplay().getMarkers().get(i).getValue())){
                holder.l.setVisibility(View.VISIBLE);
            }else{
                if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("badge")) {
                    holder.i.setVisibility(View.VISIBLE);
                    CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.i, holder.a.getContext());
                } else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("tag")) {
                    holder.j.setVisibility(View.VISIBLE);
                    CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.j, holder.a.getContext());
                }else if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("seek")) {
                    holder.n.setVisibility(View.VISIBLE);
                    if(data.getDisplay().getMarkers().get(i).getValue() != null){
                        // The seek value is read as a fraction and scaled to percent, so "0.42"
                        // sets progress to 42. A value that is not numeric throws
                        // NumberFormatException.
                        holder.n.setProgress((int) (Double.parseDouble(data.getDisplay().getMarkers().get(i).getValue()) * 100));
                    }
                }
            }

            // Record and stoprecord markers are checked outside the now_playing branch, so they
            // apply even when the value is now_playing.
            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("record") || data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("stoprecord")) {
                CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.k, holder.a.getContext());
            }

            // Duration markers share the badge view, so whichever of badge or duration comes later
            // in the list wins.
            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("duration")) {
                holder.i.setVisibility(View.VISIBLE);
                CardHelper.applyMarker(data.getDisplay().getMarkers().get(i), holder.i, holder.a.getContext());
                if(data.getDisplay().getMarkers().get(i).getBgColor() != null){
                    // The background colour is stored without "#"; "FF0000" becomes "#FF0000". A
                    // value that is not valid hex throws IllegalArgumentException.
                    holder.i.setBackgroundColor(Color.parseColor("#"+data.getDisplay().getMarkers().get(i).getBgColor()));
                }
            }

            if (data.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("rank")) {
                // In popular sections the rank shows in f as it stands; elsewhere it shows in g
                // inside the ranking container d.
                if(popularSection){
                    holder.f.setVisibility(View.VISIBLE);
                    holder.d.setVisibility(View.GONE);
                    holder.f.setText(data.getDisplay().getMarkers().get(i).getValue());
                }else{
                    holder.d.setVisibility(View.VISIBLE);
                    holder.f.setVisibility(View.GONE);
                    String value = data.getDisplay().getMarkers().get(i).getValue();
                    // Single-character ranks are zero-padded, so "7" shows as "07" and "12" stays
                    // "12". A null value leaves the text empty.
                    if(value != null && value.length()==1){
                        value = "0"+data.getDisplay().getMarkers().get(i).getValue();
                    }
                    else {
                        value = data.getDisplay().getMarkers().get(i).getValue();
                    }
                    holder.g.setText(value);
                }
            }
        }
        // Set on every bind, so the record listener always targets the data and position of the
        // model currently bound.
        holder.k.setOnClickListener(v -> {
            onRecordClicked(holder, v);
        });
        // 2131231022 is the placeholder drawable resource id
        RequestBuilder<Drawable> glideRequest = Glide.with(holder.a.getContext())
                .load(OttSdkBridge.getImagePath((Activity) holder.a.getContext(), data.getDisplay().getImageUrl())).placeholder(2131231022);
        // The same drawable id is used as both the placeholder and the error image.
        glideRequest.error(2131231022).into(holder.b);
        holder.a.setOnClickListener(clickListener);
        holder.e.setText(data.getDisplay().getTitle());
        // An empty subtitle is hidden with INVISIBLE rather than GONE, which keeps its space in
        // the layout; a null subtitle throws.
        if (!data.getDisplay().getSubtitle1().isEmpty()) {
            holder.h.setVisibility(View.VISIBLE);
            holder.h.setText(data.getDisplay().getSubtitle1());
        } else {
            holder.h.setVisibility(View.INVISIBLE);
            holder.h.setText("");
        }
    }

    /**
     * The last argument passed to the listener is always 1.
     */
    private void onRecordClicked(GamePosterHolder holder, View v){
            callBacks.onSectionClick(data,position,holder.k,1);
    }

    /**
     * Rebinds in full and ignores the previous model, so no partial update is made.
     */
    @Override
    public void bind(final GamePosterHolder holder, EpoxyModel<?> previouslyBoundModel) {
        bind(holder);
    }

    @Override
    protected GamePosterHolder createNewHolder(ViewParent parent) {
        return new GamePosterHolder(parentViewType);
    }

    /**
     * Clears only the card click listener; the record listener on k stays attached.
     */
    @Override
    public void unbind(final GamePosterHolder holder) {
        holder.a.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.game_poster;
    }

    /**
     * The view type is kept in m because bindView sizes the views for VIEW_TYPE_PRIMARY cards.
     */
    public static class GamePosterHolder extends EpoxyHolder {
        View a;
        ImageView b, c;
        RelativeLayout d;
        TextView e, f, g, h, i, j, k, l;
        ProgressBar n;
        int m;

        public GamePosterHolder(int parentViewType) {
            this.m = parentViewType;
        }

        @Override
        protected void bindView(View itemView) {
            d = itemView.findViewById(R.id.rlRankingCard);
            f = itemView.findViewById(R.id.tvRaking);
            g = itemView.findViewById(R.id.tvRanking2);
            a = itemView.findViewById(R.id.thumbnail_container1);
            b = itemView.findViewById(R.id.poster_image);
            c = itemView.findViewById(R.id.partner_icon);
            e = itemView.findViewById(R.id.title);
            h = itemView.findViewById(R.id.sub_title);
            i = itemView.findViewById(R.id.marker_badge);
            j = itemView.findViewById(R.id.marker_tag);
            k = itemView.findViewById(R.id.marker_record);
            n = itemView.findViewById(R.id.marker_seek);
            l = itemView.findViewById(R.id.now_playing_marker);

            // The font is loaded from assets once per holder, not once per bind.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            e.setTypeface(typeface, Typeface.NORMAL);
            Typeface typeface1 = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            h.setTypeface(typeface1, Typeface.NORMAL);
            if(m == AppKeys.VIEW_TYPE_PRIMARY){
                a.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._150swdp);
                e.getLayoutParams().width = itemView.getResources().getDimensionPixelSize(R.dimen._150swdp);
                e.setGravity(Gravity.START);
            }
        }
    }
}
