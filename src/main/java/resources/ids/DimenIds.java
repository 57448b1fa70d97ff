/*
 * Integer identifiers of dimension resources for card spacing and section height.
 */
package resources.ids;

public final class DimenIds {

    public static final int cardSpacing = 2131167113;

    public static final int cardSpacingTop = 2131167114;

    public static final int sectionHeight = 2131167115;
}
