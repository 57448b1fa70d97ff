package callbacks;

/**
 * Implemented by the host activity of the grid and search screens.
 */
public interface CardGridHost {

    void clearSearch();

    void closeSearchPage();
}
