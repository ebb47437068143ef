/*
 * Groups diagnosis figures: an overall status, an ECU count, a DTC count and a list of per-status
 * DTC counts, each mapped to a JSON key by Gson. The class computes nothing; each value holds
 * whatever was set, and all start as null. The list can be replaced as a whole or grown one
 * element at a time through addDtcerrorcountItem, which creates it on first use. equals, hashCode
 * and toString cover all four fields.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Schema(description = "attention, the status shall represent an overall status of the EES." +
        " This is the higheset priority of all ECU Status entries of the EcuList of the EES.")
public class DiagnosisStatistics {
  /**
   * Stored as given; no code here derives it from any ECU list, so the caller sets the summary
   * status itself.
   */
  @SerializedName("status")
  private EcuStatus status = null;

  /**
   * Boxed counts: null means not supplied, which is distinct from 0, and unboxing a null getter
   * result throws NullPointerException.
   */
  @SerializedName("ecucount")
  private Integer ecucount = null;

  @SerializedName("dtccount")
  private Integer dtccount = null;

  /**
   * Null until set or until the first addDtcerrorcountItem call; in equals a null list and an
   * empty list are not equal.
   */
  @SerializedName("dtcerrorcount")
  private List<DtcStatusCount> dtcerrorcount = null;

  public DiagnosisStatistics status(EcuStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
   **/
  @Schema(description = "")
  public EcuStatus getStatus() {
    return status;
  }

  public void setStatus(EcuStatus status) {
    this.status = status;
  }

  public DiagnosisStatistics ecucount(Integer ecucount) {
    this.ecucount = ecucount;
    return this;
  }

  /**
   * number of ecus
   * @return ecucount
   **/
  @Schema(example = "89", description = "number of ecus")
  public Integer getEcucount() {
    return ecucount;
  }

  public void setEcucount(Integer ecucount) {
    this.ecucount = ecucount;
  }

  public DiagnosisStatistics dtccount(Integer dtccount) {
    this.dtccount = dtccount;
    return this;
  }

  /**
   * count of overall DTCs
   * @return dtccount
   **/
  @Schema(example = "126", description = "count of overall DTCs")
  public Integer getDtccount() {
    return dtccount;
  }

  public void setDtccount(Integer dtccount) {
    this.dtccount = dtccount;
  }

  public DiagnosisStatistics dtcerrorcount(List<DtcStatusCount> dtcerrorcount) {
    this.dtcerrorcount = dtcerrorcount;
    return this;
  }

  public DiagnosisStatistics addDtcerrorcountItem(DtcStatusCount dtcerrorcountItem) {
    // Lazy creation: the first add on a fresh object yields a one-element ArrayList; later adds
    // append to whatever list is held, including one passed to dtcerrorcount or setDtcerrorcount.
    if (this.dtcerrorcount == null) {
      this.dtcerrorcount = new ArrayList<DtcStatusCount>();
    }
    this.dtcerrorcount.add(dtcerrorcountItem);
    return this;
  }

  /**
   * number of error dtcs
   * @return dtcerrorcount
   **/
  @Schema(description = "number of error dtcs")
  public List<DtcStatusCount> getDtcerrorcount() {
    // Returns the held list itself, so changes made through it show up in this object, its equals
    // and its hashCode.
    return dtcerrorcount;
  }

  public void setDtcerrorcount(List<DtcStatusCount> dtcerrorcount) {
    this.dtcerrorcount = dtcerrorcount;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DiagnosisStatistics diagnosisStatistics = (DiagnosisStatistics) o;
    return Objects.equals(this.status, diagnosisStatistics.status) &&
        Objects.equals(this.ecucount, diagnosisStatistics.ecucount) &&
        Objects.equals(this.dtccount, diagnosisStatistics.dtccount) &&
        Objects.equals(this.dtcerrorcount, diagnosisStatistics.dtcerrorcount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(status, ecucount, dtccount, dtcerrorcount);
  }


  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class DiagnosisStatistics {\n");

    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    ecucount: ").append(toIndentedString(ecucount)).append("\n");
    sb.append("    dtccount: ").append(toIndentedString(dtccount)).append("\n");
    sb.append("    dtcerrorcount: ").append(toIndentedString(dtcerrorcount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Example: a list whose toString spans two lines gets its second line indented four spaces;
    // null prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }
}
