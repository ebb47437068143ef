/*
 * Wraps a label made by the shared browser factory and fills it from any object. Base supplies the
 * icon image and a message whose localised string becomes the text, and a null from either lookup
 * clears that part of the label.
 */
package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.message.MessageModel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;

import java.awt.Image;

import javax.swing.ImageIcon;

public class NamedLabel
{
   private final BrowserLabel label;
   private final AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();

   public NamedLabel()
   {
      label = factory.createBrowserLabel();
   }

   public NamedLabel(Object o)
   {
      this();
      setValue(o);
   }

   public BrowserLabel getLabel()
   {
      return label;
   }

   public void setValue(Object o)
   {
      Image image = Base.getIcon(o, 1);
      label.setIcon((image == null) ? null : new ImageIcon(image));
      MessageModel message = Base.getName(o);
      label.setText((message == null) ? null : message.getLocalisedString());
   }
}
