package callbacks;

/**
 * Item events of the list adapters (countries, filters, tabs, dates, languages, packages).
 */
public interface CountryListener {

    void onItemSelected(int position, Object item);

    void onItemCleared(int position, Object item);
}
