/*
 * Models one control unit in a diagnostic result: its names, an EcuStatus, lists of EcuDetail and
 * Dtc entries, and nested slave ECUs of this same type, so one Ecu can root a tree. Gson maps each
 * field by its SerializedName key, and every field starts as null, so absent JSON keys stay null.
 * Each field has a chained setter returning this, a plain setter and a getter, and the list fields
 * also have add methods that create the list on first use. equals, hashCode and toString all cover
 * the same seven fields.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ECU specific data including details and dtc data with akready localized text expressions.
 */
@Schema(description = "ECU specific data including details and dtc data with akready localized text expressions.")

public class Ecu {
  @SerializedName("name")
  private String name = null;

  @SerializedName("shortName")
  private String shortName = null;

  @SerializedName("longName")
  private String longName = null;

  @SerializedName("status")
  private EcuStatus status = null;

  @SerializedName("details")
  private List<EcuDetail> details = null;

  @SerializedName("dtcs")
  private List<Dtc> dtcs = null;

  @SerializedName("slaveEcus")
  private List<Ecu> slaveEcus = null;

  /**
   * Returns this so calls can be chained, e.g. new Ecu().name("IC213").status(EcuStatus.OK).
   */
  public Ecu name(String name) {
    this.name = name;
    return this;
  }

   /**
   * Name of ECU
   * @return name
  **/
  @Schema(example = "IC213", required = true, description = "")

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Ecu shortName(String shortName) {
    this.shortName = shortName;
    return this;
  }

   /**
   * Short Name of ECU - already in localized text format.
   * @return shortName
  **/
  @Schema(example = "ECUShortName", description = "already localized shortname of ecu")

  public String getShortName() {
    return shortName;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public Ecu longName(String longName) {
    this.longName = longName;
    return this;
  }

   /**
   * Long Name of ECU - already in localized text format.
   * @return longName
  **/
  @Schema(example = "ECULongName", description = "already localized longname of ecu")

  public String getLongName() {
    return longName;
  }

  public void setLongName(String longName) {
    this.longName = longName;
  }

  public Ecu status(EcuStatus status) {
    this.status = status;
    return this;
  }

  @Schema(description = "")

  public EcuStatus getStatus() {
    return status;
  }

  public void setStatus(EcuStatus status) {
    this.status = status;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list show up in this Ecu,
   * and a null argument clears the field.
   */
  public Ecu details(List<EcuDetail> details) {
    this.details = details;
    return this;
  }

  /**
   * Creates an ArrayList on the first call while details is null; if a list was set through
   * details or setDetails, the item is appended to that list, which throws if that list is
   * unmodifiable.
   */
  public Ecu addDetailsItem(EcuDetail detailsItem) {
    if (this.details == null) {
      this.details = new ArrayList<>();
    }
    this.details.add(detailsItem);
    return this;
  }

   /**
   * Additional details for ecu (software/hardware versions).
   * @return details
  **/
  @Schema(description = "Additional details for ecu (software/hardware versions).")

  public List<EcuDetail> getDetails() {
    return details;
  }

  public void setDetails(List<EcuDetail> details) {
    this.details = details;
  }

  public Ecu dtcs(List<Dtc> dtcs) {
    this.dtcs = dtcs;
    return this;
  }

  public Ecu addDtcsItem(Dtc dtcsItem) {
    if (this.dtcs == null) {
      this.dtcs = new ArrayList<>();
    }
    this.dtcs.add(dtcsItem);
    return this;
  }

   /**
   * Given dtc details as array for current ecu.
   * @return dtcs
  **/
  @Schema(description = "Given dtc details as array for current ecu.")

  public List<Dtc> getDtcs() {
    return dtcs;
  }

  public void setDtcs(List<Dtc> dtcs) {
    this.dtcs = dtcs;
  }

  public Ecu slaveEcus(List<Ecu> slaveEcus) {
    this.slaveEcus = slaveEcus;
    return this;
  }

  /**
   * Same lazy creation as addDetailsItem; each added Ecu sits one level deeper in the tree.
   */
  public Ecu addSlaveEcusItem(Ecu slaveEcusItem) {
    if (this.slaveEcus == null) {
      this.slaveEcus = new ArrayList<>();
    }
    this.slaveEcus.add(slaveEcusItem);
    return this;
  }

   /**
   * Slave ecus are not directly connected to main bus (can only be reached through parent ecu).
   * @return slaveEcus
  **/
  @Schema(description = "Slave ecus are not directly connected to main bus (can only be reached through parent ecu).")

  public List<Ecu> getSlaveEcus() {
    // Returns the live list, not a copy, so callers that modify it modify this Ecu.
    return slaveEcus;
  }

  public void setSlaveEcus(List<Ecu> slaveEcus) {
    this.slaveEcus = slaveEcus;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance is never equal to
    // a plain Ecu.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Ecu ecu = (Ecu) o;
    // Lists compare element by element in order, so slave ECUs are compared recursively through
    // this same method; an Ecu with a null dtcs list is not equal to one with an empty list.
    return Objects.equals(this.name, ecu.name) &&
        Objects.equals(this.shortName, ecu.shortName) &&
        Objects.equals(this.longName, ecu.longName) &&
        Objects.equals(this.status, ecu.status) &&
        Objects.equals(this.details, ecu.details) &&
        Objects.equals(this.dtcs, ecu.dtcs) &&
        Objects.equals(this.slaveEcus, ecu.slaveEcus);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal Ecus get equal hash codes.
    return Objects.hash(name, shortName, longName, status, details, dtcs, slaveEcus);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Ecu {\n");

    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    shortName: ").append(toIndentedString(shortName)).append("\n");
    sb.append("    longName: ").append(toIndentedString(longName)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    details: ").append(toIndentedString(details)).append("\n");
    sb.append("    dtcs: ").append(toIndentedString(dtcs)).append("\n");
    sb.append("    slaveEcus: ").append(toIndentedString(slaveEcus)).append("\n");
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
    // Indents every line after the first by four spaces, so a nested object's multi-line output
    // sits one level deeper; each Ecu in slaveEcus prints its lines shifted under the slaveEcus
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
