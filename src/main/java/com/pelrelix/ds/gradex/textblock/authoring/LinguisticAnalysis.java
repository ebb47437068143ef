/*
 * Holds a piece of analysed text; hasPassed returns true whatever the text is.
 */
package com.pelrelix.ds.gradex.textblock.authoring;

/**
 * Simple linguistic analysis placebo holder
 */
public class LinguisticAnalysis {
  private String analysedText;

  public LinguisticAnalysis() {
  }

  public String getAnalysedText() {
    return analysedText;
  }

  public boolean hasPassed() {
    return true;
  }

  public void setAnalysedText(String aText) {
    analysedText = aText;
  }
}
