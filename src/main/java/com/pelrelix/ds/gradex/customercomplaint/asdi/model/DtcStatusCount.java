package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

/**
 * Number of DTCs in one status.
 */
public class DtcStatusCount {
  @SerializedName("status")
  private String status = null;

  /**
   * A boxed Integer, so a missing count stays null instead of becoming zero.
   */
  @SerializedName("count")
  private Integer count = null;

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Integer getCount() {
    return count;
  }

  public void setCount(Integer count) {
    this.count = count;
  }

}
