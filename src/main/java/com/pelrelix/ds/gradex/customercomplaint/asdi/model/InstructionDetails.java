/*
 * Describes one instruction through fourteen fields. It holds an identifier, a CustomerApproach,
 * an Action, several texts for the customer and for retail, a cacHint, and numeric codes for
 * construction group, operation group, damage code and service level. Gson maps it to JSON through
 * the @SerializedName keys. The Swagger schema marks id, customerApproach, retailMarketingName and
 * customerText as required, but the class itself checks nothing, so any field can stay null. Each
 * field has a chaining method returning this and a plain setter, and equals, hashCode and toString
 * run over all fourteen fields.
 */
package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class InstructionDetails {
  /**
   * Starts null even though the schema lists it as required; the requirement appears only in the
   * published API description and is not checked on assignment or deserialization.
   */
  @SerializedName("id")
  private String id = null;

  /**
   * Nested object, so equals, hashCode and toString for this class delegate to CustomerApproach's
   * own implementations for this field.
   */
  @SerializedName("customerApproach")
  private CustomerApproach customerApproach = null;

  @SerializedName("action")
  private Action action = null;

  @SerializedName("retailMarketingName")
  private String retailMarketingName = null;

  @SerializedName("customerText")
  private String customerText = null;

  /**
   * The four code fields are boxed Long, so an absent JSON key leaves them null rather than 0;
   * code that unboxes them to long must check for null first.
   */
  @SerializedName("constructionGroup")
  private Long constructionGroup = null;

  @SerializedName("operationGroup")
  private Long operationGroup = null;

  @SerializedName("damageCode")
  private Long damageCode = null;

  @SerializedName("serviceLevel")
  private Long serviceLevel = null;

  @SerializedName("needForActionText")
  private String needForActionText = null;

  @SerializedName("needForActionDetail")
  private String needForActionDetail = null;

  @SerializedName("vehicleReaction")
  private String vehicleReaction = null;

  @SerializedName("retailHint")
  private String retailHint = null;

  @SerializedName("cacHint")
  private String cacHint = null;

  /**
   * Chaining setter returns this, so an instance can be built in one expression, as in new
   * InstructionDetails().id("x").serviceLevel(2L).
   */
  public InstructionDetails id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Identifier of instruction object
   * @return id
  **/
  @Schema(required = true, description = "Identifier of instruction object")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public InstructionDetails customerApproach(CustomerApproach customerApproach) {
    this.customerApproach = customerApproach;
    return this;
  }

  /**
   * Get customerApproach
   * @return customerApproach
  **/
  @Schema(required = true, description = "")
  public CustomerApproach getCustomerApproach() {
    return customerApproach;
  }

  public void setCustomerApproach(CustomerApproach customerApproach) {
    this.customerApproach = customerApproach;
  }

  public InstructionDetails action(Action action) {
    this.action = action;
    return this;
  }

  /**
   * Get action
   * @return action
  **/
  @Schema(description = "")
  public Action getAction() {
    return action;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  public InstructionDetails retailMarketingName(String retailMarketingName) {
    this.retailMarketingName = retailMarketingName;
    return this;
  }

  /**
   * Retail Marketing name of event.
   * @return retailMarketingName
  **/
  @Schema(example = "Der Kühlmittelstand ist zu niedrig.", required = true, description = "Retail Marketing name of event.")
  public String getRetailMarketingName() {
    return retailMarketingName;
  }

  public void setRetailMarketingName(String retailMarketingName) {
    this.retailMarketingName = retailMarketingName;
  }

  public InstructionDetails customerText(String customerText) {
    this.customerText = customerText;
    return this;
  }

  /**
   * Customer relevant text.
   * @return customerText
  **/
  @Schema(example = "Einige Funktionen der Multifunktionskamera sind vorübergehend nicht verfügbar.", required = true, description = "Customer relevant text.")
  public String getCustomerText() {
    return customerText;
  }

  public void setCustomerText(String customerText) {
    this.customerText = customerText;
  }

  /**
   * Takes a Long, so an int literal does not compile here without an L suffix or a cast, for
   * example constructionGroup(20L) rather than constructionGroup(20).
   */
  public InstructionDetails constructionGroup(Long constructionGroup) {
    this.constructionGroup = constructionGroup;
    return this;
  }

  /**
   * Construction group (Konstruktionsgruppe)
   * @return constructionGroup
  **/
  @Schema(example = "20", description = "Construction group (Konstruktionsgruppe)")
  public Long getConstructionGroup() {
    return constructionGroup;
  }

  public void setConstructionGroup(Long constructionGroup) {
    this.constructionGroup = constructionGroup;
  }

  public InstructionDetails operationGroup(Long operationGroup) {
    this.operationGroup = operationGroup;
    return this;
  }

  /**
   * Operation group (Arbeitsposition)
   * @return operationGroup
  **/
  @Schema(example = "1140", description = "Operation group (Arbeitsposition)")
  public Long getOperationGroup() {
    return operationGroup;
  }

  public void setOperationGroup(Long operationGroup) {
    this.operationGroup = operationGroup;
  }

  public InstructionDetails damageCode(Long damageCode) {
    this.damageCode = damageCode;
    return this;
  }

  /**
   * Damage Code (Schadensschlüssel)
   * @return damageCode
  **/
  @Schema(example = "42114", description = "Damage Code (Schadensschlüssel)")
  public Long getDamageCode() {
    return damageCode;
  }

  public void setDamageCode(Long damageCode) {
    this.damageCode = damageCode;
  }

  /**
   * Like the other code fields, a null argument is stored as given and later prints as null in
   * toString.
   */
  public InstructionDetails serviceLevel(Long serviceLevel) {
    this.serviceLevel = serviceLevel;
    return this;
  }

  /**
   * Priority of instruction
   * @return serviceLevel
  **/
  @Schema(example = "2", description = "Priority of instruction")
  public Long getServiceLevel() {
    return serviceLevel;
  }

  public void setServiceLevel(Long serviceLevel) {
    this.serviceLevel = serviceLevel;
  }

  /**
   * needForActionText and needForActionDetail are independent fields; setting one does not fill or
   * clear the other.
   */
  public InstructionDetails needForActionText(String needForActionText) {
    this.needForActionText = needForActionText;
    return this;
  }

  /**
   * Short description of event
   * @return needForActionText
  **/
  @Schema(example = "Das Sichtfeld des Bauteils 'Multifunktionskamera' ist komplett eingeschränkt.", description = "Short description of event")
  public String getNeedForActionText() {
    return needForActionText;
  }

  public void setNeedForActionText(String needForActionText) {
    this.needForActionText = needForActionText;
  }

  public InstructionDetails needForActionDetail(String needForActionDetail) {
    this.needForActionDetail = needForActionDetail;
    return this;
  }

  /**
   * Detailed description of event
   * @return needForActionDetail
  **/
  @Schema(example = "text", description = "Detailed description of event")
  public String getNeedForActionDetail() {
    return needForActionDetail;
  }

  public void setNeedForActionDetail(String needForActionDetail) {
    this.needForActionDetail = needForActionDetail;
  }

  public InstructionDetails vehicleReaction(String vehicleReaction) {
    this.vehicleReaction = vehicleReaction;
    return this;
  }

  /**
   * Expected behaviour/symptoms that can/will be seen in the vehicle
   * @return vehicleReaction
  **/
  @Schema(example = "Meldung im Multifunktionsdisplay Zurzeit ist diese Funktion nicht verfügbar.", description = "Expected behaviour/symptoms that can/will be seen in the vehicle")
  public String getVehicleReaction() {
    return vehicleReaction;
  }

  public void setVehicleReaction(String vehicleReaction) {
    this.vehicleReaction = vehicleReaction;
  }

  public InstructionDetails retailHint(String retailHint) {
    this.retailHint = retailHint;
    return this;
  }

  /**
   * Instruction/hint for Retail
   * @return retailHint
  **/
  @Schema(example = "Einige Funktionen der Multifunktionskamera sind vorübergehend nicht verfügbar.", description = "Instruction/hint for Retail")
  public String getRetailHint() {
    return retailHint;
  }

  public void setRetailHint(String retailHint) {
    this.retailHint = retailHint;
  }

  /**
   * Stored and returned unchanged like the other text fields; no length or content check is
   * applied.
   */
  public InstructionDetails cacHint(String cacHint) {
    this.cacHint = cacHint;
    return this;
  }

  /**
   * Instruction/hint for CAC
   * @return cacHint
  **/
  @Schema(example = "Einige Funktionen der Multifunktionskamera sind vorübergehend nicht verfügbar.", description = "Instruction/hint for CAC")
  public String getCacHint() {
    return cacHint;
  }

  public void setCacHint(String cacHint) {
    this.cacHint = cacHint;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals an
    // InstructionDetails, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InstructionDetails instructionDetails = (InstructionDetails) o;
    // Objects.equals treats two nulls as equal and calls CustomerApproach.equals and Action.equals
    // for the nested objects. Two instances therefore match only when all fourteen fields match
    // pairwise.
    return Objects.equals(this.id, instructionDetails.id) &&
        Objects.equals(this.customerApproach, instructionDetails.customerApproach) &&
        Objects.equals(this.action, instructionDetails.action) &&
        Objects.equals(this.retailMarketingName, instructionDetails.retailMarketingName) &&
        Objects.equals(this.customerText, instructionDetails.customerText) &&
        Objects.equals(this.constructionGroup, instructionDetails.constructionGroup) &&
        Objects.equals(this.operationGroup, instructionDetails.operationGroup) &&
        Objects.equals(this.damageCode, instructionDetails.damageCode) &&
        Objects.equals(this.serviceLevel, instructionDetails.serviceLevel) &&
        Objects.equals(this.needForActionText, instructionDetails.needForActionText) &&
        Objects.equals(this.needForActionDetail, instructionDetails.needForActionDetail) &&
        Objects.equals(this.vehicleReaction, instructionDetails.vehicleReaction) &&
        Objects.equals(this.retailHint, instructionDetails.retailHint) &&
        Objects.equals(this.cacHint, instructionDetails.cacHint);
  }

  @Override
  public int hashCode() {
    // Hashes the same fourteen fields that equals compares, so equal instances produce the same
    // hash code; null fields are accepted.
    return Objects.hash(id, customerApproach, action, retailMarketingName, customerText, constructionGroup, operationGroup, damageCode, serviceLevel, needForActionText, needForActionDetail, vehicleReaction, retailHint, cacHint);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class InstructionDetails {\n");
    
    // Each label is followed by toIndentedString, so a multi-line nested value such as
    // customerApproach or action keeps its inner lines indented four spaces under this block.
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    customerApproach: ").append(toIndentedString(customerApproach)).append("\n");
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    sb.append("    retailMarketingName: ").append(toIndentedString(retailMarketingName)).append("\n");
    sb.append("    customerText: ").append(toIndentedString(customerText)).append("\n");
    sb.append("    constructionGroup: ").append(toIndentedString(constructionGroup)).append("\n");
    sb.append("    operationGroup: ").append(toIndentedString(operationGroup)).append("\n");
    sb.append("    damageCode: ").append(toIndentedString(damageCode)).append("\n");
    sb.append("    serviceLevel: ").append(toIndentedString(serviceLevel)).append("\n");
    sb.append("    needForActionText: ").append(toIndentedString(needForActionText)).append("\n");
    sb.append("    needForActionDetail: ").append(toIndentedString(needForActionDetail)).append("\n");
    sb.append("    vehicleReaction: ").append(toIndentedString(vehicleReaction)).append("\n");
    sb.append("    retailHint: ").append(toIndentedString(retailHint)).append("\n");
    sb.append("    cacHint: ").append(toIndentedString(cacHint)).append("\n");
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
    // Adds four spaces after every newline, so "a\nb" becomes "a\n    b"; the first line is not
    // shifted because it already follows the label written by toString.
    return o.toString().replace("\n", "\n    ");
  }
}
