/*
 * Receives notice when an expandable list group opens or closes.
 */
package expandable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public interface ExpandListener {
  void onGroupExpanded(ExpandableGroup group);

  void onGroupCollapsed(ExpandableGroup group);
}
