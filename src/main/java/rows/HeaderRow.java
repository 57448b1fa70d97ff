package rows;

import com.evberen.ott.fragments.PaymentsFragment;

import java.util.List;

/**
 * A row of purchasable packages: the package group's name, its description, whether any of its
 * options is already subscribed, and the options themselves.
 */
public class HeaderRow {

    private String rowType;
    private String description;
    private boolean packageDetails;
    private String code;
    private final List<PaymentsFragment.PurchaseItem> items;

    /**
     * This constructor leaves rowType, description and code null and packageDetails false.
     */
    public HeaderRow(List<PaymentsFragment.PurchaseItem> items) {
        // The list is held as given, not copied, so changes to it show in the row.
        this.items = items;
    }

    public HeaderRow(String rowType, String description, boolean subscribed, String code, List<PaymentsFragment.PurchaseItem> items) {
        this.rowType = rowType;
        this.description = description;
        // The subscribed flag is stored as packageDetails and read back through getPackageDetails.
        this.packageDetails = subscribed;
        this.code = code;
        this.items = items;
    }

    public String getRowType() {
        return rowType;
    }

    public String getDescription() {
        return description;
    }

    /** Whether any package of the row is subscribed. */
    public boolean getPackageDetails() {
        return packageDetails;
    }

    public List<PaymentsFragment.PurchaseItem> getItems() {
        return items;
    }
}
