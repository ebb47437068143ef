package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Warnings of a prediagnosis response.
 */
public class WarningList {
  /**
   * Plain texts; null rather than empty when the response has no "warnings" key.
   */
  @SerializedName("warnings")
  private List<String> warnings = null;

  public List<String> getWarnings() {
    return warnings;
  }

  public void setWarnings(List<String> warnings) {
    this.warnings = warnings;
  }

}
