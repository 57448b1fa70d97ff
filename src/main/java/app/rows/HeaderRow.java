package app.rows;

import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Card;

import java.util.List;

import sections.SectionInfo;

/**
 * A row of a page: its type ("section", a pane type, or a banner row), its header, its items (cards,
 * content rows or banners), the section code it was loaded for and the selected item.
 */
public class HeaderRow {

    /**
     * Stays -1 for rows built without a position; getSectionData then reports -1.
     */
    private int position = -1;
    private String rowType;
    private final HeaderItemWithControls header;
    private List items;
    private String sectionCode;
    /**
     * 0 until setSelectedPosition is called.
     */
    private int selectedPosition;

    public HeaderRow(int position, String rowType, HeaderItemWithControls header, List items, String sectionCode) {
        this(rowType, header, items, sectionCode);
        this.position = position;
    }

    public HeaderRow(String rowType, HeaderItemWithControls header, List items, String sectionCode) {
        this.rowType = rowType;
        this.header = header;
        this.items = items;
        this.sectionCode = sectionCode;
    }

    /** A banner row. */
    public HeaderRow(HeaderItemWithControls header, List banners) {
        // A banner row has no section code, so its section name depends on the header.
        this.rowType = "banner";
        this.header = header;
        this.items = banners;
    }

    public String getRowType() {
        return rowType;
    }

    public HeaderItemWithControls getHeader() {
        return header;
    }

    public List getItems() {
        return items;
    }

    /**
     * Unchecked view of items: the elements are Cards only when the row was built with cards.
     */
    public List<Card> getCards() {
        return items;
    }

    public void setCards(List<Card> cards) {
        this.items = cards;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    /**
     * Same value as getSectionCode.
     */
    public String getCode() {
        return sectionCode;
    }

    /** The row's place on the page and its section name. */
    public SectionInfo getSectionData() {
        // Falls back to the section code only when there is no header; a new SectionInfo is built
        // on every call.
        return new SectionInfo(position, header != null ? header.getSectionName() : sectionCode);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
