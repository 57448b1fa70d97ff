/*
 * Builds Epoxy list models for cards and for purchase items. createPosterModel maps a card's type
 * string to a PosterType and from that to a model class, where several types pick a different
 * class when the parent view type isn't VIEW_TYPE_PRIMARY; it then fills the model with the card,
 * listener, position, section info and an id equal to the position. createPosterModels calls it
 * once per card in list order, and createPurchaseModels builds purchase models the same way from
 * purchase items. The single instance comes from getInstance and holds no other state, so calls
 * don't depend on each other.
 */
package app.utils;

import app.cards.BandPosterModelGenerated;
import app.cards.ButtonPosterModel;
import app.cards.CirclePosterModel;
import app.cards.ContentPosterGeneratedModel;
import app.cards.EnlargedPosterModel2;
import app.cards.GamePosterModelGenerated;
import app.cards.IconPosterCircleModelGenerated;
import app.cards.IconPosterModelGenerated;
import app.cards.InfoPosterModel;
import app.cards.LiveModel;
import app.cards.NetworkPosterModelGenerated;
import app.cards.NpsPosterModel;
import app.cards.PartnerPosterModel;
import app.cards.PinupPosterModel;
import app.cards.PlayerPosterModel;
import app.cards.PurchaseItemGeneratedModel;
import app.cards.RollerPosterModel;
import app.cards.SearchPosterModelGenerated;
import app.cards.SheetPosterModelGenerated;
import app.cards.SquarePosterModel;
import callbacks.CardClickListener;
import com.evberen.ott.enums.PosterType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ottsdk.model.Card;
import sections.SectionInfo;

import java.util.ArrayList;
import java.util.List;

public class PosterModelFactory {
    /**
     * Null until the first getInstance call; from then on every call returns this same object.
     */
    private static PosterModelFactory instance;

    public static PosterModelFactory getInstance() {
        if (instance == null)
            instance = new PosterModelFactory();
        return instance;
    }

