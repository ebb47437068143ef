/*
 * Holds one customer approach as a pair of a type code and its display text, and maps it to and
 * from JSON through Gson. The nested enum carries the wire string for each type. Its Adapter
 * writes that string and reads it back through fromValue, so an unknown string becomes a null type
 * rather than an error. Values are set either with the chaining methods, which return this, or
 * with plain setters, and equals, hashCode and toString all use both fields.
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

@Schema(description = "Defines customer approach. Possible approaches are defined as enum. The values will be returned language specific")
public class CustomerApproach {
  /**
   * Defines customer approach type. Possible approaches are defined as enum.
   */
  @JsonAdapter(CustomerApproachTypeEnum.Adapter.class)
  public enum CustomerApproachTypeEnum {

    NOTIFICATION("NOTIFICATION"),
    OFFER("OFFER"),
    LETTER("LETTER");

    /**
     * Wire string for the constant; each constant's value equals its name here, so
     * fromValue("OFFER") yields OFFER.
     */
    private String value;

    CustomerApproachTypeEnum(String value) {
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
     * Scans the constants in declaration order and compares their strings exactly, so matching is
     * case-sensitive: "offer" or a null text finds nothing and yields null.
     */
    public static CustomerApproachTypeEnum fromValue(String text) {
      for (CustomerApproachTypeEnum b : CustomerApproachTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<CustomerApproachTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final CustomerApproachTypeEnum enumeration) throws IOException {
        // Emits the bare string, for example "LETTER", not a JSON object.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public CustomerApproachTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // A string outside the three values is not rejected; the field simply ends up null after
        // parsing.
        return CustomerApproachTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("customerApproachType")
  private CustomerApproachTypeEnum customerApproachType = null;

  @SerializedName("text")
  private String text = null;

  /**
   * Chaining setter, e.g. new CustomerApproach().customerApproachType(OFFER).text("ANGEBOT").
   */
  public CustomerApproach customerApproachType(CustomerApproachTypeEnum customerApproachType) {
    this.customerApproachType = customerApproachType;
    return this;
  }

  /**
   * Defines customer approach type. Possible approaches are defined as enum.
   * @return customerApproachType
   **/
  @Schema(description = "Defines customer approach type. Possible approaches are defined as enum.")
  public CustomerApproachTypeEnum getCustomerApproachType() {
    return customerApproachType;
  }

  public void setCustomerApproachType(CustomerApproachTypeEnum customerApproachType) {
    this.customerApproachType = customerApproachType;
  }

  public CustomerApproach text(String text) {
    this.text = text;
    return this;
  }

  /**
   * Language specific text for customer approach type
   * @return text
   **/
  @Schema(example = "ANGEBOT", description = "Language specific text for customer approach type")
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance of a subclass never equals a plain CustomerApproach,
    // even with the same fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CustomerApproach customerApproach = (CustomerApproach) o;
    return Objects.equals(this.customerApproachType, customerApproach.customerApproachType) &&
        Objects.equals(this.text, customerApproach.text);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, so equal objects hash alike.
    return Objects.hash(customerApproachType, text);
  }


  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class CustomerApproach {\n");

    sb.append("    customerApproachType: ").append(toIndentedString(customerApproachType)).append("\n");
    sb.append("    text: ").append(toIndentedString(text)).append("\n");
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
    // For a value "a\nb" this yields "a\n    b", keeping nested lines under the field label; a
    // null field prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }
}
