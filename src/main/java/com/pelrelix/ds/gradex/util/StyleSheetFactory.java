/*
 * Holds a default HTML style sheet and an optional custom one layered on top of it, and installs
 * the custom one into HTML editor kits.
 */
package com.pelrelix.ds.gradex.util;

import java.net.URL;

import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class StyleSheetFactory {
  private static StyleSheet defaultStyleSheet;
  static {
    // Takes the style sheet of a fresh HTML document as the base that custom sheets extend.
    HTMLEditorKit kit = new HTMLEditorKit();
    HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
    defaultStyleSheet = doc.getStyleSheet();
  }

  public static void useOurStyleSheet(EditorKit kit) {
    if (kit instanceof HTMLEditorKit) {
      // Kits keep their own sheet until setHtmlStyleSheet has run.
      if (theStyleSheet != null) {
        ((HTMLEditorKit) kit).setStyleSheet(theStyleSheet);
      }
    }
  }

  private static StyleSheet theStyleSheet = null;

  public static StyleSheet getHtmlStyleSheet() {
    if (theStyleSheet != null) {
      return theStyleSheet;
    }
    else {
      return defaultStyleSheet;
    }
  }

  public static void setHtmlStyleSheet(URL url) {
    StyleSheet newStyleSheet = new StyleSheet();
    newStyleSheet.importStyleSheet(url);
    // The imported rules are added after the defaults, so they build on them.
    theStyleSheet = new StyleSheet();
    theStyleSheet.addStyleSheet(defaultStyleSheet);
    theStyleSheet.addStyleSheet(newStyleSheet);
  }

}
