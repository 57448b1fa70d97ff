package com.evberen.ottsdk.model.user;

import e9.a_2;
import e9.c_2;

/**
 * A language entry. isSelected is local state kept alongside the data fields.
 */
public class ContentLanguage {
    @a_2
    @c_2(value = "code")
    private String code;

    @a_2
    @c_2(value = "name")
    private String name;
    /**
     * Starts false on every new instance, and has no annotation like the other fields. Selection
     * is therefore set only through setIsSelected, not carried with code and name.
     */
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
