package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One question of the environment data, with the identifiers of the chosen answers and an optional free text.
 */
public class Question {
  @SerializedName("identifier")
  private String identifier = null;

  @SerializedName("freeText")
  private String freeText = null;

  /**
   * Holds answer identifiers, not texts; AsdiRequestThread resolves each one through the complaint
   * service. It is null when absent, which that loop checks.
   */
  @SerializedName("answers")
  private List<String> answers = null;

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getFreeText() {
    return freeText;
  }

  public void setFreeText(String freeText) {
    this.freeText = freeText;
  }

  public List<String> getAnswers() {
    return answers;
  }

  public void setAnswers(List<String> answers) {
    this.answers = answers;
  }

}
