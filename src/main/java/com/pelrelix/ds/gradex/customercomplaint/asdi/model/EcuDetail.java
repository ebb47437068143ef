/*
 * Holds one hardware or software detail record of an ECU for Gson mapping: a TypeEnum type plus
 * nine string fields for object number, diagnostic id, supplier, version and serial data. The
 * nested TypeEnum carries its own Adapter, so type is read and written as "Hardware" or "Software"
 * rather than as the constant names. The Schema annotations state which source element each string
 * comes from depending on type. The code itself stores every field for either type and checks none
 * of them. The setters, chained setters, getters, equals, hashCode and toString all work on the
 * same ten fields.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;
import java.util.Objects;

public class EcuDetail {
  /**
   * Detail type: \'Hardware\' or \'Software\'
   */
  @JsonAdapter(TypeEnum.Adapter.class)
  public enum TypeEnum {
    /**
     * The JSON string differs from the constant name: HARDWARE is written as "Hardware", and
     * toString returns that string, not name().
     */
    HARDWARE("Hardware"),
    
    SOFTWARE("Software");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matches against the JSON string, case-sensitive, so "Software" yields SOFTWARE, while
     * "SOFTWARE", "software" or null text returns null.
     */
    public static TypeEnum fromValue(String text) {
      for (TypeEnum b : TypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
    
    public static class Adapter extends TypeAdapter<TypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
        // Writes the string from getValue, e.g. "Hardware" for HARDWARE.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public TypeEnum read(final JsonReader jsonReader) throws IOException {
        // An unknown string is not an error: fromValue returns null and the field ends up null.
        String value = jsonReader.nextString();
        return TypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Marked required in the schema, but nothing here rejects null; a detail read from JSON without
   * a type key, or with an unknown type string, keeps null.
   */
  @SerializedName("type")
  private TypeEnum type = null;

  @SerializedName("objectNumber")
  private String objectNumber = null;

  /**
   * Kept as a string rather than a number, so leading zeros such as those in the schema example
   * "000121" survive a JSON round trip.
   */
  @SerializedName("diagnosticId")
  private String diagnosticId = null;

  @SerializedName("swSupplier")
  private String swSupplier = null;

  @SerializedName("swSupplierCode")
  private String swSupplierCode = null;

  @SerializedName("swVersion")
  private String swVersion = null;

  /**
   * Hardware-only per the schema description, yet a SOFTWARE detail may still carry a value, since
   * no check couples fields to type.
   */
  @SerializedName("hwSupplier")
  private String hwSupplier = null;

  @SerializedName("hwVersion")
  private String hwVersion = null;

  @SerializedName("hwSupplierCode")
  private String hwSupplierCode = null;

  @SerializedName("hwSerialNumber")
  private String hwSerialNumber = null;

  /**
   * Returns this so a record can be built in one expression, e.g. new
   * EcuDetail().type(TypeEnum.SOFTWARE).swVersion("15/38 001").
   */
  public EcuDetail type(TypeEnum type) {
    this.type = type;
    return this;
  }

   /**
   * Detail type: \'Hardware\' or \'Software\'
   * @return type
  **/
  @Schema(example = "Hardware", required = true, description = "Detail type: 'Hardware' or 'Software'")

  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  /**
   * Takes the value as given; its meaning depends on type, as the schema text describes, but
   * nothing ties this field to that type.
   */
  public EcuDetail objectNumber(String objectNumber) {
    this.objectNumber = objectNumber;
    return this;
  }

   /**
   * type Hardware: ees:hwObjectNumber, type Software: ees:flashwareObjectNumber
   * @return objectNumber
  **/
  @Schema(example = "000 902 75 32", description = "type Hardware: ees:hwObjectNumber, type Software: ees:flashwareObjectNumber")

  public String getObjectNumber() {
    return objectNumber;
  }

  public void setObjectNumber(String objectNumber) {
    this.objectNumber = objectNumber;
  }

  public EcuDetail diagnosticId(String diagnosticId) {
    this.diagnosticId = diagnosticId;
    return this;
  }

   /**
   * type Hardware: ees:diagnosisVersion, type Software: ees:diagnosticId
   * @return diagnosticId
  **/
  @Schema(example = "000121", description = "type Hardware: ees:diagnosisVersion, type Software: ees:diagnosticId")

  public String getDiagnosticId() {
    return diagnosticId;
  }

  public void setDiagnosticId(String diagnosticId) {
    this.diagnosticId = diagnosticId;
  }

  public EcuDetail swSupplier(String swSupplier) {
    this.swSupplier = swSupplier;
    return this;
  }

   /**
   * ees:swSupplier
   * @return swSupplier
  **/
  @Schema(example = "ADC", description = "ees:swSupplier")

  public String getSwSupplier() {
    return swSupplier;
  }

  public void setSwSupplier(String swSupplier) {
    this.swSupplier = swSupplier;
  }

  public EcuDetail swSupplierCode(String swSupplierCode) {
    this.swSupplierCode = swSupplierCode;
    return this;
  }

   /**
   * ees:swSupplierCode
   * @return swSupplierCode
  **/
  @Schema(example = "60", description = "ees:swSupplierCode")

  public String getSwSupplierCode() {
    return swSupplierCode;
  }

  public void setSwSupplierCode(String swSupplierCode) {
    this.swSupplierCode = swSupplierCode;
  }

  public EcuDetail swVersion(String swVersion) {
    this.swVersion = swVersion;
    return this;
  }

   /**
   * type Hardware: ees:swVersion, type Software: ees:flashwareVersion
   * @return swVersion
  **/
  @Schema(example = "15/38 001", description = "type Hardware: ees:swVersion, type Software: ees:flashwareVersion")

  public String getSwVersion() {
    return swVersion;
  }

  public void setSwVersion(String swVersion) {
    this.swVersion = swVersion;
  }

  public EcuDetail hwSupplier(String hwSupplier) {
    this.hwSupplier = hwSupplier;
    return this;
  }

   /**
   * type Hardware: ees:hwSupplier
   * @return hwSupplier
  **/
  @Schema(example = "Continental", description = "type Hardware: ees:hwSupplier")

  public String getHwSupplier() {
    return hwSupplier;
  }

  public void setHwSupplier(String hwSupplier) {
    this.hwSupplier = hwSupplier;
  }

  public EcuDetail hwVersion(String hwVersion) {
    this.hwVersion = hwVersion;
    return this;
  }

   /**
   * type Hardware: ees:hwVersion
   * @return hwVersion
  **/
  @Schema(example = "15/05 000", description = "type Hardware: ees:hwVersion")

  public String getHwVersion() {
    return hwVersion;
  }

  public void setHwVersion(String hwVersion) {
    this.hwVersion = hwVersion;
  }

  public EcuDetail hwSupplierCode(String hwSupplierCode) {
    this.hwSupplierCode = hwSupplierCode;
    return this;
  }

   /**
   * type Hardware: ees:hwSupplierCode
   * @return hwSupplierCode
  **/
  @Schema(example = "158", description = "type Hardware: ees:hwSupplierCode")

  public String getHwSupplierCode() {
    return hwSupplierCode;
  }

  public void setHwSupplierCode(String hwSupplierCode) {
    this.hwSupplierCode = hwSupplierCode;
  }

  public EcuDetail hwSerialNumber(String hwSerialNumber) {
    this.hwSerialNumber = hwSerialNumber;
    return this;
  }

   /**
   * ees:hwSerialNumber from parent element ees:ecu
   * @return hwSerialNumber
  **/
  @Schema(example = "31 31 32 33 38 30 30 31 31 36", description = "ees:hwSerialNumber from parent element ees:ecu")

  public String getHwSerialNumber() {
    return hwSerialNumber;
  }

  /**
   * Stored as received, with no parsing or format check.
   */
  public void setHwSerialNumber(String hwSerialNumber) {
    this.hwSerialNumber = hwSerialNumber;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass equality keeps subclass instances unequal to a plain EcuDetail.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EcuDetail ecuDetail = (EcuDetail) o;
    // All ten fields take part, with null equal only to null, so two details that differ only in
    // type are unequal.
    return Objects.equals(this.type, ecuDetail.type) &&
        Objects.equals(this.objectNumber, ecuDetail.objectNumber) &&
        Objects.equals(this.diagnosticId, ecuDetail.diagnosticId) &&
        Objects.equals(this.swSupplier, ecuDetail.swSupplier) &&
        Objects.equals(this.swSupplierCode, ecuDetail.swSupplierCode) &&
        Objects.equals(this.swVersion, ecuDetail.swVersion) &&
        Objects.equals(this.hwSupplier, ecuDetail.hwSupplier) &&
        Objects.equals(this.hwVersion, ecuDetail.hwVersion) &&
        Objects.equals(this.hwSupplierCode, ecuDetail.hwSupplierCode) &&
        Objects.equals(this.hwSerialNumber, ecuDetail.hwSerialNumber);
  }

  @Override
  public int hashCode() {
    // Uses the same ten fields as equals, so equal details always hash alike.
    return Objects.hash(type, objectNumber, diagnosticId, swSupplier, swSupplierCode, swVersion, hwSupplier, hwVersion, hwSupplierCode, hwSerialNumber);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EcuDetail {\n");

    // type prints through TypeEnum.toString, so the output shows "Hardware" or "Software" rather
    // than the constant name.
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    objectNumber: ").append(toIndentedString(objectNumber)).append("\n");
    sb.append("    diagnosticId: ").append(toIndentedString(diagnosticId)).append("\n");
    sb.append("    swSupplier: ").append(toIndentedString(swSupplier)).append("\n");
    sb.append("    swSupplierCode: ").append(toIndentedString(swSupplierCode)).append("\n");
    sb.append("    swVersion: ").append(toIndentedString(swVersion)).append("\n");
    sb.append("    hwSupplier: ").append(toIndentedString(hwSupplier)).append("\n");
    sb.append("    hwVersion: ").append(toIndentedString(hwVersion)).append("\n");
    sb.append("    hwSupplierCode: ").append(toIndentedString(hwSupplierCode)).append("\n");
    sb.append("    hwSerialNumber: ").append(toIndentedString(hwSerialNumber)).append("\n");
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
    // Every field here is an enum or a String, so extra indentation appears only if a value itself
    // contains a line break.
    return o.toString().replace("\n", "\n    ");
  }

}
