/*
 * Builds an HTML fragment by appending markup and text to one string in call order, and
 * getHtmlText returns everything appended so far. Tags opened by header, paragraph and setFont are
 * not closed here, so callers append closing markup through text.
 */
package com.pelrelix.ds.gradex.util;

import com.pelrelix.ds.gradex.base.Base;

import java.net.URL;

/**
 * Helper class for assembling text for HTML pages.
 */
public class HtmlTextAssembler {
  /*
   * ============================================================================ Members
   * ============================================================================
   */
  private String html = "";

  /*
   * ============================================================================ Ctor &
   * Initialization
   * ============================================================================
   */
  public HtmlTextAssembler() {
  }

  /*
   * ============================================================================
   * Functionality
   * ============================================================================
   */
  public void addObjectName(final Object o) {
    if (o != null) {
      // Uses the object's URL when it has one, giving a link labelled with class name and name;
      // otherwise the same label is added as plain text.
      final URL url = Base.getUrl(o);
      final String name = Base.getClassName(o) + " " + Base.getName(o);
      if (url != null) {
        anchor(name, url);
      }
      else {
        text(name);
      }
    }
    else {
      text("<NULL OBJECT>");
    }
  }

  public void anchor(
    final String text,
    final String href) {
    // The href is inserted unquoted and the text unescaped, so both must already be valid HTML.
    html += "<A href=" + href + ">" + text + "</A>";
  }

  public void anchor(
    final String text,
    final URL href) {
    html += "<A href=" + href.toExternalForm() + ">" + text + "</A>";
  }

  /**
   * Returns the assembled HTML text.
   */
  public String getHtmlText() {
    return html;
  }

  public void header(int level) {
    // level is written as given, so 2 produces <H2> followed by a newline.
    html += "<H" + level + ">\n";
  }

  public void paragraph() {
    html += "<P>";
  }

  public void setFont(
    final String face,
    final int size) {
    html += "<FONT face=" + face + " size=" + size + ">";
  }

  public void text(final String text) {
    html += text;
  }
}
