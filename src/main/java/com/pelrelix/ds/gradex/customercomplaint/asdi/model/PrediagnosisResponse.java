/*
 * Bundles the parts of one prediagnosis answer into a single Gson model: a job with its customer
 * concerns, instructions, a prediction, statistics held in a Snapshot, basic and maintenance data,
 * and warnings. Each part is an independent, nullable reference, set either by a setter or by a
 * chaining method that returns this, and nothing checks that any part is present. equals and
 * hashCode delegate to each part's own equals and hashCode. toString nests each part's text one
 * indentation level deeper.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * contains the newest technical job with customer concerns,
 * environmentData, BDD predictions for a linked EES and HarDi
 * instructions
 */
@Schema(description = "contains the newest technical job with customer concerns, environmentData, BDD predictions for a linked EES and HarDi instructions")

public class PrediagnosisResponse {
  /**
   * Holds a single JobDetail, not a collection, even though the JSON key is "jobs". The key string
   * defines the wire format, not the field name, so renaming the field leaves JSON unchanged but
   * editing the annotation does not.
   */
  @SerializedName("jobs")
  private JobDetail jobs = null;

  @SerializedName("instructions")
  private InstructionList instructions = null;

  @SerializedName("prediction")
  private BDDResult prediction = null;

  /**
   * Typed as a Snapshot, so its dates and odometer appear nested under the "eesstatistics" key.
   */
  @SerializedName("eesstatistics")
  private Snapshot eesstatistics = null;

  @SerializedName("basicandmaintenancedata")
  private BasicAndMaintenanceDataXP basicandmaintenancedata = null;

  @SerializedName("warnings")
  private WarningList warnings = null;

  /**
   * Chaining setter. For example, new PrediagnosisResponse().jobs(job).warnings(list) fills two
   * parts and leaves the other four null.
   */
  public PrediagnosisResponse jobs(JobDetail jobs) {
    this.jobs = jobs;
    return this;
  }

   /**
   * Get jobs
   * @return jobs
  **/
  @Schema(description = "")
  public JobDetail getJobs() {
    return jobs;
  }

  public void setJobs(JobDetail jobs) {
    this.jobs = jobs;
  }

  public PrediagnosisResponse instructions(InstructionList instructions) {
    this.instructions = instructions;
    return this;
  }

   /**
   * Get instructions
   * @return instructions
  **/
  @Schema(description = "")
  public InstructionList getInstructions() {
    return instructions;
  }

  public void setInstructions(InstructionList instructions) {
    this.instructions = instructions;
  }

  public PrediagnosisResponse prediction(BDDResult prediction) {
    this.prediction = prediction;
    return this;
  }

   /**
   * Get prediction
   * @return prediction
  **/
  @Schema(description = "")
  public BDDResult getPrediction() {
    return prediction;
  }

  public void setPrediction(BDDResult prediction) {
    this.prediction = prediction;
  }

  public PrediagnosisResponse eesstatistics(Snapshot eesstatistics) {
    this.eesstatistics = eesstatistics;
    return this;
  }

   /**
   * Get eesstatistics
   * @return eesstatistics
  **/
  @Schema(description = "")
  public Snapshot getEesstatistics() {
    return eesstatistics;
  }

  public void setEesstatistics(Snapshot eesstatistics) {
    this.eesstatistics = eesstatistics;
  }

  public PrediagnosisResponse basicandmaintenancedata(BasicAndMaintenanceDataXP basicandmaintenancedata) {
    this.basicandmaintenancedata = basicandmaintenancedata;
    return this;
  }

   /**
   * Get basicandmaintenancedata
   * @return basicandmaintenancedata
  **/
  @Schema(description = "")
  public BasicAndMaintenanceDataXP getBasicandmaintenancedata() {
    return basicandmaintenancedata;
  }

  public void setBasicandmaintenancedata(BasicAndMaintenanceDataXP basicandmaintenancedata) {
    this.basicandmaintenancedata = basicandmaintenancedata;
  }

  public PrediagnosisResponse warnings(WarningList warnings) {
    this.warnings = warnings;
    return this;
  }

   /**
   * Get warnings
   * @return warnings
  **/
  @Schema(description = "")
  public WarningList getWarnings() {
    return warnings;
  }

  public void setWarnings(WarningList warnings) {
    this.warnings = warnings;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires an exact class match, so an instance of a subclass is never equal to this type.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PrediagnosisResponse prediagnosisResponse = (PrediagnosisResponse) o;
    // Stops at the first part that differs. Two responses whose parts are all null are equal.
    return Objects.equals(this.jobs, prediagnosisResponse.jobs) &&
        Objects.equals(this.instructions, prediagnosisResponse.instructions) &&
        Objects.equals(this.prediction, prediagnosisResponse.prediction) &&
        Objects.equals(this.eesstatistics, prediagnosisResponse.eesstatistics) &&
        Objects.equals(this.basicandmaintenancedata, prediagnosisResponse.basicandmaintenancedata) &&
        Objects.equals(this.warnings, prediagnosisResponse.warnings);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, which keeps equal objects hashing alike. Changing a part
    // after the response is used as a map key changes its hash.
    return Objects.hash(jobs, instructions, prediction, eesstatistics, basicandmaintenancedata, warnings);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PrediagnosisResponse {\n");
    
    // A JobDetail prints over several lines. toIndentedString turns each of its newlines into a
    // newline plus four spaces, so its fields appear at eight spaces and its closing brace at
    // four, under "    jobs: class JobDetail {".
    sb.append("    jobs: ").append(toIndentedString(jobs)).append("\n");
    sb.append("    instructions: ").append(toIndentedString(instructions)).append("\n");
    sb.append("    prediction: ").append(toIndentedString(prediction)).append("\n");
    sb.append("    eesstatistics: ").append(toIndentedString(eesstatistics)).append("\n");
    sb.append("    basicandmaintenancedata: ").append(toIndentedString(basicandmaintenancedata)).append("\n");
    sb.append("    warnings: ").append(toIndentedString(warnings)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null part prints as the literal "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
