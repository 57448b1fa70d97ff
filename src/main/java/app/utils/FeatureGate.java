/*
 * isEnabled unconditionally returns true, so every check against it passes.
 */
package app.utils;

public final class FeatureGate {

    public static boolean isEnabled() {
        return true;
    }
}
