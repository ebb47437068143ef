/*
 * Enumerates the twelve status strings a DTC can carry and maps them to and from JSON through
 * Gson. Each constant's string equals its own name. The nested Adapter, registered on the enum by
 * the annotation, writes that string and reads it back through fromValue, so an unrecognised
 * string becomes null rather than an exception.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@JsonAdapter(DtcStatus.Adapter.class)
public enum DtcStatus {
  
  ACTIVE_EVENT("ACTIVE_EVENT"),
  
  STORED_EVENT("STORED_EVENT"),
  
  ACTIVE_AND_STORED_EVENT("ACTIVE_AND_STORED_EVENT"),
  
  ACTIVE_ERROR("ACTIVE_ERROR"),
  
  STORED_ERROR("STORED_ERROR"),
  
  ACTIVE_AND_STORED_ERROR("ACTIVE_AND_STORED_ERROR"),
  
  ACTIVE_AND_STORED_ERROR_AND_WARNINGINDICATOR("ACTIVE_AND_STORED_ERROR_AND_WARNINGINDICATOR"),
  
  ACTIVE_ERROR_AND_WARNINGINDICATOR("ACTIVE_ERROR_AND_WARNINGINDICATOR"),
  
  STORED_ERROR_AND_WARNINGINDICATOR("STORED_ERROR_AND_WARNINGINDICATOR"),
  
  ACTIVE_AND_STORED_EVENT_AND_WARNINGINDICATOR("ACTIVE_AND_STORED_EVENT_AND_WARNINGINDICATOR"),
  
  ACTIVE_EVENT_AND_WARNINGINDICATOR("ACTIVE_EVENT_AND_WARNINGINDICATOR"),
  
  STORED_EVENT_AND_WARNINGINDICATOR("STORED_EVENT_AND_WARNINGINDICATOR");

  private String value;

  DtcStatus(String value) {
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
   * Scans the constants in declaration order with a case-sensitive equals, so "STORED_ERROR"
   * yields STORED_ERROR, while "stored_error" or null text finds no match and returns null.
   */
  public static DtcStatus fromValue(String text) {
    for (DtcStatus b : DtcStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
  
  public static class Adapter extends TypeAdapter<DtcStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final DtcStatus enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public DtcStatus read(final JsonReader jsonReader) throws IOException {
      // nextString also accepts a numeric token as text, which then matches no constant and reads
      // as null.
      String value = jsonReader.nextString();
      return DtcStatus.fromValue(String.valueOf(value));
    }
  }
}
