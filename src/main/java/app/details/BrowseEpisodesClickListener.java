/*
 * Handles a tap on the browse-episodes button. It logs an overlay click under the given screen
 * name with the shared sectionInfo map, then asks the fragment to run the BROWSE_EPISODES action
 * with the target taken from the template info.
 */
package app.details;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.evberen.ott.enums.ButtonType;
import com.evberen.ottsdk.model.BottomTemplateInfo;

import app.analytics.AnalyticsTracker;

class BrowseEpisodesClickListener implements android.view.View.OnClickListener {

    /**
     * Supplies the page name for analytics and the fragment that carries out the action.
     */
    final BottomTemplateCallback callback;
    final String screenName;
    final BottomTemplateInfo info;
    final AppCompatButton button;
    final BottomTemplateInfo.TemplateInfo templateInfo;

    BrowseEpisodesClickListener(BottomTemplateCallback callback, String screenName,
                                BottomTemplateInfo info, AppCompatButton button,
                                BottomTemplateInfo.TemplateInfo templateInfo) {
        this.callback = callback;
        this.screenName = screenName;
        this.info = info;
        this.button = button;
        this.templateInfo = templateInfo;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.getInstance().trackOverlayClick(callback.pageName, screenName, info, ActionBottomSheetDialogFragment.sectionInfo);
        callback.fragment.handleButtonAction(button, templateInfo.getTarget_browse_episodes(), ButtonType.BROWSE_EPISODES, true);
    }
}
