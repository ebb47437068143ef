/*
 * Carries metadata and statistics for one captured snapshot: three date strings, a free-text
 * source, a SnapshotType, DiagnosisStatistics, and an odometer reading stored as a PhysicalValue.
 * It is a plain Gson model. Every field starts null and is filled by a setter or a chaining method
 * that returns this, with no validation of formats or of required parts. equals, hashCode and
 * toString all cover the seven fields and delegate to the nested objects for their parts.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * meta information and statistics
 */
@Schema(description = "meta information and statistics")

public class Snapshot {
  /**
   * The three dates are stored as raw strings, and no format is parsed or enforced. equals
   * compares them as plain text, so the same instant written once with a +0200 offset and once in
   * UTC counts as different.
   */
  @SerializedName("instancedate")
  private String instancedate = null;

  @SerializedName("collectingdate")
  private String collectingdate = null;

  @SerializedName("creationdate")
  private String creationdate = null;

  /**
   * Free text with no list of allowed values. Any string is accepted.
   */
  @SerializedName("source")
  private String source = null;

  @SerializedName("type")
  private SnapshotType type = null;

  @SerializedName("diagnosisstatistics")
  private DiagnosisStatistics diagnosisstatistics = null;

  /**
   * A PhysicalValue, so the number, prefix and unit travel together. An odometer of 232 with
   * prefix "k" and unit "m" arrives as one nested JSON object.
   */
  @SerializedName("odometer")
  private PhysicalValue odometer = null;

  public Snapshot instancedate(String instancedate) {
    this.instancedate = instancedate;
    return this;
  }

   /**
   * Get instancedate
   * @return instancedate
  **/
  @Schema(description = "")
  public String getInstancedate() {
    return instancedate;
  }

  public void setInstancedate(String instancedate) {
    this.instancedate = instancedate;
  }

  public Snapshot collectingdate(String collectingdate) {
    this.collectingdate = collectingdate;
    return this;
  }

   /**
   * Get collectingdate
   * @return collectingdate
  **/
  @Schema(description = "")
  public String getCollectingdate() {
    return collectingdate;
  }

  public void setCollectingdate(String collectingdate) {
    this.collectingdate = collectingdate;
  }

  public Snapshot creationdate(String creationdate) {
    this.creationdate = creationdate;
    return this;
  }

   /**
   * Get creationdate
   * @return creationdate
  **/
  @Schema(description = "")
  public String getCreationdate() {
    return creationdate;
  }

  public void setCreationdate(String creationdate) {
    this.creationdate = creationdate;
  }

  public Snapshot source(String source) {
    this.source = source;
    return this;
  }

   /**
   * Where the message came from.
   * @return source
  **/
  @Schema(example = "TD", description = "Where the message came from.")
  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public Snapshot type(SnapshotType type) {
    this.type = type;
    return this;
  }

   /**
   * Get type
   * @return type
  **/
  @Schema(description = "")
  public SnapshotType getType() {
    return type;
  }

  public void setType(SnapshotType type) {
    this.type = type;
  }

  public Snapshot diagnosisstatistics(DiagnosisStatistics diagnosisstatistics) {
    this.diagnosisstatistics = diagnosisstatistics;
    return this;
  }

   /**
   * Get diagnosisstatistics
   * @return diagnosisstatistics
  **/
  @Schema(description = "")
  public DiagnosisStatistics getDiagnosisstatistics() {
    return diagnosisstatistics;
  }

  public void setDiagnosisstatistics(DiagnosisStatistics diagnosisstatistics) {
    this.diagnosisstatistics = diagnosisstatistics;
  }

  /**
   * Chaining setter. new Snapshot().source("TD").odometer(value) returns the same instance at each
   * step.
   */
  public Snapshot odometer(PhysicalValue odometer) {
    this.odometer = odometer;
    return this;
  }

   /**
   * Get odometer
   * @return odometer
  **/
  @Schema(description = "")
  public PhysicalValue getOdometer() {
    return odometer;
  }

  public void setOdometer(PhysicalValue odometer) {
    this.odometer = odometer;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Snapshot snapshot = (Snapshot) o;
    // Compares all seven fields and delegates to PhysicalValue.equals for the odometer, which in
    // turn compares both numbers, the prefix and the unit.
    return Objects.equals(this.instancedate, snapshot.instancedate) &&
        Objects.equals(this.collectingdate, snapshot.collectingdate) &&
        Objects.equals(this.creationdate, snapshot.creationdate) &&
        Objects.equals(this.source, snapshot.source) &&
        Objects.equals(this.type, snapshot.type) &&
        Objects.equals(this.diagnosisstatistics, snapshot.diagnosisstatistics) &&
        Objects.equals(this.odometer, snapshot.odometer);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal snapshots hash alike. Changing the nested odometer
    // after hashing changes the result.
    return Objects.hash(instancedate, collectingdate, creationdate, source, type, diagnosisstatistics, odometer);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Snapshot {\n");
    
    sb.append("    instancedate: ").append(toIndentedString(instancedate)).append("\n");
    sb.append("    collectingdate: ").append(toIndentedString(collectingdate)).append("\n");
    sb.append("    creationdate: ").append(toIndentedString(creationdate)).append("\n");
    sb.append("    source: ").append(toIndentedString(source)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    diagnosisstatistics: ").append(toIndentedString(diagnosisstatistics)).append("\n");
    // PhysicalValue prints over several lines, so toIndentedString shifts its inner lines by four
    // spaces. Its integerValue line ends up at eight spaces beneath "    odometer: class
    // PhysicalValue {".
    sb.append("    odometer: ").append(toIndentedString(odometer)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // Unset fields print as "null" instead of throwing, so a partly filled snapshot still
      // prints.
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
