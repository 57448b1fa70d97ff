package app.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.PosterType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.scope.R;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import callbacks.DialogCallback;
import common.AppConfig;
import common.Logger2;
import templates.BottomTemplateActions;

/**
 * Shared helpers for cards and screens: app switches from the server configuration, the partner
 * networks, markers on posters, grid spans, record labels and small UI helpers.
 */
public class CardHelper {

    private static final String TAG = "CardHelper";

    /** Record button label codes used by the callers. */
    private static final int LABEL_RECORD = 40;
    private static final int LABEL_STOP_RECORD = 41;

    public static boolean otpEnabled;
    public static boolean chromecastEnabled;
    public static boolean castEnabled;
    public static boolean videoAdsEnabled;
    /** Seconds before the OTP may be sent again. */
    public static int resendOtpDelay = 30;
    /**
     * 0 until a configuration provides one.
     */
    public static int resendOtpLimit;

    /** Index of the package chosen before sign-up; -1 when none. */
    public static int selectedIndex = -1;

    /** Partner networks from the configuration. */
    public static List<Networks> networkList = new ArrayList<>();

    /** Bottom template actions keyed by template code. */
    public static HashMap<String, BottomTemplateActions> cardCache = new HashMap<>();

    /** Told when the country list has been loaded into OTTApplication.countries. */
    public interface CountriesLoadedListener {
        void onCountriesLoaded();
    }

    /** A clickable span drawn in the link colour, underlined or not. */
    public static abstract class ToggleSpan extends ClickableSpan {

        private final boolean underline;

        public ToggleSpan(boolean underline) {
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(underline);
        }
    }

    private CardHelper() {
    }

    /**
     * Null when the SDK or its application manager is not ready.
     */
    private static Configs getConfigs() {
        OttSDK sdk = OttSDK.getInstance();
        if (sdk == null || sdk.getApplicationManager() == null) {
            return null;
        }
        return sdk.getApplicationManager().getAppConfigurations();
    }

    private static boolean isTrue(String value) {
        // Case-insensitive and trimmed; null or any other text is false.
        return value != null && value.trim().equalsIgnoreCase("true");
    }

    private static int toInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Reads the app switches from the server configuration; without one they stay as they are. */
    public static void loadAppConfigs() {
        Configs configs = getConfigs();
        if (configs == null) {
            return;
        }
        otpEnabled = isTrue(configs.getIsOTPSupported());
        chromecastEnabled = isTrue(configs.getSupportChromecast());
        // Cast follows the Chromecast switch.
        castEnabled = chromecastEnabled;
        videoAdsEnabled = isTrue(configs.getSupportVideoAds());
        // The current value is the fallback, so a missing or unparsable setting keeps it.
        resendOtpDelay = toInt(configs.getEnableOtpResendBtnIn(), resendOtpDelay);
        resendOtpLimit = toInt(configs.getResendOtpLimit(), resendOtpLimit);
        AppConfig.coachScreensEnabled = isTrue(configs.getSupportCoachScreen());
    }

    /** Loads the partner networks of the configuration into networkList. */
    public static void loadNetworks() {
        OttSDK sdk = OttSDK.getInstance();
        if (sdk == null || sdk.getApplicationManager() == null) {
            return;
        }
        List<Networks> networks = sdk.getApplicationManager().getNetworkList();
        // Cleared only once the SDK is ready; a null list from it leaves networkList empty.
        networkList.clear();
        if (networks != null) {
            networkList.addAll(networks);
        }
    }

