package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of prognosis model used.
 */
public class ModelTypeDetail {
  /**
   * Both fields map to JSON keys of the same name and stay null when absent from the response.
   */
  @SerializedName("identifier")
  private String identifier = null;

  @SerializedName("name")
  private String name = null;

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
