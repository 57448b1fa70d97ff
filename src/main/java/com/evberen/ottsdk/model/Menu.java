/*
 * Represents a menu entry that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. Entries nest through subMenus, which holds more Menu objects, so one root
 * carries a whole tree. writeToParcel and the protected Parcel constructor must write and read the
 * same fields in the same order. CREATOR is the hook Android uses to call that constructor when it
 * rebuilds a Menu.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menu implements Parcelable {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("displayText")
    private String displayText;
    @Expose
    @SerializedName("iconImagePath")
    private String iconImagePath;
    @Expose
    @SerializedName("isClickable")
    private Boolean isClickable;
    @Expose
    @SerializedName("menuType")
    private String menuType;
    /**
     * networkId is a primitive int, so a missing JSON key leaves it at 0 and its absence cannot be
     * detected.
     */
    @Expose
    @SerializedName("networkId")
    private int networkId;
    /**
     * subMenus holds child Menu objects of this same class, so parsing and parceling both recurse
     * through the tree; a leaf menu has null or an empty list here.
     */
    @Expose
    @SerializedName("subMenus")
    private List<Menu> subMenus = null;
    @Expose
    @SerializedName("targetPath")
    private String targetPath;
    @Expose
    @SerializedName("targetType")
    private String targetType;
    @Expose
    @SerializedName("clevertapContentType")
    private String clevertapContentType;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, which differs from their
     * declaration order. A new field must be read here at the same position as its write, or every
     * later value is read from the wrong place.
     */
    protected Menu(Parcel in) {
        networkId = in.readInt();
        menuType = in.readString();
        description = in.readString();
        iconImagePath = in.readString();
        code = in.readString();
        // createTypedArrayList calls CREATOR for each child, rebuilding the submenu tree
        // recursively; a null list written by writeTypedList comes back as null.
        subMenus = in.createTypedArrayList(CREATOR);
        displayText = in.readString();
        byte tmpIsClickable = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value, such as
        // the 2 that writeToParcel writes, gives false.
        isClickable = tmpIsClickable == 0 ? null : tmpIsClickable == 1;
        targetType = in.readString();
        targetPath = in.readString();
        clevertapContentType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(networkId);
        dest.writeString(menuType);
        dest.writeString(description);
        dest.writeString(iconImagePath);
        dest.writeString(code);
        // Each submenu is written with its own writeToParcel, so a nested tree is flattened into
        // the parcel depth-first.
        dest.writeTypedList(subMenus);
        dest.writeString(displayText);
        // Encodes the nullable Boolean in one byte: null writes 0, true writes 1 and false writes
        // 2, so a null isClickable survives the round trip instead of turning into false.
        dest.writeByte((byte) (isClickable == null ? 0 : isClickable ? 1 : 2));
        dest.writeString(targetType);
        dest.writeString(targetPath);
        dest.writeString(clevertapContentType);
    }

    /**
     * Declared explicitly because the Parcel constructor removes the implicit default one; Gson
     * and callers use it to create an empty Menu before its fields are filled.
     */
    public Menu() {
    }

    @Override
    public int describeContents() {
        // 0 means no special flags: the parcel content holds no file descriptors.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a Menu and newArray to allocate typed arrays; the
     * field must stay public, static and named CREATOR.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    public String getClevertapContentType() {
        return clevertapContentType;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getIconImagePath() {
        return iconImagePath;
    }

    public Boolean getIsClickable() {
        return isClickable;
    }

    public String getMenuType() {
        return menuType;
    }

    public int getNetworkId() {
        return networkId;
    }

    public List<Menu> getSubMenus() {
        return subMenus;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setClevertapContentType(String clevertapContentType) {
        this.clevertapContentType = clevertapContentType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setIconImagePath(String iconImagePath) {
        this.iconImagePath = iconImagePath;
    }

    public void setIsClickable(Boolean isClickable) {
        this.isClickable = isClickable;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setSubMenus(List<Menu> subMenus) {
        this.subMenus = subMenus;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

}
