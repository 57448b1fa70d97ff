/*
 * Holds two fixed integer resource identifiers as compile-time constants.
 */
package app.coach;

public final class ResourceIds {

    public static final int primaryLayoutId = 2130968794;

    public static final int secondaryLayoutId = 2130968804;
}
