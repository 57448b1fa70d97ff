// Stand-in for roughike BottomBar's OnTabSelectListener (com.roughike:bottom-bar 2.x is not
// served by the Maven repositories this build uses). Called with the id of the tab that became
// selected; MainActivity's tab listener switches on R.id.nav_* ids.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
