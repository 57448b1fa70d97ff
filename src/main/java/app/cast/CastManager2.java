/*
 * Follows Google Cast framework session events in one eagerly created shared instance, keeping a
 * connected flag, a context and the cast menu item. The sessionListener reacts to a session
 * starting, starting up, ending or being suspended by redrawing the activity's options menu, and
 * on start it disconnects the device held by CastManager. Its callbacks do nothing that needs a
 * context until setMenuItem has supplied one. isCastConnected asks CastContext for the current
 * session each time instead of reading the isConnected flag.
 */
package app.cast;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

import com.evberen.ott.MainActivity;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import common.CastAvailability;

public class CastManager2 {
    private MenuItem menuItem;
    private Context context;
    private Context mainActivity;
    private String pendingTitle = "";
    private String pendingUrl = "";
    private boolean isConnected = false;
    /**
     * Created eagerly. The context fields start out null, until MainActivity's menu hands in its
     * activity and cast menu item (setMenuItem), and the callbacks check for that.
     */
    private static CastManager2 instance = new CastManager2();


    /**
     * Only the suspended, starting, started and ended events act; every other callback is empty.
     */
    SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {


        @Override
        public void onSessionSuspended(CastSession session, int i) {
            isConnected =false;
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int i) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int i) {
        }

        @Override
        public void onSessionStarting(CastSession session) {
            // invalidateOptionsMenu makes the activity rebuild its menu so the cast item follows
            // the new session state; skipped when no context is set or it is not an Activity.
            if (context != null) {
                if (context instanceof Activity) {
                    ((Activity) context).invalidateOptionsMenu();
                }
            }
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            Log.e("chromecastmanager", "onApplicationConnected");

            if (context == null)
                context = mainActivity;
            if (context != null) {
                // A started Cast session disconnects the device that CastManager has connected
                // before the menu is redrawn.
                CastManager.getInstance(context).disconnectDevice();
                if (context instanceof Activity) {
                    ((Activity) context).invalidateOptionsMenu();
                }
            }
        }

        @Override
        public void onSessionEnded(CastSession session, int i) {
            Log.e("chromecastmanager", "onDisconnected");

            if (context == null)
                context = mainActivity;
            // The connected flag is cleared here only when that context is a MainActivity, which
            // also hides its cast view.
            if (mainActivity != null) {
                if (mainActivity instanceof MainActivity) {
                    ((MainActivity) mainActivity).setCastVisible(false);
                    isConnected =false;
                }
            }
            if (context != null) {
                if (context instanceof Activity) {
                    ((Activity) context).invalidateOptionsMenu();
                }
            }
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

    };

    /**
     * Passes context to CastContext, so setMenuItem must have run first; the true argument also
     * stops casting on the receiver.
     */
    public void endSession(){
        CastContext.getSharedInstance(context)
                .getSessionManager()
                .endCurrentSession(true);
       isConnected=false;
    }
    public boolean isCastConnected() {
        boolean stat = false;
        // Returns false without consulting CastContext when no context is set or the availability
        // check fails; the cast to Activity holds for contexts set through setMenuItem.
        if (context != null && CastAvailability.INSTANCE.isAvailable((Activity) context)) {
            CastSession mCastSession = CastContext.getSharedInstance(context).getSessionManager()
                    .getCurrentCastSession();
            if (mCastSession != null && mCastSession.isConnected()) {
                stat = true;
            }
        }
        return stat;
    }
    /** Hands in the activity whose cast session is checked and the cast menu item it shows. */
    public void setMenuItem(Activity activity, MenuItem menuItem) {
        this.context = activity;
        this.menuItem = menuItem;
    }

    /**
     * Does nothing until setMenuItem has handed in a menu item.
     */
    public void setMenuVisible(boolean visible) {
        if (menuItem != null)
            menuItem.setVisible(visible);
    }

    public static CastManager2 getInstance() {
        return instance;
    }
}
