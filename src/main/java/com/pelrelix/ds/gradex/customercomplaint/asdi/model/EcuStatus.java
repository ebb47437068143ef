/*
 * Lists the five status values an ECU can report and converts them to and from JSON strings
 * through the nested Gson Adapter; each string equals its constant's name.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Status of ecu data
 */
@JsonAdapter(EcuStatus.Adapter.class)
public enum EcuStatus {
  
  NOT_FOUND("NOT_FOUND"),
  
  ACTIVE_ERROR("ACTIVE_ERROR"),
  
  STORED_ERROR("STORED_ERROR"),
  
  EVENT("EVENT"),
  
  OK("OK");

  private String value;

  EcuStatus(String value) {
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
   * Linear, case-sensitive scan: "OK" returns OK, while "ok", null or any unlisted text returns
   * null, which the Adapter passes on as the value it read.
   */
  public static EcuStatus fromValue(String text) {
    for (EcuStatus b : EcuStatus.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
  
  public static class Adapter extends TypeAdapter<EcuStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final EcuStatus enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public EcuStatus read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return EcuStatus.fromValue(String.valueOf(value));
    }
  }
}
