package com.bosch.gradex.swing.html;

import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * Factory of {@link GxInputView}
 *
 */
public class GxInputViewProvider implements GxHTMLViewProvider {
   /**
    * Creates the view
    *
    * @param element  the element
    * @return the view
    */
   @Override
   public View createView(final Element element) {
      // A new view is made for every element; views are never shared between elements.
      return new GxInputView(element);
   }
}
