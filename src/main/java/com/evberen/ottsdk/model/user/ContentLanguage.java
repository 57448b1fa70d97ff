/*
 * Holds one content language, its code and name read from JSON, plus a local isSelected flag that
 * defaults to false.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentLanguage {
    @Expose
    @SerializedName(value = "code")
    private String code;

    @Expose
    @SerializedName(value = "name")
    private String name;
    private boolean isSelected = false;

  public String getCode() {
      return code;
  }

  public boolean getIsSelected() {
    return this.isSelected;
  }

  public String getName() {
    return name;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setIsSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }

  public void setName(String name) {
    this.name = name;
  }
}
