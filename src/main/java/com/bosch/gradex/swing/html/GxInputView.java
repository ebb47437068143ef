package com.bosch.gradex.swing.html;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.text.Element;
import javax.swing.text.html.FormView;

/**
 * This replaces all input components rendered with
 * {@link FormView} with
 * components provided by {@link AbstractBrowserFactoryProvider}.
 *
 */
public class GxInputView extends FormView {
   /**
    * Constructor
    *
    * @param elem  the element
    */
   public GxInputView(final Element elem) {
      super(elem);
   }

   /**
    * Creates the component and modifies its alignment and type.
    *
    * @return the newly created component
    */
   @Override
   protected Component createComponent() {
      // The default FormView builds the component first, and the select-based ones are then
      // rebuilt on the same model so that the selection state is kept.
      Component c = super.createComponent();
      if (c instanceof JComboBox) {
         c = AbstractBrowserFactoryProvider.getFactory().createBrowserComboBox(((JComboBox)c).getModel());
      } else if (c instanceof JList) {
         c = AbstractBrowserFactoryProvider.getFactory().createBrowserList(((JList)c).getModel());
      }
      // An alignment of 1 puts the component's bottom on the text baseline, so inputs line up with
      // the text around them.
      if (c instanceof JComponent) {
         ((JComponent)c).setAlignmentY(JComponent.BOTTOM_ALIGNMENT);
      }
      return c;
   }
}
