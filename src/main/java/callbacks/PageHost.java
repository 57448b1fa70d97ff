package callbacks;

/**
 * Implemented by a page that shows the filter tooltip.
 */
public interface PageHost {

    void onFilterTooltipClosed();
}
