package com.bosch.gradex.swing.html;

import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * Provides views for a specific HTML tag to the
 * {@link GxHTMLEditorKit}.
 *
 */
public interface GxHTMLViewProvider {
   /**
    * Creates a {@link View} for an element.
    *
    * @param element  the element for which a view should be created
    * @return the view
    */
   View createView(Element element);
}
