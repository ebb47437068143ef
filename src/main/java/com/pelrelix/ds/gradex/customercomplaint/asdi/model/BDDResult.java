package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The prediction (prognosis) part of a prediagnosis response.
 */
public class BDDResult {
  /**
   * Stays null, not empty, when the response has no "models" key, so callers must check.
   */
  @SerializedName("models")
  private List<PrognosisModel> models = null;

  public List<PrognosisModel> getModels() {
    return models;
  }

  public void setModels(List<PrognosisModel> models) {
    this.models = models;
  }

}
