/*
 * Represents a measured quantity as a number with an optional prefix and unit, and maps both enums
 * to and from their short symbols for Gson. Each enum constant keeps its symbol in value.
 * fromValue finds a constant by exact, case-sensitive symbol match, and the nested Adapter uses
 * fromValue on read and getValue on write, so JSON carries "k" rather than the constant name K.
 * The setters and the chaining methods write the same four fields, which equals, hashCode and
 * toString all cover.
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

/**
 * Physical value.
 */
@Schema(description = "Physical value.")

public class PhysicalValue {
  /**
   * Gets or Sets unit
   */
  @JsonAdapter(UnitEnum.Adapter.class)
  public enum UnitEnum {
    /**
     * Each constant carries the exact symbol used in JSON, and the Java name is only an
     * identifier: M is written as "m" and KG as "kg". Symbols are compared case-sensitively, which
     * keeps L("L") and l("l") apart.
     */
    M("m"),
    
    KG("kg"),
    
    G("g"),
    
    s("s"),
    
    A("A"),
    
    K("K"),
    
    MOL("mol"),
    
    CD("cd"),
    
    RAD("rad"),
    
    SR("sr"),
    
    HZ("Hz"),
    
    N("N"),
    
    PA("Pa"),
    
    J("J"),
    
    W("W"),
    
    C("C"),
    
    V("V"),
    
    F("F"),
    
    OHM("\u03a9"),
    
    S("S"),
    
    WB("Wb"),
    
    T("T"),
    
    H("H"),
    
    stC("\u00b0C"),
    
    LM("lm"),
    
    LX("lx"),
    
    BQ("Bq"),
    
    GY("Gy"),
    
    SV("Sv"),
    
    KAT("kat"),
    
    MIN("min"),
    
    h("h"),
    
    D("d"),
    
    L("L"),
    
    l("l"),
    
    t("t"),
    
    PERCENT("%"),
    
    BAR("bar"),
    
    B("B");

    private String value;

    UnitEnum(String value) {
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
     * Scans the constants in declaration order using exact String equality, so "KG" or " kg" match
     * nothing. The symbols in this enum are all distinct, so the first match is the only match.
     */
    public static UnitEnum fromValue(String text) {
      for (UnitEnum b : UnitEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Unknown or null text returns null instead of throwing, so an unrecognised unit in JSON
      // leaves the field null rather than failing the parse.
      return null;
    }

    public static class Adapter extends TypeAdapter<UnitEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final UnitEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public UnitEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the token as a string and maps it back through fromValue, so input "kg" returns
        // KG.
        String value =  jsonReader.nextString();
        return UnitEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * Gets or Sets prefix
   */
  @JsonAdapter(PrefixEnum.Adapter.class)
  public enum PrefixEnum {
    micro("\u00b5"),
    
    A("a"),
    
    C("c"),
    
    D("d"),
    
    DA("da"),
    
    E("E"),
    
    F("f"),
    
    G("G"),
    
    H("h"),
    
    K("k"),
    
    m("m"),
    
    M("M"),
    
    N("n"),
    
    p("p"),
    
    P("P"),
    
    T("T"),
    
    y("y"),
    
    Y("Y"),
    
    z("z"),
    
    Z("Z");

    private String value;

    PrefixEnum(String value) {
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
     * Uses the same exact-match scan as UnitEnum.fromValue, and case matters here too: "m" returns
     * m, "M" returns M, and any symbol not listed returns null.
     */
    public static PrefixEnum fromValue(String text) {
      for (PrefixEnum b : PrefixEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PrefixEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PrefixEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PrefixEnum read(final JsonReader jsonReader) throws IOException {
        String value =  jsonReader.nextString();
        return PrefixEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * The two number fields are independent. Nothing forces exactly one of them to be set, and
   * equals, hashCode and toString treat each one separately.
   */
  @SerializedName("integerValue")
  private Long integerValue = null;

  @SerializedName("doubleValue")
  private Double doubleValue = null;

  @SerializedName("prefix")
  private PrefixEnum prefix = null;

  @SerializedName("unit")
  private UnitEnum unit = null;

  /**
   * Chaining setter that returns this. For example, new
   * PhysicalValue().integerValue(232L).prefix(PrefixEnum.K).unit(UnitEnum.M) builds 232 with
   * prefix "k" and unit "m".
   */
  public PhysicalValue integerValue(Long integerValue) {
    this.integerValue = integerValue;
    return this;
  }

   /**
   * Get integerValue
   * @return integerValue
  **/
  @Schema(example = "232", description = "")
  public Long getIntegerValue() {
    return integerValue;
  }

  public void setIntegerValue(Long integerValue) {
    this.integerValue = integerValue;
  }

  public PhysicalValue doubleValue(Double doubleValue) {
    this.doubleValue = doubleValue;
    return this;
  }

   /**
   * Get doubleValue
   * @return doubleValue
  **/
  @Schema(example = "232.2", description = "")
  public Double getDoubleValue() {
    return doubleValue;
  }

  public void setDoubleValue(Double doubleValue) {
    this.doubleValue = doubleValue;
  }

  public PhysicalValue prefix(PrefixEnum prefix) {
    this.prefix = prefix;
    return this;
  }

   /**
   * SI prefix.
   * @return prefix
  **/
  @Schema(example = "k", description = "SI prefix.")
  public PrefixEnum getPrefix() {
    return prefix;
  }

  public void setPrefix(PrefixEnum prefix) {
    this.prefix = prefix;
  }

  public PhysicalValue unit(UnitEnum unit) {
    this.unit = unit;
    return this;
  }

   /**
   * SI units including derived units and B and percentage.
   * @return unit
  **/
  @Schema(example = "m", description = "SI units including derived units and B and percentage.")
  public UnitEnum getUnit() {
    return unit;
  }

  public void setUnit(UnitEnum unit) {
    this.unit = unit;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PhysicalValue physicalValue = (PhysicalValue) o;
    return Objects.equals(this.integerValue, physicalValue.integerValue) &&
        Objects.equals(this.doubleValue, physicalValue.doubleValue) &&
        Objects.equals(this.prefix, physicalValue.prefix) &&
        Objects.equals(this.unit, physicalValue.unit);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal objects hash alike. Every field is mutable, so
    // changing one after the object is placed in a hash-based collection makes it unfindable
    // there.
    return Objects.hash(integerValue, doubleValue, prefix, unit);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PhysicalValue {\n");
    
    sb.append("    integerValue: ").append(toIndentedString(integerValue)).append("\n");
    sb.append("    doubleValue: ").append(toIndentedString(doubleValue)).append("\n");
    // The enum toString returns the symbol, so PrefixEnum.K prints as "prefix: k", and an unset
    // prefix prints as "prefix: null".
    sb.append("    prefix: ").append(toIndentedString(prefix)).append("\n");
    sb.append("    unit: ").append(toIndentedString(unit)).append("\n");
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