    /**
     * Returns a raw List of PurchaseItemGeneratedModel, one per item in input order; an empty list
     * gives an empty result and a null list throws on items.size(). The screenType argument is
     * stored as cardPosition for every model, while position holds the loop index.
     */
    public List createPurchaseModels(final List<PaymentsFragment.PurchaseItem> items,final int screenType, int viewType, final boolean isPackSubscribed, CardClickListener listener) {

        List<PurchaseItemGeneratedModel> models = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final PurchaseItemGeneratedModel model = new PurchaseItemGeneratedModel();
            model.item = items.get(i);
            model.cardPosition = screenType;
            // The Epoxy id is the index, so ids run 0 to n-1 and repeat across separate calls;
            // models from two calls placed in one list would share ids.
            model.id(i);
            model.parentViewType = viewType;
            model.callbacks = listener;
            model.position = i;
            // subscribed is read from each item, whereas isPackSubscribed below is one value
            // copied into every model of the call.
            model.isSubscribed = ((PaymentsFragment.PurchaseItem) items.get(i)).subscribed;
            model.isPackSubscribed = isPackSubscribed;
            models.add(model);
        }
        return models;
    }

    /**
     * Picks and fills one model for a single card. viewT decides the class for content, live,
     * overlay, movie-recommendation, roller, actor, sheet and pinup cards; every other type only
     * stores it on the model. popularSection is stored for NPS, box, enlarged, game, roller and
     * actor at view types 0 or 1, and sheet at view type 0.
     */
    public com.airbnb.epoxy.EpoxyModelWithHolder createPosterModel(int viewT, CardClickListener listener, Card card, int position, SectionInfo sectionInfo, boolean popularSection) {
        // The card's type string is mapped to the enum here; a null result would make the switch
        // throw NullPointerException, while an enum value without its own case goes to default.
        final PosterType posterType = PosterType.getPosterType(card.getCardType());
        switch (posterType) {
            // NPS cards use NpsPosterModel at every view type.
            case NPS_POSTER: {
                NpsPosterModel npsPosterModel = new NpsPosterModel();
                // Every branch uses the position as the Epoxy id, so ids are unique only within
                // one list of cards.
                npsPosterModel.id((long) position);
                npsPosterModel.viewType = viewT;
                npsPosterModel.card = card;
                npsPosterModel.callbacks = listener;
                npsPosterModel.position = position;
                npsPosterModel.sectionInfo = sectionInfo;
                npsPosterModel.popularSection = popularSection;
                return npsPosterModel;
            }

            // Box cards reuse the sheet model at every view type, unlike SHEET_POSTER, which
            // switches to the search model away from primary.
            case BOX_POSTER: {
                SheetPosterModelGenerated sheetPoster = new SheetPosterModelGenerated();
                sheetPoster.id((long) position);
                sheetPoster.parentViewType = viewT;
                sheetPoster.data = card;
                sheetPoster.callBacks = listener;
                sheetPoster.position = position;
                sheetPoster.sectionNamePosition = sectionInfo;
                sheetPoster.popularSection = popularSection;
                return sheetPoster;
            }

            case ENLARGED_POSTER: {
                final EnlargedPosterModel2 model = new EnlargedPosterModel2();
                model.id((long) position);
                model.viewType = viewT;
                model.card = card;
                model.callbacks = listener;
                model.position = position;
                model.sectionInfo = sectionInfo;
                // popularSection is stored as isSelected here, the only case that stores it under
                // that field.
                model.isSelected = popularSection;
                return model;
            }
            case ICON_POSTER:
            case CHANNEL_POSTER: {
                // Compared ignoring case, so "Circle" and "CIRCLE" both pick the circle model; any
                // other layout value gets IconPosterModelGenerated.
                if (card.getDisplay().getLayout().equalsIgnoreCase("circle")) {
                    IconPosterCircleModelGenerated iconCirclePoster = new IconPosterCircleModelGenerated();
                    iconCirclePoster.id((long) position);
                    iconCirclePoster.parentViewType = viewT;
                    iconCirclePoster.data = card;
                    iconCirclePoster.callBacks = listener;
                    iconCirclePoster.position = position;
                    iconCirclePoster.sectionNamePosition = sectionInfo;
                    return iconCirclePoster;
                }
                IconPosterModelGenerated iconPoster = new IconPosterModelGenerated();
                iconPoster.id((long) position);
                iconPoster.parentViewType = viewT;
                iconPoster.data = card;
                iconPoster.callBacks = listener;
                iconPoster.position = position;
                iconPoster.sectionNamePosition = sectionInfo;
                return iconPoster;
            }
            // Builds the same model with the same fields as the default branch, so network cards
            // and unlisted types look alike.
            case NETWORK_POSTER: {
                NetworkPosterModelGenerated networkPoster = new NetworkPosterModelGenerated();
                networkPoster.id((long) position);
                networkPoster.parentViewType = viewT;
                networkPoster.card = card;
                networkPoster.callbacks = listener;
                networkPoster.position = position;
                networkPoster.sectionNamePosition = sectionInfo;
                return networkPoster;
            }
            case CONTENT_POSTER: {
                // Worked case: viewT 0 gives ContentPosterGeneratedModel; 1, 2 or 3 give
                // PlayerPosterModel tagged with CONTENT_POSTER's value in posterType.
                if (viewT == AppKeys.VIEW_TYPE_PRIMARY) {
                    ContentPosterGeneratedModel contentPosterModel = new ContentPosterGeneratedModel();
                    contentPosterModel.id((long) position);
                    contentPosterModel.viewType = viewT;
                    contentPosterModel.card = card;
                    contentPosterModel.callbacks = listener;
                    contentPosterModel.position = position;
                    contentPosterModel.sectionInfo = sectionInfo;
                    contentPosterModel.posterType = PosterType.CONTENT_POSTER.getValue();
                    return contentPosterModel;
                } else {
                    PlayerPosterModel player = new PlayerPosterModel();
                    player.id((long) position);
                    player.card = card;
                    player.viewType = viewT;
                    player.callbacks = listener;
                    player.position = position;
                    player.sectionName = sectionInfo;
                    player.posterType = PosterType.CONTENT_POSTER.getValue();
                    return player;
                }
            }
            case LIVE_POSTER: {
                // Primary uses LiveModel; any other view type uses the player model tagged with
                // LIVE_POSTER's value.
                if (viewT == AppKeys.VIEW_TYPE_PRIMARY) {
                    LiveModel livePoster = new LiveModel();
                    livePoster.id((long) position);
                    livePoster.parentViewType = viewT;
                    livePoster.data = card;
                    livePoster.sectionNamePosition = sectionInfo;
                    livePoster.callBacks = listener;
                    livePoster.position = position;
                    return livePoster;
                } else {
                    PlayerPosterModel player = new PlayerPosterModel();
                    player.id((long) position);
                    player.card = card;
                    player.viewType = viewT;
                    player.callbacks = listener;
                    player.position = position;
                    player.sectionName = sectionInfo;
                    player.posterType = PosterType.LIVE_POSTER.getValue();
                    return player;
                }
            }

            case OVERLAY_POSTER:
            case MOVIE_RECOMMENDATIONS_POSTER: {
                // Primary reuses the live model exactly as LIVE_POSTER does; other view types get
                // the search model instead of the player model.
                if (viewT == AppKeys.VIEW_TYPE_PRIMARY) {
                    LiveModel livePoster = new LiveModel();
                    livePoster.id((long) position);
                    livePoster.parentViewType = viewT;
                    livePoster.data = card;
                    livePoster.sectionNamePosition = sectionInfo;
                    livePoster.callBacks = listener;
                    livePoster.position = position;
                    return livePoster;
                } else {
                    SearchPosterModelGenerated searchPosterModel = new SearchPosterModelGenerated();
                    searchPosterModel.id((long) position);
                    searchPosterModel.data = card;
                    searchPosterModel.parentViewType = viewT;
                    searchPosterModel.callBacks = listener;
                    searchPosterModel.position = position;
                    searchPosterModel.sectionNamePosition = sectionInfo;
                    return searchPosterModel;
                }
            }

            // Common cards get the search model at every view type.
            case COMMON_POSTER: {
                SearchPosterModelGenerated searchPosterModel = new SearchPosterModelGenerated();
                searchPosterModel.id((long) position);
                searchPosterModel.data = card;
                searchPosterModel.parentViewType = viewT;
                searchPosterModel.callBacks = listener;
                searchPosterModel.position = position;
                searchPosterModel.sectionNamePosition = sectionInfo;
                return searchPosterModel;
            }

            case ROLLER_POSTER:
            case ACTOR_POSTER: {

                // Roller and actor cards stay on RollerPosterModel for view types 0 and 1; any
                // other value, such as 2 or 3, switches to the player model.
                if(viewT == AppKeys.VIEW_TYPE_PRIMARY||viewT == AppKeys.VIEW_TYPE_SECONDARY){
                    RollerPosterModel rollerPoster = new RollerPosterModel();
                    rollerPoster.id((long) position);
                    rollerPoster.sectionNamePosition = sectionInfo;
                    rollerPoster.parentViewType = viewT;
                    rollerPoster.card = card;
                    rollerPoster.callBacks = listener;
                    rollerPoster.position = position;
                    rollerPoster.popularSection = popularSection;
                    return rollerPoster;
                }else {
                    PlayerPosterModel player = new PlayerPosterModel();
                    player.id((long) position);
                    player.sectionName = sectionInfo;
                    player.viewType = viewT;
                    player.card = card;
                    player.callbacks = listener;
                    player.position = position;
                    // Substring test on the raw type string, so posterType is set only when that
                    // string contains ROLLER_POSTER's value; otherwise it keeps the model's
                    // default.
                    if(card.getCardType().contains(PosterType.ROLLER_POSTER.getValue())){
                        player.posterType = PosterType.ROLLER_POSTER.getValue();
                    }
                    return player;
                }
            }

            case SHEET_POSTER: {
                // Example: a sheet card at view type 1 becomes a SearchPosterModelGenerated rather
                // than a sheet model.
                if (viewT == AppKeys.VIEW_TYPE_PRIMARY) {
                    SheetPosterModelGenerated sheetPoster = new SheetPosterModelGenerated();
                    sheetPoster.id((long) position);
                    sheetPoster.parentViewType = viewT;
                    sheetPoster.data = card;
                    sheetPoster.callBacks = listener;
                    sheetPoster.position = position;
                    sheetPoster.sectionNamePosition = sectionInfo;
                    sheetPoster.popularSection = popularSection;
                    return sheetPoster;
                } else {
                    SearchPosterModelGenerated searchPosterModel = new SearchPosterModelGenerated();
                    searchPosterModel.id((long) position);
                    searchPosterModel.data = card;
                    searchPosterModel.parentViewType = viewT;
                    searchPosterModel.callBacks = listener;
                    searchPosterModel.position = position;
                    return searchPosterModel;
                }
            }

            case PINUP_POSTER: {

                // Primary gives PinupPosterModel; other view types give the player model tagged
                // with PINUP_POSTER's value.
                if (viewT == AppKeys.VIEW_TYPE_PRIMARY) {
                    PinupPosterModel pinupPoster = new PinupPosterModel();
                    pinupPoster.id((long) position);
                    pinupPoster.card = card;
                    pinupPoster.parentViewType = viewT;
                    pinupPoster.callbacks = listener;
                    pinupPoster.position = position;
                    pinupPoster.sectionNamePosition = sectionInfo;
                    return pinupPoster;
                } else {
                    PlayerPosterModel player = new PlayerPosterModel();
                    player.id((long) position);
                    player.card = card;
                    player.viewType = viewT;
                    player.position = position;
                    player.callbacks = listener;
                    player.sectionName = sectionInfo;
                    player.posterType = PosterType.PINUP_POSTER.getValue();
                    return player;
                }

            }

            // Square, circle, info, button and band cards each map to one model class whatever
            // viewT is; the view type is only stored.
            case SQUARE_POSTER: {
                SquarePosterModel squarePoster = new SquarePosterModel();
                squarePoster.id((long) position);
                squarePoster.parentViewType = viewT;
                squarePoster.data = card;
                squarePoster.callBacks = listener;
                squarePoster.position = position;
                squarePoster.sectionNamePosition = sectionInfo;
                return squarePoster;
            }

            case CIRCLE_POSTER: {
                CirclePosterModel circlePoster = new CirclePosterModel();
                circlePoster.id((long) position);
                circlePoster.parentViewType = viewT;
                circlePoster.card = card;
                circlePoster.callbacks = listener;
                circlePoster.position = position;
                circlePoster.sectionNamePosition = sectionInfo;
                return circlePoster;
            }

            case INFO_POSTER: {
                InfoPosterModel infoPoster = new InfoPosterModel();
                infoPoster.id((long) position);
                infoPoster.parentViewType = viewT;
                infoPoster.data = card;
                infoPoster.sectionNamePosition = sectionInfo;
                infoPoster.callBacks = listener;
                infoPoster.position = position;
                return infoPoster;
            }

            case BUTTON_POSTER: {
                ButtonPosterModel buttonPoster = new ButtonPosterModel();
                buttonPoster.id((long) position);
                buttonPoster.parentViewType = viewT;
                buttonPoster.card = card;
                buttonPoster.callbacks = listener;
                buttonPoster.position = position;
                buttonPoster.sectionNamePosition = sectionInfo;
                return buttonPoster;
            }

            case BAND_POSTER: {
                BandPosterModelGenerated bandPoster = new BandPosterModelGenerated();
                bandPoster.id((long) position);
                bandPoster.parentViewType = viewT;
                bandPoster.card = card;
                bandPoster.callbacks = listener;
                bandPoster.position = position;
                bandPoster.sectionNamePosition = sectionInfo;
                return bandPoster;
            }

            // Game cards carry popularSection, like NPS and box cards.
            case GAME_POSTER: {
                final GamePosterModelGenerated model = new GamePosterModelGenerated();
                model.id((long) position);
                model.parentViewType = viewT;
                model.data = card;
                model.callBacks = listener;
                model.position = position;
                model.sectionNamePosition = sectionInfo;
                model.popularSection = popularSection;
                return model;

            }

            // Partner models receive only the card, listener, view type and position.
            case PARTNER_POSTER: {
                PartnerPosterModel partnerPoster = new PartnerPosterModel();
                partnerPoster.id((long) position);
                partnerPoster.parentViewType = viewT;
                partnerPoster.card = card;
                partnerPoster.callbacks = listener;
                partnerPoster.position = position;
                return partnerPoster;
            }

            // Any PosterType without its own case lands here and gets the network model, so a type
            // that should render differently needs its own case above.
            default: {
                NetworkPosterModelGenerated networkPoster = new NetworkPosterModelGenerated();
                networkPoster.id((long) position);
                networkPoster.parentViewType = viewT;
                networkPoster.card = card;
                networkPoster.callbacks = listener;
                networkPoster.position = position;
                networkPoster.sectionNamePosition = sectionInfo;
                return networkPoster;
            }
        }
    }

    /**
     * Calls createPosterModel once per card in list order with the list index as position, so the
     * result has the same size and order as cardlist. The tertiary argument is passed as viewT for
     * every card, and an empty list gives an empty result.
     */
    public List createPosterModels(List<Card> cardlist, int tertiary, CardClickListener listener, SectionInfo sectionInfo, boolean popularSection) {
        List<com.airbnb.epoxy.EpoxyModelWithHolder> models = new ArrayList<>();
        for (int i = 0; i < cardlist.size(); i++) {
            models.add(createPosterModel(tertiary, listener, cardlist.get(i), i, sectionInfo,popularSection));
        }
        return models;
    }

}
