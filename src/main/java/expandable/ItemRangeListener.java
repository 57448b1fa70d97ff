/*
 * Reports that a run of items was inserted or removed.
 */
package expandable;

public interface ItemRangeListener {

  void onItemRangeInserted(int positionStart, int itemCount);

  void onItemRangeRemoved(int positionStart, int itemCount);

}
