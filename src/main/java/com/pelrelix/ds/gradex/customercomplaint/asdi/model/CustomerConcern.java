/*
 * Carries one customer concern as a Gson-mapped bean: identifier, type, title, customer statement,
 * comment and an environment data tree, with JSON keys taken from the SerializedName annotations.
 * The nested TypeEnum and its Adapter write the type as a bare string and read it back through
 * fromValue, where unknown strings become a null type. Each field can be set by a chaining method
 * that returns this or by a plain setter, and the getters return the stored references. equals,
 * hashCode and toString all walk the same six fields, so adding or removing a field means changing
 * all three.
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

@Schema(description = "a customer concern can have various objects. The most important are " +
        "- identifier, " +
        "- type (\"MAINTENANCE\", \"COMPLAINT\", \"REQUEST\", \"UNASSIGNED\") " +
        "- title (usually the title keeps an indication to the content of a concern) " +
        "- customerStatementNote also called O-Ton. This is the basic message of a customer for a complaint " +
        "- origin (identifier of the system which initially created the customer concern) " +
        "- comment (any comment from a retailer person) " +
        "- environmentdata " +
        "- links are not required output for the interface to a caller. Only necessary if the caller uses Jobservices.  " +
        " that's why links are not defined as required")
public class CustomerConcern {
    /**
     * Gets or Sets type
     */
    @JsonAdapter(TypeEnum.Adapter.class)
    public enum TypeEnum {

        /**
         * Each constant's wire string equals its name, so JSON "REQUEST" reads as REQUEST.
         */
        COMPLAINT("COMPLAINT"),
        MAINTENANCE("MAINTENANCE"),
        REQUEST("REQUEST"),
        UNASSIGNED("UNASSIGNED");

        private String value;

        TypeEnum(String value) {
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
         * Exact, case-sensitive linear match over the four constants; "complaint" or a null text
         * gives null, which callers of getType must be ready to see.
         */
        public static TypeEnum fromValue(String text) {
            for (TypeEnum b : TypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public static class Adapter extends TypeAdapter<TypeEnum> {
            @Override
            public void write(final JsonWriter jsonWriter, final TypeEnum enumeration) throws IOException {
                // Writes the bare value string, e.g. "COMPLAINT".
                jsonWriter.value(enumeration.getValue());
            }

            @Override
            public TypeEnum read(final JsonReader jsonReader) throws IOException {
                String value = jsonReader.nextString();
                // Unrecognised values pass through as null instead of failing the whole parse.
                return TypeEnum.fromValue(String.valueOf(value));
            }
        }
    }

    /**
     * Boxed so an absent identifier is null rather than 0; unboxing a null getIdentifier() result
     * into a long throws NullPointerException.
     */
    @SerializedName("identifier")
    private Long identifier = null;

    @SerializedName("type")
    private TypeEnum type = null;

    @SerializedName("title")
    private String title = null;

    @SerializedName("customerStatementNote")
    private String customerStatementNote = null;

    @SerializedName("comment")
    private String comment = null;

    /**
     * Holds the tree reference as given; its JSON shape and its equality come from EnvironmentTree
     * itself.
     */
    @SerializedName("environmentdata")
    private EnvironmentTree environmentdata = null;

    /**
     * The required flags in the Schema annotations below only document the API; nothing in this
     * class rejects a null identifier, type or title.
     */
    public CustomerConcern identifier(Long identifier) {
        this.identifier = identifier;
        return this;
    }

    /**
     * Identifier of this customer concern.
     *
     * @return identifier
     **/
    @Schema(example = "101", required = true, description = "Identifier of this customer concern.")
    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public CustomerConcern type(TypeEnum type) {
        this.type = type;
        return this;
    }

    /**
     * Get type
     *
     * @return type
     **/
    @Schema(example = "COMPLAINT", required = true, description = "")
    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public CustomerConcern title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Get title
     *
     * @return title
     **/
    @Schema(example = "The first customer concern", required = true, description = "")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CustomerConcern customerStatementNote(String customerStatementNote) {
        this.customerStatementNote = customerStatementNote;
        return this;
    }

    /**
     * Get customerStatementNote
     *
     * @return customerStatementNote
     **/
    @Schema(example = "The car makes noise", description = "")
    public String getCustomerStatementNote() {
        return customerStatementNote;
    }

    public void setCustomerStatementNote(String customerStatementNote) {
        this.customerStatementNote = customerStatementNote;
    }

    public CustomerConcern comment(String comment) {
        this.comment = comment;
        return this;
    }

    /**
     * Get comment
     *
     * @return comment
     **/
    @Schema(example = "Its true", description = "")
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public CustomerConcern environmentdata(EnvironmentTree environmentdata) {
        this.environmentdata = environmentdata;
        return this;
    }

    /**
     * Get environmentdata
     *
     * @return environmentdata
     **/
    @Schema(description = "")
    public EnvironmentTree getEnvironmentdata() {
        return environmentdata;
    }

    public void setEnvironmentdata(EnvironmentTree environmentdata) {
        this.environmentdata = environmentdata;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof makes subclass instances unequal to a
        // plain CustomerConcern.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CustomerConcern customerConcern = (CustomerConcern) o;
        // Field-by-field, null-tolerant comparison; two null fields match, and environmentdata is
        // compared through EnvironmentTree's own equals.
        return Objects.equals(this.identifier, customerConcern.identifier) &&
                Objects.equals(this.type, customerConcern.type) &&
                Objects.equals(this.title, customerConcern.title) &&
                Objects.equals(this.customerStatementNote, customerConcern.customerStatementNote) &&
                Objects.equals(this.comment, customerConcern.comment) &&
                Objects.equals(this.environmentdata, customerConcern.environmentdata);
    }

    @Override
    public int hashCode() {
        // Same six fields as equals, so equal concerns hash alike; changing a field after putting
        // the object in a HashSet or HashMap key changes its hash.
        return Objects.hash(identifier, type, title, customerStatementNote, comment, environmentdata);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class CustomerConcern {\n");

        sb.append("    identifier: ").append(toIndentedString(identifier)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    customerStatementNote: ").append(toIndentedString(customerStatementNote)).append("\n");
        sb.append("    comment: ").append(toIndentedString(comment)).append("\n");
        // A multi-line environmentdata toString is indented by toIndentedString so it nests under
        // this label.
        sb.append("    environmentdata: ").append(toIndentedString(environmentdata)).append("\n");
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
        // Example: "x\ny" becomes "x\n    y"; a null field prints as the word null.
        return o.toString().replace("\n", "\n    ");
    }
}
