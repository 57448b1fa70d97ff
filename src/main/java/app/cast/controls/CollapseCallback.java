/*
 * Callback the cast player fragment invokes when its collapse button is tapped.
 */
package app.cast.controls;

public interface CollapseCallback {
    void onCollapseRequested();
}
