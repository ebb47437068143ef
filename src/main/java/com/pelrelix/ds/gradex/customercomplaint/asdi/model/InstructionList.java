package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Instructions of a prediagnosis response.
 */
public class InstructionList {
  /**
   * Stays null when the key is missing; Gson does not put an empty list in its place.
   */
  @SerializedName("instructions")
  private List<InstructionDetails> instructions = null;

  public List<InstructionDetails> getInstructions() {
    return instructions;
  }

  public void setInstructions(List<InstructionDetails> instructions) {
    this.instructions = instructions;
  }

}
