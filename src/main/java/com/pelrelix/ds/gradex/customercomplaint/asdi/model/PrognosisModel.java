/*
 * Describes one prognosis model, mapped to JSON by Gson: its type, a version string, a date
 * string, and a list of PredictDetail results. Fields are set by setters or by chaining methods
 * that return this. addPredictionItem grows the list one entry at a time and creates it on first
 * use. The date and version are kept as plain strings and are never parsed or checked.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PrognosisModel {
  @SerializedName("modeltype")
  private ModelTypeDetail modeltype = null;

  /**
   * The snake_case JSON keys map to the camelCase fields only through these annotations, so
   * changing a key string changes the wire format.
   */
  @SerializedName("prog_model_version")
  private String progModelVersion = null;

  @SerializedName("prog_model_date")
  private String progModelDate = null;

  @SerializedName("prediction")
  private List<PredictDetail> prediction = null;

  public PrognosisModel modeltype(ModelTypeDetail modeltype) {
    this.modeltype = modeltype;
    return this;
  }

   /**
   * Get modeltype
   * @return modeltype
  **/
  @Schema(description = "")
  public ModelTypeDetail getModeltype() {
    return modeltype;
  }

  public void setModeltype(ModelTypeDetail modeltype) {
    this.modeltype = modeltype;
  }

  public PrognosisModel progModelVersion(String progModelVersion) {
    this.progModelVersion = progModelVersion;
    return this;
  }

   /**
   * Get progModelVersion
   * @return progModelVersion
  **/
  @Schema(example = "abc", description = "")
  public String getProgModelVersion() {
    return progModelVersion;
  }

  public void setProgModelVersion(String progModelVersion) {
    this.progModelVersion = progModelVersion;
  }

  public PrognosisModel progModelDate(String progModelDate) {
    this.progModelDate = progModelDate;
    return this;
  }

   /**
   * Get progModelDate
   * @return progModelDate
  **/
  @Schema(example = "2006-01-02T15:04:05+07:00", description = "")
  public String getProgModelDate() {
    return progModelDate;
  }

  public void setProgModelDate(String progModelDate) {
    this.progModelDate = progModelDate;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes made through either reference
   * show in both.
   */
  public PrognosisModel prediction(List<PredictDetail> prediction) {
    this.prediction = prediction;
    return this;
  }

  public PrognosisModel addPredictionItem(PredictDetail predictionItem) {
    // The list is created lazily, so a model with no predictions keeps a null list. If the list
    // came in through prediction(List.of(...)) or Arrays.asList, the add below throws
    // UnsupportedOperationException, because those lists cannot grow.
    if (this.prediction == null) {
      this.prediction = new ArrayList<PredictDetail>();
    }
    // Null and duplicate items are not checked, and each call appends to the end of the list.
    this.prediction.add(predictionItem);
    return this;
  }

   /**
   * Get prediction
   * @return prediction
  **/
  @Schema(description = "")
  public List<PredictDetail> getPrediction() {
    return prediction;
  }

  public void setPrediction(List<PredictDetail> prediction) {
    this.prediction = prediction;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PrognosisModel prognosisModel = (PrognosisModel) o;
    // List equality is element by element and depends on order, so two models holding the same
    // predictions in a different order are not equal.
    return Objects.equals(this.modeltype, prognosisModel.modeltype) &&
        Objects.equals(this.progModelVersion, prognosisModel.progModelVersion) &&
        Objects.equals(this.progModelDate, prognosisModel.progModelDate) &&
        Objects.equals(this.prediction, prognosisModel.prediction);
  }

  @Override
  public int hashCode() {
    return Objects.hash(modeltype, progModelVersion, progModelDate, prediction);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PrognosisModel {\n");
    
    sb.append("    modeltype: ").append(toIndentedString(modeltype)).append("\n");
    sb.append("    progModelVersion: ").append(toIndentedString(progModelVersion)).append("\n");
    sb.append("    progModelDate: ").append(toIndentedString(progModelDate)).append("\n");
    // The list prints through its own toString, and every newline from nested items is shifted by
    // four spaces.
    sb.append("    prediction: ").append(toIndentedString(prediction)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
