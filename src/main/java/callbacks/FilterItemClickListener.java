package callbacks;

import java.util.List;

/**
 * Told when an item of a filter list is tapped.
 */
public interface FilterItemClickListener {

    void onFilterItemClick(int position, List items, int selectedPosition, boolean multiSelect);
}