    /** Fetches the country list into OTTApplication.countries, then tells the listener. */
    public static void loadCountries(final CountriesLoadedListener listener) {
        OttSDK sdk = OttSDK.getInstance();
        if (sdk == null || sdk.getApplicationManager() == null) {
            return;
        }
        sdk.getApplicationManager().getCountriesList(new AppManager.AppManagerCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> response) {
                // Replaced only on success; on failure the old list stays and the listener is not
                // called.
                OTTApplication.countries.clear();
                if (response != null) {
                    OTTApplication.countries.addAll(response);
                }
                if (listener != null) {
                    listener.onCountriesLoaded();
                }
            }

            @Override
            public void onFailure(Error error) {
                Logger2.debug(TAG, "countries " + (error != null ? error.getMessage() : ""));
            }
        });
    }

    /**
     * Puts "+ISD" of a country in the field: the country at index, or with index -1 the country of
     * the user's location (the first country when it is not in the list).
     */
    public static void setCountryCode(Context context, EditText editText, int index) {
        // Before the countries have loaded, the field is left as it is.
        if (editText == null || OTTApplication.countries.isEmpty()) {
            return;
        }
        Country country = null;
        // An index past the end finds no country and leaves the field unchanged.
        if (index >= 0 && index < OTTApplication.countries.size()) {
            country = OTTApplication.countries.get(index);
        } else if (index < 0) {
            String code = null;
            OttSDK sdk = OttSDK.getInstance();
            if (sdk != null && sdk.getPreferenceManager() != null && sdk.getPreferenceManager().getIpInfo() != null) {
                code = sdk.getPreferenceManager().getIpInfo().getCountryCode();
            }
            for (Country c : OTTApplication.countries) {
                // With no location code nothing matches and the first country is used.
                if (code != null && code.equalsIgnoreCase(c.getCode())) {
                    country = c;
                    break;
                }
            }
            if (country == null) {
                country = OTTApplication.countries.get(0);
            }
        }
        if (country != null && country.getIsdCode() != null) {
            editText.setText("+" + country.getIsdCode());
        }
    }

    private static Networks findNetwork(Integer networkId) {
        if (networkId == null || networkList == null) {
            return null;
        }
        for (Networks network : networkList) {
            // equals compares the ids' values, not boxed identities.
            if (network != null && networkId.equals(network.getId())) {
                return network;
            }
        }
        return null;
    }

    private static String absoluteImage(String url) {
        OttSDK sdk = OttSDK.getInstance();
        if (url == null || url.isEmpty() || sdk == null) {
            // Null or empty paths, or no SDK, come back unchanged.
            return url;
        }
        return sdk.getMediaManager().getImageAbsolutePath(url);
    }

    /** Title of a partner network, or "" when it is unknown. */
    public static String getNetworkTitle(int networkId) {
        Networks network = findNetwork(networkId);
        if (network == null) {
            return "";
        }
        // Title first, then name, then "".
        return network.getTitle() != null ? network.getTitle() : (network.getName() != null ? network.getName() : "");
    }

    /** Banner image of a partner network, or null when it is unknown. */
    public static String getNetworkBannerUrl(Integer networkId) {
        Networks network = findNetwork(networkId);
        return network != null ? absoluteImage(network.getBannerImageUrl()) : null;
    }

    /** Shows the logo of the card's partner network, hiding the view when there is none. */
    public static void setPartnerLogo(Context context, ImageView imageView, NetworkInfo networkInfo) {
        if (imageView == null) {
            return;
        }
        Networks network = networkInfo != null ? findNetwork(networkInfo.getNetworkId()) : null;
        // Hidden rather than left showing whatever the view held.
        if (network == null || network.getIconUrl() == null || network.getIconUrl().isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(absoluteImage(network.getIconUrl())).into(imageView);
    }

    /** Same as setPartnerLogo, for the icon slot of a card. */
    public static void setPartnerIcon(Context context, ImageView imageView, NetworkInfo networkInfo) {
        setPartnerLogo(context, imageView, networkInfo);
    }

    private static void setMarkerBackground(Card.PosterDisplay.Marker marker, View view) {
        // A blank colour leaves the background unchanged. Color.parseColor throws on an unknown
        // colour; that is logged and ignored.
        if (marker.getBgColor() != null && !marker.getBgColor().trim().isEmpty()) {
            try {
                view.setBackgroundColor(Color.parseColor(marker.getBgColor().trim()));
            } catch (IllegalArgumentException e) {
                Logger2.debug(TAG, "marker colour " + marker.getBgColor());
            }
        }
    }

    /** Shows a badge/tag marker: its value as text on its background colour. */
    public static void styleTagMarker(Card.PosterDisplay.Marker marker, TextView view, Context context) {
        if (marker == null || view == null) {
            return;
        }
        // A record marker's value is its action (a query string): it shows its label instead.
        if ("record".equalsIgnoreCase(marker.getMarkerType()) || "stoprecord".equalsIgnoreCase(marker.getMarkerType())) {
            styleRecordMarker(marker, view, null, context);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(marker.getValue());
        setMarkerBackground(marker, view);
    }

    /** Same as styleTagMarker. */
    public static void applyMarker(Card.PosterDisplay.Marker marker, TextView view, Context context) {
        styleTagMarker(marker, view, context);
    }

    /**
     * Shows a record marker with the configured record or stop-record label on its background
     * colour; the card's subtitle is passed along but not used for the label.
     */
    public static void styleRecordMarker(Card.PosterDisplay.Marker marker, TextView view, String subtitle, Context context) {
        if (marker == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // stoprecord takes label 41; every other type takes 40.
        view.setText(getLabel("stoprecord".equalsIgnoreCase(marker.getMarkerType()) ? LABEL_STOP_RECORD : LABEL_RECORD));
        setMarkerBackground(marker, view);
    }

    /** Record (40) or stop-record (41) label from the configuration; "" when not configured. */
    public static String getLabel(int code) {
        Configs configs = getConfigs();
        String label = null;
        if (configs != null) {
            label = code == LABEL_STOP_RECORD ? configs.getButtonStopRecord() : configs.getButtonRecord();
        }
        return label != null ? label : "";
    }

    public static String getRecordButtonText(int code) {
        return getLabel(code);
    }

    /** Label of a recording option: the option, followed by the time when recording. */
    public static String recordLabel(String option, String time, int record) {
        String label = option != null ? option.trim() : "";
        // Time is appended only when record is 1. "Series", "20:00", 1 gives "Series (20:00)";
        // with 0 it gives "Series".
        if (record == 1 && time != null && time.trim().length() > 0) {
            label = label + " (" + time.trim() + ")";
        }
        return label;
    }

    /**
     * Record marker tap: asks to confirm, then records or stops recording the card's programme.
     */
    public static void onRecordMarkerClick(Object data, int position, final View view, int type, final Activity activity, Fragment fragment) {
        // A null fragment is allowed; a detached one stops here.
        if (!(data instanceof Card) || !(activity instanceof FragmentActivity) || (fragment != null && !fragment.isAdded())) {
            return;
        }
        final Card card = (Card) data;
        if (card.getDisplay() == null || card.getDisplay().getMarkers() == null) {
            return;
        }
        String link = "";
        int state = -1;
        // The first record or stoprecord marker wins: record gives state 1, stoprecord 0.
        for (Card.PosterDisplay.Marker marker : card.getDisplay().getMarkers()) {
            if ("record".equalsIgnoreCase(marker.getMarkerType())) {
                link = marker.getValue();
                state = 1;
                break;
            } else if ("stoprecord".equalsIgnoreCase(marker.getMarkerType())) {
                link = marker.getValue();
                state = 0;
                break;
            }
        }
        if (state < 0 || link == null || link.trim().isEmpty()) {
            return;
        }
        // Only the part before the first comma is used.
        if (link.contains(",")) {
            link = link.split(",")[0];
        }
        HashMap<String, Integer> cache = OTTApplication.getInstance().getIntCache();
        String path = card.getTarget() != null ? card.getTarget().getPath() : null;
        // A state cached for the card's target path overrides the marker's action. Cached 1 turns
        // action=1 into action=0; cached 0 turns action=0 into action=1.
        if (cache != null && path != null && cache.containsKey(path)) {
            if (cache.get(path) == 1 && link.contains("action=1")) {
                link = link.replace("action=1", "action=0");
            } else if (cache.get(path) == 0 && link.contains("action=0")) {
                link = link.replace("action=0", "action=1");
            }
        }
        String title = card.getDisplay().getTitle();
        HashMap<Object, Object> params = new HashMap<>();
        params.put("msg2", state == 1 ? "record" : "stoprecord");
        params.put("msg1", String.format(activity.getResources().getString(state == 1 ? R.string.record_confirmation : R.string.stoprecord_confirmation), title));
        // AppDialogFragment's record dialog also reads its options (msg3), time and title.
        params.put("msg3", "");
        params.put("time", "");
        params.put("title", title == null ? "" : title);
        // Final copies for the dialog callback.
        final String recordLink = link;
        final int recordState = state;
        NavigationUtils.showAppDialog((FragmentActivity) activity, DialogType.RECORD, params, new DialogCallback() {
            @Override
            public void onDialogAction(boolean positive, int requestCode) {
                // Both callbacks act on request code 1 alone.
                if (requestCode == 1) {
                    NavigationUtils.handleRecord(recordLink, recordState, activity, view, card);
                }
            }

            @Override
            public void onTextSubmitted(String value) {
            }

            @Override
            public void onOptionSelected(boolean positive, int requestCode, int option) {
                if (requestCode == 1) {
                    NavigationUtils.handleRecord(recordLink, recordState, activity, view, card);
                }
            }
        });
    }

    public static void handleMarkerClick(Object data, int position, View view, int type, Activity activity, Fragment fragment) {
        onRecordMarkerClick(data, position, view, type, activity, fragment);
    }

    /** Columns of a grid of these cards: wide posters get fewer, small square ones more. */
    public static int getPosterSpan(Card card, Activity activity) {
        // 0 when there is no card or activity.
        if (card == null || activity == null) {
            return 0;
        }
        boolean tablet = activity.getResources().getBoolean(R.bool.isTablet);
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int span;
        switch (PosterType.getPosterType(card.getCardType())) {
            case SHEET_POSTER:
            case PINUP_POSTER:
            case GAME_POSTER:
            case ACTOR_POSTER:
                span = 3;
                break;
            case SQUARE_POSTER:
            case CIRCLE_POSTER:
            case ICON_POSTER:
            case NETWORK_POSTER:
            case PARTNER_POSTER:
            case CHANNEL_POSTER:
                span = 4;
                break;
            case ENLARGED_POSTER:
            case BANNER:
            case INFO_POSTER:
                span = 1;
                break;
            default:
                span = 2;
                break;
        }
        // Tablets double the span, and landscape then adds half, rounded down. A square poster on
        // a landscape tablet gives 4, 8, 12. A span of 1 stays 1 in landscape.
        if (tablet) {
            span = span * 2;
        }
        if (landscape) {
            span = span + span / 2;
        }
        return span;
    }

    public static int getSpanCount(Card card, Activity activity) {
        return getPosterSpan(card, activity);
    }

    public static int dimenToPixels(Resources resources, int dimenId) {
        return resources.getDimensionPixelSize(dimenId);
    }

    /** Names of comma-separated language codes, as configured; unknown codes are kept as they are. */
    public static String getLanguageName(String codes) {
        if (codes == null || codes.trim().isEmpty()) {
            return "";
        }
        List<ContentLanguage> languages = null;
        OttSDK sdk = OttSDK.getInstance();
        if (sdk != null && sdk.getApplicationManager() != null) {
            languages = sdk.getApplicationManager().getContentLanguages();
        }
        StringBuilder names = new StringBuilder();
        // Blank entries are skipped. Codes match case-insensitively, and the first configured
        // language with a name wins.
        for (String code : codes.split(",")) {
            String name = code.trim();
            if (name.isEmpty()) {
                continue;
            }
            if (languages != null) {
                for (ContentLanguage language : languages) {
                    if (name.equalsIgnoreCase(language.getCode()) && language.getName() != null) {
                        name = language.getName();
                        break;
                    }
                }
            }
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(name);
        }
        return names.toString();
    }

    /** Opens the share sheet for a text. */
    public static void shareText(Context context, String subject, String text) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Card brand from the number's prefix: visa, mastercard, amex, discover, diners, jcb or unknown. */
    public static String detectCardBrand(String cardNumber) {
        if (cardNumber == null) {
            return "unknown";
        }
        // Non-digits are dropped first, so "4111-1111 1111" reads as visa; no digits gives
        // unknown.
        String number = cardNumber.replaceAll("[^0-9]", "");
        // Checks run in order and the first match wins.
        if (number.startsWith("4")) {
            return "visa";
        }
        // Covers 51–55 and the 2-series ranges 222–229, 23–26, 270–271 and 2720; "2221…" is
        // mastercard.
        if (number.matches("^(5[1-5]|2(2[2-9]|[3-6][0-9]|7[01]|720)).*")) {
            return "mastercard";
        }
        if (number.matches("^3[47].*")) {
            return "amex";
        }
        if (number.matches("^(6011|65|64[4-9]|622).*")) {
            return "discover";
        }
        // 300–305, 36 and 38; 35 is left for jcb below.
        if (number.matches("^3(0[0-5]|[68]).*")) {
            return "diners";
        }
        if (number.matches("^35.*")) {
            return "jcb";
        }
        return "unknown";
    }

    /** Turns the view half a turn clockwise (expand). */
    public static void spinClockwise(Context context, View view) {
        // Always starts at 0°, whatever the view's current rotation; 200 ms.
        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 180f).setDuration(200).start();
    }

    /** Turns the view back half a turn (collapse). */
    public static void spinAnticlockwise(Context context, View view) {
        ObjectAnimator.ofFloat(view, View.ROTATION, 180f, 0f).setDuration(200).start();
    }

    /** The analytics key of the session's location info. */
    public static String getSdkKey() {
        OttSDK sdk = OttSDK.getInstance();
        // "" when no analytics info is stored.
        if (sdk == null || sdk.getPreferenceManager() == null || sdk.getPreferenceManager().getAnalyticsInfo() == null) {
            return "";
        }
        String id = sdk.getPreferenceManager().getAnalyticsInfo().getAnalyticsId();
        return id != null ? id : "";
    }

    /** The DRM scheme UUID for a name such as "widevine"; an unknown scheme is rejected. */
    public static UUID getDrmUuid(String drmScheme) throws ParserException {
        // ExoPlayer accepts the widevine, playready and clearkey names or a UUID string; anything
        // else gives null.
        UUID uuid = Util.getDrmUuid(drmScheme);
        if (uuid == null) {
            // Raised as a malformed-manifest ParserException, so callers handling manifest errors
            // also catch it.
            throw ParserException.createForMalformedManifest("Unsupported drm type: " + drmScheme, null);
        }
        return uuid;
    }
}
