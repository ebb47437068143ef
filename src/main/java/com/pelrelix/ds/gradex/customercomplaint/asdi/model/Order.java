package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

/**
 * The workshop order a job belongs to.
 */
public class Order {
  @SerializedName("number")
  private String number = null;

  /**
   * The date is kept as the raw string from the response; nothing here parses it.
   */
  @SerializedName("date")
  private String date = null;

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

}
