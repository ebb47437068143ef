/*
 * Represents a single value that may arrive as any of several types, alongside an occurrence
 * marker and a printOut flag. The types are a PhysicalValue, a string, a Boolean, a date-time
 * string, a LocalDate, a duration held as a PhysicalValue, File references, and localized text.
 * Gson reads and writes it using the @SerializedName keys, and the nested OccurrenceEnum carries
 * its own TypeAdapter, so occurrence travels as its string value. Nothing in the class limits how
 * many value fields are set; any combination, including none, is accepted. equals, hashCode and
 * toString all run over the same eleven fields.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Objects;

@Schema(description = "Can consist of one of various data types.")
public class GenericValue {
  @SerializedName("occurrence")
  private OccurrenceEnum occurrence = null;

  @SerializedName("printOut")
  private Boolean printOut = null;

  @SerializedName("physicalValue")
  private PhysicalValue physicalValue = null;

  @SerializedName("stringValue")
  private String stringValue = null;

  @SerializedName("base64binaryValue")
  private File base64binaryValue = null;

  @SerializedName("booleanValue")
  private Boolean booleanValue = null;

  /**
   * Kept as a raw String, so no parsing or format check happens here; the schema example shows an
   * ISO-style timestamp with a zone.
   */
  @SerializedName("dateTimeValue")
  private String dateTimeValue = null;

  /**
   * Unlike dateTimeValue, this is a LocalDate and holds only a calendar date, with no time or
   * zone.
   */
  @SerializedName("dateValue")
  private LocalDate dateValue = null;

  @SerializedName("durationValue")
  private PhysicalValue durationValue = null;

  @SerializedName("hexBinaryValue")
  private File hexBinaryValue = null;

  @SerializedName("textValue")
  private String textValue = null;

  /**
   * Gets or Sets occurrence
   */
  @JsonAdapter(OccurrenceEnum.Adapter.class)
  public enum OccurrenceEnum {
    /**
     * The constant names match their wire text, and value is what both the adapter and toString
     * emit.
     */
    FIRST_OCCURRENCE("FIRST_OCCURRENCE"),
    
    LAST_OCCURRENCE("LAST_OCCURRENCE");

    private String value;

    OccurrenceEnum(String value) {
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
     * Linear, case-sensitive search over the constants. fromValue("LAST_OCCURRENCE") returns
     * LAST_OCCURRENCE, while "last_occurrence", an unknown string or null all return null rather
     * than throwing.
     */
    public static OccurrenceEnum fromValue(String text) {
      for (OccurrenceEnum b : OccurrenceEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    /**
     * Writes the constant's value string and reads a JSON string back through fromValue. Unknown
     * text therefore deserializes to a null occurrence instead of raising an error.
     */
    public static class Adapter extends TypeAdapter<OccurrenceEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final OccurrenceEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public OccurrenceEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return OccurrenceEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Chaining setter returns this, so several fields can be set in one expression, as in new
   * GenericValue().stringValue("B").printOut(false).
   */
  public GenericValue occurrence(OccurrenceEnum occurrence) {
    this.occurrence = occurrence;
    return this;
  }

  /**
   * Get occurrence
   * @return occurrence
  **/
  @Schema(example = "FIRST_OCCURRENCE", description = "")
  public OccurrenceEnum getOccurrence() {
    return occurrence;
  }

  public void setOccurrence(OccurrenceEnum occurrence) {
    this.occurrence = occurrence;
  }

  public GenericValue printOut(Boolean printOut) {
    this.printOut = printOut;
    return this;
  }

  /**
   * Get printOut
   * @return printOut
  **/
  @Schema(example = "false", description = "")
  public Boolean isPrintOut() {
    return printOut;
  }

  public void setPrintOut(Boolean printOut) {
    this.printOut = printOut;
  }

  public GenericValue physicalValue(PhysicalValue physicalValue) {
    this.physicalValue = physicalValue;
    return this;
  }

  /**
   * Get physicalValue
   * @return physicalValue
  **/
  @Schema(description = "")
  public PhysicalValue getPhysicalValue() {
    return physicalValue;
  }

  public void setPhysicalValue(PhysicalValue physicalValue) {
    this.physicalValue = physicalValue;
  }

  public GenericValue stringValue(String stringValue) {
    this.stringValue = stringValue;
    return this;
  }

  /**
   * Get stringValue
   * @return stringValue
  **/
  @Schema(example = "B", description = "")
  public String getStringValue() {
    return stringValue;
  }

  public void setStringValue(String stringValue) {
    this.stringValue = stringValue;
  }

  /**
   * The binary fields are typed as java.io.File, and this method stores the given reference as is.
   */
  public GenericValue base64binaryValue(File base64binaryValue) {
    this.base64binaryValue = base64binaryValue;
    return this;
  }

  /**
   * Get base64binaryValue
   * @return base64binaryValue
  **/
  @Schema(description = "")
  public File getBase64binaryValue() {
    return base64binaryValue;
  }

  public void setBase64binaryValue(File base64binaryValue) {
    this.base64binaryValue = base64binaryValue;
  }

  public GenericValue booleanValue(Boolean booleanValue) {
    this.booleanValue = booleanValue;
    return this;
  }

  /**
   * Get booleanValue
   * @return booleanValue
  **/
  @Schema(example = "false", description = "")
  public Boolean isBooleanValue() {
    return booleanValue;
  }

  public void setBooleanValue(Boolean booleanValue) {
    this.booleanValue = booleanValue;
  }

  public GenericValue dateTimeValue(String dateTimeValue) {
    this.dateTimeValue = dateTimeValue;
    return this;
  }

  /**
   * Get dateTimeValue
   * @return dateTimeValue
  **/
  @Schema(example = "2018-01-01T00:00Z", description = "")
  public String getDateTimeValue() {
    return dateTimeValue;
  }

  public void setDateTimeValue(String dateTimeValue) {
    this.dateTimeValue = dateTimeValue;
  }

  public GenericValue dateValue(LocalDate dateValue) {
    this.dateValue = dateValue;
    return this;
  }

  /**
   * Get dateValue
   * @return dateValue
  **/
  @Schema(example = "Mon Jan 01 01:00:00 CET 2018", description = "")
  public LocalDate getDateValue() {
    return dateValue;
  }

  public void setDateValue(LocalDate dateValue) {
    this.dateValue = dateValue;
  }

  public GenericValue durationValue(PhysicalValue durationValue) {
    this.durationValue = durationValue;
    return this;
  }

  /**
   * Get durationValue
   * @return durationValue
  **/
  @Schema(description = "")
  public PhysicalValue getDurationValue() {
    return durationValue;
  }

  public void setDurationValue(PhysicalValue durationValue) {
    this.durationValue = durationValue;
  }

  public GenericValue hexBinaryValue(File hexBinaryValue) {
    this.hexBinaryValue = hexBinaryValue;
    return this;
  }

  /**
   * Get hexBinaryValue
   * @return hexBinaryValue
  **/
  @Schema(description = "")
  public File getHexBinaryValue() {
    return hexBinaryValue;
  }

  public void setHexBinaryValue(File hexBinaryValue) {
    this.hexBinaryValue = hexBinaryValue;
  }

  public GenericValue textValue(String textValue) {
    this.textValue = textValue;
    return this;
  }

  /**
   * already localized textvalue
   * @return textValue
  **/
  @Schema(example = "abc123", description = "already localized textvalue")
  public String getTextValue() {
    return textValue;
  }

  public void setTextValue(String textValue) {
    this.textValue = textValue;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // GenericValue, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GenericValue genericValue = (GenericValue) o;
    // Objects.equals treats two nulls as equal, so two instances with no fields set compare equal;
    // nested PhysicalValue fields are compared through their own equals.
    return Objects.equals(this.occurrence, genericValue.occurrence) &&
        Objects.equals(this.printOut, genericValue.printOut) &&
        Objects.equals(this.physicalValue, genericValue.physicalValue) &&
        Objects.equals(this.stringValue, genericValue.stringValue) &&
        Objects.equals(this.base64binaryValue, genericValue.base64binaryValue) &&
        Objects.equals(this.booleanValue, genericValue.booleanValue) &&
        Objects.equals(this.dateTimeValue, genericValue.dateTimeValue) &&
        Objects.equals(this.dateValue, genericValue.dateValue) &&
        Objects.equals(this.durationValue, genericValue.durationValue) &&
        Objects.equals(this.hexBinaryValue, genericValue.hexBinaryValue) &&
        Objects.equals(this.textValue, genericValue.textValue);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the eleven fields equals compares, so equal instances produce the same hash
    // code.
    return Objects.hash(occurrence, printOut, physicalValue, stringValue, base64binaryValue, booleanValue, dateTimeValue, dateValue, durationValue, hexBinaryValue, textValue);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GenericValue {\n");
    
    // Each label is followed by toIndentedString, so a multi-line PhysicalValue keeps its inner
    // lines indented under this block.
    sb.append("    occurrence: ").append(toIndentedString(occurrence)).append("\n");
    sb.append("    printOut: ").append(toIndentedString(printOut)).append("\n");
    sb.append("    physicalValue: ").append(toIndentedString(physicalValue)).append("\n");
    sb.append("    stringValue: ").append(toIndentedString(stringValue)).append("\n");
    sb.append("    base64binaryValue: ").append(toIndentedString(base64binaryValue)).append("\n");
    sb.append("    booleanValue: ").append(toIndentedString(booleanValue)).append("\n");
    sb.append("    dateTimeValue: ").append(toIndentedString(dateTimeValue)).append("\n");
    sb.append("    dateValue: ").append(toIndentedString(dateValue)).append("\n");
    sb.append("    durationValue: ").append(toIndentedString(durationValue)).append("\n");
    sb.append("    hexBinaryValue: ").append(toIndentedString(hexBinaryValue)).append("\n");
    sb.append("    textValue: ").append(toIndentedString(textValue)).append("\n");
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
    // Adds four spaces after each newline, so "x\ny" becomes "x\n    y"; the caller has already
    // placed the first line after its label.
    return o.toString().replace("\n", "\n    ");
  }
}
