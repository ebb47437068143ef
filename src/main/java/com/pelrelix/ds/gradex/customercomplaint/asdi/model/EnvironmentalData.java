/*
 * Holds four GenericValue readings: the most recent odometer, the original odometer, a frequency
 * counter and an ignition cycle counter. Gson maps it to and from JSON using the @SerializedName
 * keys. Each field can be filled through a chaining method that returns this or through a void
 * setter, and each starts out null. equals, hashCode and toString all run over the same four
 * fields, so two instances compare equal exactly when every field matches by Objects.equals.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class EnvironmentalData {
  /**
   * Each field stays null until a setter, a chaining method or Gson assigns it, so readers must
   * expect null for any reading not supplied.
   */
  @SerializedName("mostRecentOdometer")
  private GenericValue mostRecentOdometer = null;

  @SerializedName("frequencyCounter")
  private GenericValue frequencyCounter = null;

  @SerializedName("originalOdometer")
  private GenericValue originalOdometer = null;

  @SerializedName("ignitionCycleCounter")
  private GenericValue ignitionCycleCounter = null;

  /**
   * Chaining form of the setter assigns the field and returns this, so calls can be strung
   * together, as in new EnvironmentalData().mostRecentOdometer(a).originalOdometer(b).
   */
  public EnvironmentalData mostRecentOdometer(GenericValue mostRecentOdometer) {
    this.mostRecentOdometer = mostRecentOdometer;
    return this;
  }

  /**
   * Get mostRecentOdometer
   * @return mostRecentOdometer
  **/
  @Schema(description = "")
  public GenericValue getMostRecentOdometer() {
    return mostRecentOdometer;
  }

  public void setMostRecentOdometer(GenericValue mostRecentOdometer) {
    this.mostRecentOdometer = mostRecentOdometer;
  }

  public EnvironmentalData frequencyCounter(GenericValue frequencyCounter) {
    this.frequencyCounter = frequencyCounter;
    return this;
  }

  /**
   * Get frequencyCounter
   * @return frequencyCounter
  **/
  @Schema(description = "")
  public GenericValue getFrequencyCounter() {
    return frequencyCounter;
  }

  public void setFrequencyCounter(GenericValue frequencyCounter) {
    this.frequencyCounter = frequencyCounter;
  }

  public EnvironmentalData originalOdometer(GenericValue originalOdometer) {
    this.originalOdometer = originalOdometer;
    return this;
  }

  /**
   * Get originalOdometer
   * @return originalOdometer
  **/
  @Schema(description = "")
  public GenericValue getOriginalOdometer() {
    return originalOdometer;
  }

  public void setOriginalOdometer(GenericValue originalOdometer) {
    this.originalOdometer = originalOdometer;
  }

  public EnvironmentalData ignitionCycleCounter(GenericValue ignitionCycleCounter) {
    this.ignitionCycleCounter = ignitionCycleCounter;
    return this;
  }

  /**
   * Get ignitionCycleCounter
   * @return ignitionCycleCounter
  **/
  @Schema(description = "")
  public GenericValue getIgnitionCycleCounter() {
    return ignitionCycleCounter;
  }

  public void setIgnitionCycleCounter(GenericValue ignitionCycleCounter) {
    this.ignitionCycleCounter = ignitionCycleCounter;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // EnvironmentalData, even with identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EnvironmentalData environmentalData = (EnvironmentalData) o;
    return Objects.equals(this.mostRecentOdometer, environmentalData.mostRecentOdometer) &&
        Objects.equals(this.frequencyCounter, environmentalData.frequencyCounter) &&
        Objects.equals(this.originalOdometer, environmentalData.originalOdometer) &&
        Objects.equals(this.ignitionCycleCounter, environmentalData.ignitionCycleCounter);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal objects get equal hash codes;
    // null fields are accepted by Objects.hash.
    return Objects.hash(mostRecentOdometer, frequencyCounter, originalOdometer, ignitionCycleCounter);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class EnvironmentalData {\n");
    
    // A nested GenericValue prints over several lines, so toIndentedString shifts its inner lines
    // right to sit under this block.
    sb.append("    mostRecentOdometer: ").append(toIndentedString(mostRecentOdometer)).append("\n");
    sb.append("    frequencyCounter: ").append(toIndentedString(frequencyCounter)).append("\n");
    sb.append("    originalOdometer: ").append(toIndentedString(originalOdometer)).append("\n");
    sb.append("    ignitionCycleCounter: ").append(toIndentedString(ignitionCycleCounter)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of failing on a toString call.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, so "a\nb" becomes "a\n    b"; the first line is left
    // as is because the caller already placed it after its label.
    return o.toString().replace("\n", "\n    ");
  }
}
