package callbacks;

import android.view.View;

/**
 * Card events from the rows and grids: a card click (with its section name and position), an action on
 * a view of the card (record marker, watchlist and the like; type tells which), and a header
 * ("view all") click.
 */
public interface CardClickListener {

    void onItemSelected(Object data, int position, String sectionName, int sectionPosition);

    void onSectionClick(Object data, int position, View view, int type);

    void onSelectionCleared(Object data);
}
