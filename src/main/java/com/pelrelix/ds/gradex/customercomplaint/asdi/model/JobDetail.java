package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The most important job related information from XP along with list of customer
 * concerns and and environmentData and links and external references (if they
 * exist). Joblinks are not required output to caller, only if caller uses
 * Jobservices himself. That&#39;s why the joblinks are not defined as required.
 */
@Schema(description = "The most important job related information from XP along with list of customer concerns and and environmentData and links and external references (if they exist). Joblinks are not required output to caller, only if caller uses Jobservices himself. That's why the joblinks are not defined as required.")

public class JobDetail {
  /**
   * The JSON field name is the lowercase "vehicleid", not the Java-style camel case, so renaming
   * the annotation changes the wire format.
   */
  @SerializedName("vehicleid")
  private String vehicleid = null;

  @SerializedName("identifier")
  private Long identifier = null;

  @SerializedName("order")
  private Order order = null;

  /**
   * Unlike the other fields, the JSON name here starts with a capital letter ("InstanceDate"), so
   * Gson only binds input that uses exactly that spelling.
   */
  @SerializedName("InstanceDate")
  private String instanceDate = null;

  /**
   * Left null until set or until the first addCustomerConcernsItem call, so readers must handle a
   * null list as well as an empty one.
   */
  @SerializedName("customerConcerns")
  private List<CustomerConcern> customerConcerns = null;

  public JobDetail vehicleid(String vehicleid) {
    this.vehicleid = vehicleid;
    return this;
  }

   /**
   * Identification of vehicle via FIN or VIN.
   * @return vehicleid
  **/
  @Schema(example = "WDD64ABN1PE082986", description = "Identification of vehicle via FIN or VIN.")
  public String getVehicleid() {
    return vehicleid;
  }

  public void setVehicleid(String vehicleid) {
    this.vehicleid = vehicleid;
  }

  public JobDetail identifier(Long identifier) {
    this.identifier = identifier;
    return this;
  }

   /**
   * Job identifier
   * @return identifier
  **/
  @Schema(example = "60001", description = "Job identifier")
  public Long getIdentifier() {
    return identifier;
  }

  public void setIdentifier(Long identifier) {
    this.identifier = identifier;
  }

  public JobDetail order(Order order) {
    this.order = order;
    return this;
  }

   /**
   * Get order
   * @return order
  **/
  @Schema(description = "")
  public Order getOrder() {
    return order;
  }

  public void setOrder(Order order) {
    this.order = order;
  }

  public JobDetail instanceDate(String instanceDate) {
    this.instanceDate = instanceDate;
    return this;
  }

   /**
   * RFC 3339 formatted date with RFC 822 formatted timezone of snapshot instance.
   * @return instanceDate
  **/
  @Schema(example = "2017-08-16T14:08:54.222+0200", description = "RFC 3339 formatted date with RFC 822 formatted timezone of snapshot instance.")
  public String getInstanceDate() {
    return instanceDate;
  }

  public void setInstanceDate(String instanceDate) {
    this.instanceDate = instanceDate;
  }

  /**
   * Stores the caller's list by reference; later changes to that list show through this object.
   */
  public JobDetail customerConcerns(List<CustomerConcern> customerConcerns) {
    this.customerConcerns = customerConcerns;
    return this;
  }

  /**
   * Creates the list lazily on first add, so a fresh object serializes without the field until an
   * item is added.
   */
  public JobDetail addCustomerConcernsItem(CustomerConcern customerConcernsItem) {
    if (this.customerConcerns == null) {
      this.customerConcerns = new ArrayList<CustomerConcern>();
    }
    this.customerConcerns.add(customerConcernsItem);
    return this;
  }

   /**
   * Get customerConcerns
   * @return customerConcerns
  **/
  @Schema(description = "")
  public List<CustomerConcern> getCustomerConcerns() {
    return customerConcerns;
  }

  public void setCustomerConcerns(List<CustomerConcern> customerConcerns) {
    this.customerConcerns = customerConcerns;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JobDetail jobDetail = (JobDetail) o;
    // Equality compares all five fields, so two jobs with the same identifier but different
    // concerns are not equal.
    return Objects.equals(this.vehicleid, jobDetail.vehicleid) &&
        Objects.equals(this.identifier, jobDetail.identifier) &&
        Objects.equals(this.order, jobDetail.order) &&
        Objects.equals(this.instanceDate, jobDetail.instanceDate) &&
        Objects.equals(this.customerConcerns, jobDetail.customerConcerns);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, which keeps equal objects at equal hash codes; add any new
    // field to both.
    return Objects.hash(vehicleid, identifier, order, instanceDate, customerConcerns);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class JobDetail {\n");
    
    sb.append("    vehicleid: ").append(toIndentedString(vehicleid)).append("\n");
    sb.append("    identifier: ").append(toIndentedString(identifier)).append("\n");
    sb.append("    order: ").append(toIndentedString(order)).append("\n");
    sb.append("    instanceDate: ").append(toIndentedString(instanceDate)).append("\n");
    sb.append("    customerConcerns: ").append(toIndentedString(customerConcerns)).append("\n");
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
    // Indents nested multi-line output by four spaces so that child objects line up under their
    // field name.
    return o.toString().replace("\n", "\n    ");
  }
}
