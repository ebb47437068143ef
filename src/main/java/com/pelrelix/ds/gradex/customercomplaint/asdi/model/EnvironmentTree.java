package com.pelrelix.ds.gradex.customercomplaint.asdi.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * environmentdata consists of questions and answers about details for a complaint. It is organized in a tree. Links are not part of this object, because not required to external callers.
 */
@Schema(description = "environmentdata consists of questions and answers about details for a complaint. It is organized in a tree. Links are not part of this object, because not required to external callers.")

public class EnvironmentTree {
  /**
   * Integer rather than int, so an absent number stays null instead of defaulting to zero.
   */
  @SerializedName("number")
  private Integer number = null;

  /**
   * A slash-separated path from the root, e.g. "/Power generation/engine noise/clattering" is
   * three levels deep.
   */
  @SerializedName("nodePath")
  private String nodePath = null;

  @SerializedName("questions")
  private List<Question> questions = null;

  public EnvironmentTree number(Integer number) {
    this.number = number;
    return this;
  }

   /**
   * symptom tree node´s parent ID.
   * @return number
  **/
  @Schema(example = "123", description = "symptom tree node´s parent ID.")

  
  public Integer getNumber() {
    return number;
  }

  public void setNumber(Integer number) {
    this.number = number;
  }

  public EnvironmentTree nodePath(String nodePath) {
    this.nodePath = nodePath;
    return this;
  }

   /**
   * indicates at which node in the whole tree the specific Question or Answer is located.
   * @return nodePath
  **/
  @Schema(example = "/Power generation/engine noise/clattering", description = "indicates at which node in the whole tree the specific Question or Answer is located.")

  public String getNodePath() {
    return nodePath;
  }

  public void setNodePath(String nodePath) {
    this.nodePath = nodePath;
  }

  /**
   * Stores the caller's list itself, so outside changes to it alter this tree.
   */
  public EnvironmentTree questions(List<Question> questions) {
    this.questions = questions;
    return this;
  }

  /**
   * Creates the questions list on first add; until then getQuestions returns null, not an empty
   * list.
   */
  public EnvironmentTree addQuestionsItem(Question questionsItem) {
    if (this.questions == null) {
      this.questions = new ArrayList<>();
    }
    this.questions.add(questionsItem);
    return this;
  }

   /**
   * list of questions (and answers) which are part of a concerns environment data.
   * @return questions
  **/
  @Schema(description = "list of questions (and answers) which are part of a concerns environment data.")

  public List<Question> getQuestions() {
    return questions;
  }

  public void setQuestions(List<Question> questions) {
    this.questions = questions;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EnvironmentTree environmentTree = (EnvironmentTree) o;
    // Questions are compared by list equality, so order matters and a null list differs from an
    // empty one.
    return Objects.equals(this.number, environmentTree.number) &&
        Objects.equals(this.nodePath, environmentTree.nodePath) &&
        Objects.equals(this.questions, environmentTree.questions);
  }

  @Override
  public int hashCode() {
    return Objects.hash(number, nodePath, questions);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EnvironmentTree {\n");

    sb.append("    number: ").append(toIndentedString(number)).append("\n");
    sb.append("    nodePath: ").append(toIndentedString(nodePath)).append("\n");
    sb.append("    questions: ").append(toIndentedString(questions)).append("\n");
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
    // Keeps nested question output indented four spaces under the questions label.
    return o.toString().replace("\n", "\n    ");
  }

}
