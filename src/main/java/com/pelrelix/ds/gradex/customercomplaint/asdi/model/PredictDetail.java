package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

/**
 * One predicted item of a prognosis model with its probability.
 */
public class PredictDetail {
  @SerializedName("identifier")
  private String identifier = null;

  @SerializedName("description")
  private String description = null;

  /**
   * A boxed Double, so a prediction without a probability stays null rather than 0.0. Unboxing it
   * without a check throws NullPointerException.
   */
  @SerializedName("probability")
  private Double probability = null;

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

  public Double getProbability() {
    return probability;
  }

  public void setProbability(Double probability) {
    this.probability = probability;
  }

}
