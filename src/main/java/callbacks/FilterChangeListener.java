package callbacks;

/**
 * Told the filter query chosen in a filter screen.
 */
public interface FilterChangeListener {

    void onFiltersSelected(String filters);
}
