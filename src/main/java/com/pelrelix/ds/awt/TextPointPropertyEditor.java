package com.pelrelix.ds.awt;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * A <code>TextPointPropertyEditor</code> provides access to a specialized editor for
 * {@link TextPoint} objects.  The property value is stored as a <code>TextPoint</code>, though a
 * {@link TextPointCustomEditor} can be accessed to change the text alignment and the
 * self-righting property.
 *
 * @see TextPoint
 * @see TextPointCustomEditor
 */

public class TextPointPropertyEditor extends PropertyEditorSupport
{

   /**
    * Set the value of the property.  If the argument is not a TextPoint,
    * an unchecked IllegalArgumentException will be thrown.
    */
   @Override
   public void setValue(Object value)
   {
      // A null value is rejected as well, since instanceof is false for null; the custom editor
      // therefore never sets null.
      if (!(value instanceof TextPoint)) throw new IllegalArgumentException();
      super.setValue(value);
   }

   /**
    * Check whether this class supports a custom editor.  Always returns true.
    */
   @Override
   public boolean supportsCustomEditor()
   {
      return true;
   }

   /**
    * Create a new editor for this class.  The newly created editor is associated with this
    * property editor.
    * <p/>
    * The editors can be displayed by the {@link com.pelrelix.ds.beans.PropertyView} interface.
    */
   @Override
   public Component getCustomEditor()
   {
      // Each call makes a new view that registers itself as a listener on this editor, and it is
      // never removed, so every view made stays subscribed.
      return new TextPointCustomEditor(this);
   }
}
