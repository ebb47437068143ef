package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

/**
 * The action an instruction asks for.
 */
public class Action {
  /**
   * Field names match the JSON keys; Gson leaves a field null when its key is missing from the
   * response.
   */
  @SerializedName("identifier")
  private String identifier = null;

  @SerializedName("description")
  private String description = null;

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

}
