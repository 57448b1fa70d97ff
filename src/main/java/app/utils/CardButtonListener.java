/*
 * Reacts to buttons on a content card's overlay and turns each ButtonType into an action.
 * Watchlist buttons are passed to the card click listener. Play-type buttons either expand the
 * player already showing the same path or go, via the content's first network entry, to an
 * external app by deep link or to the detail page, with an analytics map built from extraParams.
 * Other types browse episodes through OttSdkBridge and PageLoadCallback, refresh or show views,
 * check packages or open sign-in, and most branches cast the activity to MainActivity. onDismiss
 * resumes the player after a dismissal that came from the search page.
 */
package app.utils;

import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.MainActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.scope.R;

import java.util.HashMap;
import java.util.Objects;

class CardButtonListener implements callbacks.ButtonActionListener {
    final Object item;
    /**
     * Raw map of navigation and position values; the String casts below assume its values are
     * Strings.
     */
    final HashMap extraParams;
    final FragmentActivity activity;
    final String contentPath;
    final String navigationFrom;
    final String sourceName;
    final callbacks.CardClickListener cardClickListener;


    @Override
    public void onButtonClick(Button btn, Object view, ButtonType buttonType) {
        // Watchlist buttons return before any content handling. Remove sends action code 1 and add
        // sends 2 to onSectionClick, with the other arguments null or zero; nothing happens
        // without a listener.
        if (buttonType.equals(ButtonType.REMOVE_WATCHLIST)) {
            if (cardClickListener!=null) {
                cardClickListener.onSectionClick(null,0,null,1);
            }
            return;
        } else if (buttonType.equals(ButtonType.ADD_WATCHLIST)) {
            if (cardClickListener!=null)
                cardClickListener.onSectionClick(null, 0, null, 2);
            return;
        }

        // content is null whenever the card object is not a Card.
        Card content = (Card) (this.item instanceof Card ? this.item : null);
        NetworkInfo.DeeplinkInfo deeplinkInfo = null;
        OttSDK.getInstance().getApplicationManager().getNetworkList().size();
        String _contentPath = null;
        // The button's tag takes priority over the constructor path. A null or empty tag, or a tag
        // that is not a String (the cast throws and is caught), falls back to contentPath.
        try {
            _contentPath = (String) btn.getTag();
            if (_contentPath == null || _contentPath.equalsIgnoreCase("")) {
                _contentPath = this.contentPath;
            }
        } catch (Exception e) {
            _contentPath = this.contentPath;
        }
        // For resume and watch buttons, a path equal to the one now playing, ignoring case, only
        // expands the running player and ends the click.
        if (buttonType.equals(ButtonType.RESUME) || buttonType.equals(ButtonType.WATCH_NOW)
                ||buttonType.equals(ButtonType.WATCH_EPISODE)) {
            if (this.activity != null
                    && ((MainActivity) this.activity).getCurrentPlayerPath() != null
                    && content.getTarget().getPath() != null
                    && _contentPath.equalsIgnoreCase(((MainActivity) this.activity).getCurrentPlayerPath())
            ) {
                ((MainActivity) this.activity).expandWatchWhile();
                return;
            }
        }
        // Every type outside these four takes this play path when view is null, including
        // WATCH_EPISODE, BROWSE_EPISODES and SIGNIN. Their own branches below therefore run only
        // with a non-null view.
        if (view == null && !buttonType.equals(ButtonType.DELETE_RECORD) &&
                !buttonType.equals(ButtonType.UPGRADE)
                && !buttonType.equals(ButtonType.SUBSCRIBE) &&
                !buttonType.equals(ButtonType.DELETE_RECORD_FROM_VIEWALL)) {
            // Only the first network entry is used for the deep-link info and the network id. When
            // there is no first entry, no network is looked up.
            boolean hasInfo = content.getmNetworkInfo() != null && content.getmNetworkInfo().size()>0 && content.getmNetworkInfo().get(0) != null;
            if (hasInfo) {
                deeplinkInfo = content.getmNetworkInfo().get(0).getDeeplinkInfo();
            }
            Networks network = hasInfo ? NavigationUtils.findNetworkById(content.getmNetworkInfo().get(0).getNetworkId()) : null;
            // The first network id must be known to NavigationUtils.hasNetwork; otherwise the user
            // sees the content_load_issue toast and nothing opens.
            if (hasInfo && NavigationUtils.hasNetwork(content.getmNetworkInfo().get(0).getNetworkId())) {
                // Analytics map for the playback event. It holds fixed source and origin values,
                // the current tab title when the activity is a MainActivity, and entries copied
                // from extraParams, with Navigation_From stored under the key navigation_fragment.
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("dialog_key_target_path", content.getTarget().getPath());
                map.put("source", "AppOpen");
                if (this.activity instanceof MainActivity) {
                    map.put("tabName", ((MainActivity) this.activity).bottomBar2.getCurrentTab().getTitle());
                }
                map.put("origin_medium", "Carousel");
                if (this.extraParams != null && this.extraParams.containsKey("Navigation_From")) {
                    map.put("navigation_fragment", (String) this.extraParams.get("Navigation_From"));

                }
                if (this.extraParams != null && this.extraParams.containsKey("Section_Name")) {
                    map.put("Section_Name", (String) this.extraParams.get("Section_Name"));

                }
                if (this.extraParams != null && this.extraParams.containsKey("Section_Position")) {
                    map.put("Section_Position", (String) this.extraParams.get("Section_Position"));
                }
                if (this.extraParams != null && this.extraParams.containsKey("Content_Position")) {
                    map.put("Content_Position", (String) this.extraParams.get("Content_Position"));

                }
                // The external app is opened only when the network is flagged for deep linking and
                // the deep-link info has both a content type and a content code; the URL is passed
                // unchecked. The playback event goes out before the app is opened.
                if ( network != null && (network.getIsDeepLinking() != null && network.getIsDeepLinking()) &&
                       deeplinkInfo != null &&  deeplinkInfo.getContentType() != null && deeplinkInfo.getContentCode()!=null) {
                    NavigationUtils.sendPlaybackEvent((AppCompatActivity) this.activity, map);
                    NavigationUtils.openDeepLinkApp(this.activity, deeplinkInfo.getContentCode(),
                            deeplinkInfo.getUrl(),
                            deeplinkInfo.getContentType(),
                            content.getmNetworkInfo().get(0).getNetworkId(),
                            content.getTarget().getPath());
                } else {
                    ((MainActivity) this.activity).setButtonType(buttonType);
                    ((MainActivity) this.activity).setSubtitle(this.navigationFrom);
                    ((MainActivity) this.activity).setButtonType(buttonType);
                    // Because putAll runs after the put, a Navigation_From in extraParams replaces
                    // the listener's own navigationFrom in what goToDetail receives.
                    HashMap<String, String> nullMap = new HashMap<String, String>();
                    nullMap.put("Navigation_From", this.navigationFrom);
                    if (this.extraParams != null) {
                        nullMap.putAll(this.extraParams);
                    }
                    ((MainActivity) this.activity).goToDetail(_contentPath, nullMap);
                }
            } else {
                Toast.makeText(this.activity, R.string.content_load_issue,
                        Toast.LENGTH_LONG).show();
            }

        } else if (buttonType.equals(ButtonType.BROWSE_EPISODES)) {
            ((MainActivity) this.activity).setToolbarPadding(true, 0, false);
            // Pending SDK calls are cancelled first. The page is then loaded from the constructor
            // path, not the button tag, and PageLoadCallback opens it.
            OttSdkBridge.cancelAll(this.activity);
            OttSdkBridge.getPageContentByPath(this.activity, this.contentPath,NavigationUtils.getSelectedContentFilter(this.activity), new PageLoadCallback(this));
        } else if (buttonType.equals(ButtonType.DELETE_RECORD)) {
            if (this.activity != null && this.activity instanceof MainActivity) {
                // The view pager comes back unless the last search term is "search", ignoring
                // case.
                if(!((MainActivity) this.activity).lastSearchTerm.equalsIgnoreCase("search")) {
                    ((MainActivity) this.activity).showViewPager();
                }
            }
        } else if (buttonType.equals(ButtonType.UPGRADE)) {
            ((MainActivity) this.activity).checkActivePackages(AppKeys.PAYMENT_UPGRADE_PLAN, AppKeys.NAV_FROM_HOME, 29);
        } else if (buttonType.equals(ButtonType.SUBSCRIBE)) {
            ((MainActivity) this.activity).checkActivePackages("", AppKeys.NAV_FROM_HOME, 29);
        } else if (buttonType.equals(ButtonType.WATCH_EPISODE)) {
            // Same first-network checks as the play path, reached here only when view is non-null.
            boolean hasInfo = content.getmNetworkInfo() != null && content.getmNetworkInfo().size()>0 && content.getmNetworkInfo().get(0) != null;
            if (hasInfo) {
                deeplinkInfo = content.getmNetworkInfo().get(0).getDeeplinkInfo();
            }
            NetworkInfo.DeeplinkInfo deeplinkInfo1 = deeplinkInfo;
            Networks network = hasInfo ? NavigationUtils.findNetworkById(content.getmNetworkInfo().get(0).getNetworkId()) : null;
            if (hasInfo && NavigationUtils.hasNetwork(content.getmNetworkInfo().get(0).getNetworkId())) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dialog_key_target_path", content.getTarget().getPath());
                // The tab title is read by casting the activity to MainActivity with no type
                // check, so this branch needs a MainActivity.
                map.put("tabName", ((MainActivity) this.activity).bottomBar2.getCurrentTab().getTitle());
                map.put("source", "AppOpen");
                map.put("origin_medium", "Carousel");
                if (this.extraParams != null && this.extraParams.containsKey("Navigation_From")) {
                    map.put("navigation_fragment", (String) this.extraParams.get("Navigation_From"));
                }
                if (this.extraParams != null && this.extraParams.containsKey("Section_Name")) {
                    map.put("Section_Name", (String) this.extraParams.get("Section_Name"));

                }
                if (this.extraParams != null && this.extraParams.containsKey("Section_Position")) {
                    map.put("Section_Position", (String) this.extraParams.get("Section_Position"));

                }
                if (this.extraParams != null && this.extraParams.containsKey("Content_Position")) {
                    map.put("Content_Position", (String) this.extraParams.get("Content_Position"));

                }
                // Same deep-link conditions as above, checked on deeplinkInfo1, which refers to
                // the same object as deeplinkInfo.
                if (network != null && network.getIsDeepLinking() != null && network.getIsDeepLinking()
                        && deeplinkInfo1 != null && deeplinkInfo1.getContentCode()!=null && deeplinkInfo1.getContentType()!=null) {
                    NavigationUtils.sendPlaybackEvent((AppCompatActivity) this.activity, map);
                    NavigationUtils.openDeepLinkApp(this.activity, deeplinkInfo.getContentCode(),
                            deeplinkInfo.getUrl(),
                            deeplinkInfo.getContentType(),
                            content.getmNetworkInfo().get(0).getNetworkId(),
                            content.getTarget().getPath());
                } else {
                    ((MainActivity) this.activity).setButtonType(buttonType);
                    ((MainActivity) this.activity).setSubtitle(this.navigationFrom);
                    HashMap<String, String> nullMap = new HashMap<String, String>();
                    // goToDetail below receives map, so the detail page gets the analytics keys
                    // plus Navigation_From fixed to "Player>WatchEpisode".
                    map.put("Navigation_From", "Player>WatchEpisode");
                    if (this.extraParams != null) {
                        nullMap.putAll(this.extraParams);
                    }
                    ((MainActivity) this.activity).goToDetail(_contentPath, map);
                }

            } else {
                Toast.makeText(this.activity, R.string.content_load_issue,
                        Toast.LENGTH_LONG).show();
            }
        } else if (buttonType.equals(ButtonType.DELETE_RECORD_FROM_VIEWALL)) {
            ((MainActivity) this.activity).refreshCurrentFragment();
        } else if (buttonType.equals(ButtonType.SIGNIN)) {
            // Sign-in is opened with "Overlay_Page" as where it came from.
            NavigationUtils.openSignInFromMain(activity, "Overlay_Page");
        }
    }


    @Override
    public void onDismiss() {
        // Every exception is caught and ignored, including the NullPointerException from
        // requireNonNull when there is no activity, so a dismissal never throws.
        try {
            if (Objects.requireNonNull(this.activity).isFinishing()) {
            }
            // The player resumes only when three things hold: the overlay was opened from
            // "Search_Page" in any case, the activity is not finishing, and it is a MainActivity.
            if (this.navigationFrom != null && this.navigationFrom.equalsIgnoreCase("Search_Page")) {
                if (this.activity != null) {
                    if (!this.activity.isFinishing()) {
                        if (this.activity instanceof MainActivity) {
                            ((MainActivity) this.activity).resumePlayer();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * addSource is kept as sourceName, which only PageLoadCallback reads when it opens the episode
     * page.
     */
    CardButtonListener(callbacks.CardClickListener clickListener,Object card, String contentPath, FragmentActivity activity, HashMap extraParams, String navigationFrom, String addSource) {
        this.cardClickListener = clickListener;
        this.item = card;
        this.contentPath = contentPath;
        this.activity = activity;
        this.extraParams = extraParams;
        this.navigationFrom = navigationFrom;
        this.sourceName = addSource;
    }
}
