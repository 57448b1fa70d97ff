/*
 * Toggles the overlay's content in the user's watchlist. A click first needs a network connection
 * and a signed-in user, and failing either shows a short toast instead. Otherwise the watchlist
 * icon's tag decides the direction, the layout is disabled, and the add or remove request is sent
 * with the dialog's target path and shared listener, followed by an analytics event.
 */
package app.details;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.scope.R;

import app.analytics.AnalyticsTracker;
import app.utils.NavigationUtils;
import app.utils.NetworkUtils;
import app.utils.OttSdkBridge;

class WatchlistClickListener implements View.OnClickListener {
   final BottomTemplateCallback callback;
   final BottomTemplateInfo.TemplateInfo templateInfo;
   final BottomTemplateInfo bottomTemplate;

   @Override
   public void onClick(View v) {
      if (NetworkUtils.isConnected(callback.fragment.activity)) {
         // A user counts as signed in when the SDK preferences return a stored logged user.
         boolean isLoggedIn = OttSdkBridge.getSdk(callback.fragment.activity).getPreferenceManager().getLoggedUser() != null;
         if (isLoggedIn) {
            // A tag whose text is "true", in any case, means the item is already saved, so it is
            // removed. A missing or other tag means the item is added. The analytics event then
            // gets "true" for an add and "false" for a remove.
            if (callback.watchlistIcon.getTag() != null && callback.watchlistIcon.getTag().toString().equalsIgnoreCase("true")) {
               // Disabling the layout blocks repeat taps before the request is sent. The layout
               // and icon are also passed into the call.
               callback.watchlistLayout.setEnabled(false);
               NavigationUtils.removeFromWatchlist((AppCompatActivity) callback.fragment.activity, (String) ActionBottomSheetDialogFragment.dialogData.get("dialog_key_target_path"),
                       callback.watchlistLayout, callback.watchlistIcon, ActionBottomSheetDialogFragment.listener, templateInfo.getContentType());
               AnalyticsTracker.getInstance().trackWatchlistAdd(callback.pageName, "false", bottomTemplate, ActionBottomSheetDialogFragment.sectionInfo);
            } else {
               callback.watchlistLayout.setEnabled(false);
               NavigationUtils.addToWatchlist((AppCompatActivity) callback.fragment.activity, (String) ActionBottomSheetDialogFragment.dialogData.get("dialog_key_target_path"),
                       callback.watchlistLayout, callback.watchlistIcon, ActionBottomSheetDialogFragment.listener, templateInfo.getContentType());
               AnalyticsTracker.getInstance().trackWatchlistAdd(callback.pageName, "true", bottomTemplate, ActionBottomSheetDialogFragment.sectionInfo);
            }
         } else {
            // Any toast still on screen is cancelled first, and the new one is kept in the
            // fragment so the next message replaces it.
            if (callback.fragment.toast != null)
               callback.fragment.toast.cancel();

            callback.fragment.toast = Toast.makeText(callback.fragment.activity, R.string.sign_in_watchlist, Toast.LENGTH_SHORT);
            callback.fragment.toast.show();
         }
      } else {
         if (callback.fragment.toast != null)
            callback.fragment.toast.cancel();

         callback.fragment.toast = Toast.makeText(callback.fragment.activity, R.string.unable_to_connect_to_internet, Toast.LENGTH_SHORT);
         callback.fragment.toast.show();
      }
   }

   WatchlistClickListener(BottomTemplateCallback callback, BottomTemplateInfo.TemplateInfo templateInfo, BottomTemplateInfo bottomTemplate) {
      this.callback = callback;
      this.templateInfo = templateInfo;
      this.bottomTemplate = bottomTemplate;
   }
}
