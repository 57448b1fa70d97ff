package models;

/**
 * One package feature as the package screens show it: the feature's code, data type, name and
 * description from the server's feature list, with the value a given package has for it.
 */
public class FeatureItem {

    private String code;
    private String dataType;
    private String name;
    private String description;
    /**
     * value belongs to one package, while the other fields come from the shared feature list. It
     * is a String whatever dataType says, and null until set.
     */
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
