/*
 * Names the poster layouts by string code and resolves a code to its layout, defaulting to the
 * content poster so callers always get a non-null type.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum PosterType {

    PINUP_POSTER("pinup_poster"),
    BAND_POSTER("band_poster"),
    CONTENT_POSTER("content_poster"),
    SHEET_POSTER("sheet_poster"),
    NPS_POSTER("nps_poster"),
    GAME_POSTER("game_poster"),
    ENLARGED_POSTER("enlarged_poster"),
    ROLLER_POSTER("roller_poster"),
    ACTOR_POSTER("actor_poster"),
    INFO_POSTER("info_poster"),
    BOX_POSTER("box_poster"),
    ICON_POSTER("icon_poster"),
    COMMON_POSTER("common_poster"),
    BANNER("banner"),
    BUTTON_POSTER("button_poster"),
    LIVE_POSTER("live_poster"),
    OVERLAY_POSTER("overlay_poster"),
    SQUARE_POSTER("square_poster"),
    CIRCLE_POSTER("circle_poster"),
    CHANNEL_POSTER("channel_poster"),
    NETWORK_POSTER("network_poster"),
    PARTNER_POSTER("partner_poster"),
    /**
     * Keyed as "movie_companion_poster", so a lookup with "movie_recommendations_poster" finds
     * nothing and falls back to CONTENT_POSTER.
     */
    MOVIE_RECOMMENDATIONS_POSTER("movie_companion_poster"),
    ;


    private static Map<String, PosterType> typesByValue = new HashMap<>();

    static {
        for (PosterType s : PosterType.values())
            typesByValue.put(s.getValue(), s);
    }

    /**
     * Never returns null: an unknown or null code, such as "wide_poster", gives CONTENT_POSTER,
     * while a known code, such as "banner", gives BANNER.
     */
    public static PosterType getPosterType(String value) {
        if(typesByValue.get(value) != null){
            return typesByValue.get(value);
        }else{
            return CONTENT_POSTER;
        }
    }

    String value;

    PosterType(String val) {
        this.value = val;
    }



    public String getValue() {
        return value;
    }


}
