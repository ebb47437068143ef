package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

/**
 * A named value of additional environmental data.
 */
public class FlexibleData {
  @SerializedName("name")
  private String name = null;

  /**
   * The value is held as text and stays null when its key is missing from the JSON.
   */
  @SerializedName("value")
  private String value = null;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
