/*
 * Integer identifier of one fragment layout resource.
 */
package resources.ids;

public final class LayoutIds {

    public static final int fragmentLayout = 2130969680;
}
