/*
 * Finishes the episode-page request started by CardButtonListener. A success opens the returned
 * page by its page type with navigation values, and a failure shows the error message in a short
 * toast. Both stop when the owner has no activity.
 */
package app.utils;

import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import com.evberen.ottsdk.model.ContentPage;

import java.util.HashMap;

class PageLoadCallback implements OttSdkBridge.ApiStatusListener {
    final CardButtonListener owner;

    @Override
    public void onSuccess(Object result) {
        ContentPage _page = (ContentPage)result;
        if (this.owner.activity == null) {
            return;
        }
        HashMap<String, String> _localParams = new HashMap<String, String>();
        // When the owner has extraParams, that map itself is changed. Navigation_From is added
        // only if missing and Event_Name is always overwritten, so later clicks on the same
        // listener see these keys.
        HashMap<String, String> _map = (this.owner.extraParams != null) ? this.owner.extraParams : _localParams;
        if (!_map.containsKey("Navigation_From")) {
            _map.put("Navigation_From", this.owner.navigationFrom);
        }
        _map.put("Event_Name", AnalyticsTracker.episodesScreen);
        NavigationUtils.openPageByType(this.owner.activity, _page, _page.getPageInfo().getPageType(), this.owner.contentPath, this.owner.sourceName, "", _map, false);
    }

    @Override
    public void onFailure(com.evberen.ottsdk.model.Error result) {
        if (this.owner.activity == null) {
            return;
        }
        Toast.makeText(this.owner.activity, result.getMessage(), Toast.LENGTH_SHORT).show();
    }

    PageLoadCallback(CardButtonListener owner) {
        this.owner = owner;
    }
}
