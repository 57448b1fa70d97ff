// Stand-in for roughike BottomBar's OnTabReselectListener (bottom-bar 2.x is not served).
// Called with the id of the tab that was tapped while already selected.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
