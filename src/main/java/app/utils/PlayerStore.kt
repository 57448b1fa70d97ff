/*
 * Keeps a player name and display label in companion state shared by every caller, and checks
 * whether Google Play Services reports success and a Cast context can be obtained for an activity.
 * getDisplayName both returns the label and stores it in playerLabel.
 */
package app.utils

import android.app.Activity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.GoogleApiAvailability
import common.Logger2

class PlayerStore {
    companion object PlayerHelper {
        /**
         * Starts empty and is read by getDisplayName, so it should be set before the label is
         * built.
         */
        var playerName: String = ""
        var playerLabel: String = ""

        /**
         * Returns true only when the status code is 0 and CastContext.getSharedInstance completes
         * without throwing. Any exception is logged and yields false.
         */
        fun checkPlayServices(mActivity: Activity): Boolean {
            val status: Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity)
            var iserror = true
            if (status != 0) {
                iserror = false
            }
            try {
                CastContext.getSharedInstance(mActivity)
                return iserror
            } catch (e: Exception) {
                Logger2.log("PlayerUtils", "exception" + e.message)
                return false
            }
        }

        fun getDisplayName(): String {
            if (playerName != null) {
                // Overwrites playerLabel on every call, e.g. playerName "TV" gives "TV Player".
                playerLabel = "$playerName Player"
                return playerLabel
            }
            return "Player"
        }
    }

}
