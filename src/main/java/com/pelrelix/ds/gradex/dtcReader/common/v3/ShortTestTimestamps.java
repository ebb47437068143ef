package com.pelrelix.ds.gradex.dtcReader.common.v3;

/**
 * Class holding some ShortTest timestamps.
 *
 */
public class ShortTestTimestamps {

  /**
   * Time to get all SDG data in a list.
   */
  private long startTime;

  /**
   * Time to start reading.
   */
  private long readingStartTime;

  /**
   * Actual end time for DTC-Reading operation.
   */
  private long readingEndTime;

  /**
   * Returns the startTime.
   *
   * <p>Time to get all ecu data in a list.
   *
   * @return Returns the startTime.
   */
  public long getStartTime() {
    return startTime;
  }

  /**
   * Sets the startTime.
   *
   * @param stmTime
   *      The startTime to set.
   */
  public void setStartTime(long stmTime) {
    startTime = stmTime;
  }

  /**
   * Returns the readingStartTime.
   *
   * <p>Time to start reading.
   *
   * @return Returns the readingStartTime.
   */
  public long getReadingStartTime() {
    return readingStartTime;
  }

  /**
   * Sets the readingStartTime.
   *
   * @param stmTime
   *      The readingStartTime to set.
   */
  public void setReadingStartTime(long stmTime) {
    readingStartTime = stmTime;
  }

  /**
   * Returns the readingEndTime.
   *
   * <p>Actual end time for DTC-Reading operation.
   *
   * @return Returns the readingEndTime.
   */
  public long getReadingEndTime() {
    return readingEndTime;
  }

  /**
   * Sets the readingEndTime.
   *
   * @param time
   *      The readingEndTime to set.
   */
  public void setReadingEndTime(long time) {
    readingEndTime = time;
  }

}
