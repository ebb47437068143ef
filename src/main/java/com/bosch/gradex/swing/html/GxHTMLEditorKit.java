package com.bosch.gradex.swing.html;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

/**
 * This editor kit provides a view, which is able to render
 * input components. Also it provides a
 * {@link com.bosch.gradex.swing.html.GxHTMLViewFactory} which
 * loads custom {@link javax.swing.text.View} which are provided
 * via an extension point.
 *
 */
public class GxHTMLEditorKit extends HTMLEditorKit {
   private static final long serialVersionUID = -3649560805094019407L;

   /**
    * One factory instance is shared by every kit, so the extension point is read once, when this
    * class is first loaded, and never again.
    */
   private static final ViewFactory viewFactory = new GxHTMLViewFactory();

   /**
    * This returns the default view factory which is able to create any
    * of the HTML views associated with document elements.
    *
    * @return the factory
    */
   @Override
   public ViewFactory getViewFactory() {
      // Returning the shared instance means every editor pane using this kit gets the same
      // provider mapping.
      return viewFactory;
   }
}
