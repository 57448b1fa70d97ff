/*
 * Expanded Cast media controller screen that adds its own menu with a media route button and locks
 * to portrait on devices whose isTablet resource is false.
 */
package com.evberen.ott.activity;

import android.content.pm.ActivityInfo;
import android.view.Menu;

import com.evberen.scope.R;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Expanded media controller screen with a cast button in its menu.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The orientation lock is applied while the options menu is built, not in a creation
        // callback.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this,menu,R.id.media_route_menu_item);
        // Returning true makes the inflated menu show.
        return true;

    }
}
