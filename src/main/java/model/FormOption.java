package model;

/**
 * One choice of a form (a radio option or a submit button): the form element's data (what is
 * submitted, "path:action:type"), code and value (its readable text), the form it belongs to, and
 * where it sits.
 */
public class FormOption {

    private String data;
    private String elementCode;
    private String value;
    private String formCode;
    private String parentFormCode;
    private String optionGroup;
    /**
     * index and position are separate. Only index feeds getId.
     */
    private int index;
    private int position;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The text shown for the option: its value; its data is what is submitted. */
    public String getLabel() {
        // The label is the value. data, not the label, is what the form submits.
        return value;
    }

    /** The view id of the option: its index among the options. */
    public int getId() {
        // The id is the index, not the position. Options whose index was never set all get id 0.
        return index;
    }

    public String getElementCode() {
        return elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setParentFormCode(String parentFormCode) {
        this.parentFormCode = parentFormCode;
    }

    public void setOptionGroup(String optionGroup) {
        this.optionGroup = optionGroup;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
