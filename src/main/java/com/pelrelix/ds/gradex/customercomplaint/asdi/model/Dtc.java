/*
 * Describes one diagnostic trouble code entry: status, code string, priority, text lines,
 * operational hours, environmental data and a list of additional flexible data, each mapped to a
 * JSON key by Gson. Values arrive through chaining methods that return this or through setters.
 * The two list fields can also be grown item by item by add methods that create an ArrayList on
 * first use. Getters hand back the stored references, and equals, hashCode and toString each cover
 * all seven fields in the same order.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Dtc {
  @SerializedName("status")
  private DtcStatus status = null;

  /**
   * The Schema marks code as required, but nothing in this class checks it; it stays null until
   * set.
   */
  @SerializedName("code")
  private String code = null;

  @SerializedName("priority")
  private GenericValue priority = null;

  /**
   * Text lines for the code; null until set or until the first addTextItem call.
   */
  @SerializedName("text")
  private List<String> text = null;

  @SerializedName("operationalHours")
  private GenericValue operationalHours = null;

  @SerializedName("environmentalData")
  private EnvironmentalData environmentalData = null;

  @SerializedName("additionalEnvironmentalData")
  private List<FlexibleData> additionalEnvironmentalData = null;

  public Dtc status(DtcStatus status) {
    this.status = status;
    return this;
  }

  /**
   * Get status
   * @return status
   **/
  @Schema(description = "")
  public DtcStatus getStatus() {
    return status;
  }

  public void setStatus(DtcStatus status) {
    this.status = status;
  }

  public Dtc code(String code) {
    this.code = code;
    return this;
  }

  /**
   * Get code
   * @return code
   **/
  @Schema(example = "U010187", required = true, description = "")
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Dtc priority(GenericValue priority) {
    this.priority = priority;
    return this;
  }

  /**
   * Get priority
   * @return priority
   **/
  @Schema(description = "")
  public GenericValue getPriority() {
    return priority;
  }

  public void setPriority(GenericValue priority) {
    this.priority = priority;
  }

  public Dtc text(List<String> text) {
    this.text = text;
    return this;
  }

  /**
   * Example: on a new Dtc, addTextItem("a").addTextItem("b") leaves text as [a, b]; the list is
   * created only on the first call.
   */
  public Dtc addTextItem(String textItem) {
    if (this.text == null) {
      this.text = new ArrayList<String>();
    }
    this.text.add(textItem);
    return this;
  }

  /**
   * Get text
   * @return text
   **/
  @Schema(description = "")
  public List<String> getText() {
    // The live list, not a copy: adding to it changes this Dtc's equality and hash.
    return text;
  }

  public void setText(List<String> text) {
    this.text = text;
  }

  public Dtc operationalHours(GenericValue operationalHours) {
    this.operationalHours = operationalHours;
    return this;
  }

  /**
   * Get operationalHours
   * @return operationalHours
   **/
  @Schema(description = "")
  public GenericValue getOperationalHours() {
    return operationalHours;
  }

  public void setOperationalHours(GenericValue operationalHours) {
    this.operationalHours = operationalHours;
  }

  public Dtc environmentalData(EnvironmentalData environmentalData) {
    this.environmentalData = environmentalData;
    return this;
  }

  /**
   * Get environmentalData
   * @return environmentalData
   **/
  @Schema(description = "")
  public EnvironmentalData getEnvironmentalData() {
    return environmentalData;
  }

  public void setEnvironmentalData(EnvironmentalData environmentalData) {
    this.environmentalData = environmentalData;
  }

  public Dtc additionalEnvironmentalData(List<FlexibleData> additionalEnvironmentalData) {
    this.additionalEnvironmentalData = additionalEnvironmentalData;
    return this;
  }

  /**
   * Same lazy pattern as addTextItem, applied to the flexible data list.
   */
  public Dtc addAdditionalEnvironmentalDataItem(FlexibleData additionalEnvironmentalDataItem) {
    if (this.additionalEnvironmentalData == null) {
      this.additionalEnvironmentalData = new ArrayList<FlexibleData>();
    }
    this.additionalEnvironmentalData.add(additionalEnvironmentalDataItem);
    return this;
  }

  /**
   * Get additionalEnvironmentalData
   * @return additionalEnvironmentalData
   **/
  @Schema(description = "")
  public List<FlexibleData> getAdditionalEnvironmentalData() {
    return additionalEnvironmentalData;
  }

  public void setAdditionalEnvironmentalData(List<FlexibleData> additionalEnvironmentalData) {
    this.additionalEnvironmentalData = additionalEnvironmentalData;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Dtc dtc = (Dtc) o;
    // Each field via Objects.equals, so two null fields match, but a null list differs from an
    // empty one.
    return Objects.equals(this.status, dtc.status) &&
        Objects.equals(this.code, dtc.code) &&
        Objects.equals(this.priority, dtc.priority) &&
        Objects.equals(this.text, dtc.text) &&
        Objects.equals(this.operationalHours, dtc.operationalHours) &&
        Objects.equals(this.environmentalData, dtc.environmentalData) &&
        Objects.equals(this.additionalEnvironmentalData, dtc.additionalEnvironmentalData);
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals, keeping equal objects on equal hashes.
    return Objects.hash(status, code, priority, text, operationalHours, environmentalData, additionalEnvironmentalData);
  }


  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class Dtc {\n");

    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    priority: ").append(toIndentedString(priority)).append("\n");
    sb.append("    text: ").append(toIndentedString(text)).append("\n");
    sb.append("    operationalHours: ").append(toIndentedString(operationalHours)).append("\n");
    sb.append("    environmentalData: ").append(toIndentedString(environmentalData)).append("\n");
    // A list prints its elements in brackets, e.g. [a, b]; any newlines in that output are
    // indented to stay under this label.
    sb.append("    additionalEnvironmentalData: ").append(toIndentedString(additionalEnvironmentalData)).append("\n");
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
    // Example: "p\nq" becomes "p\n    q"; a null field prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }
}
