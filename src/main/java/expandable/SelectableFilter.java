/*
 * Decides whether the item at a flattened list position is selectable.
 */
package expandable;

public interface SelectableFilter {
    boolean isSelectable(int flatPos);
}
