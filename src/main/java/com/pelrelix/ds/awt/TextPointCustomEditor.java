/*
 * Edits a TextPoint held by a PropertyEditor through a row of Swing controls: two coordinate
 * fields, an alignment combo box and a self-righting check box. Data flows both ways:
 * property-change events from the editor refill the controls through displayValue, while the inner
 * Adaptor reacts to focus loss, item changes and the Enter key by building a new TextPoint from
 * all four controls and passing it to editor.setValue. The readOnly flag set through setReadOnly
 * decides whether that write-back happens.
 */
package com.pelrelix.ds.awt;

import com.pelrelix.ds.beans.PropertySheet;
import com.pelrelix.ds.beans.PropertyView;
import com.pelrelix.ds.beans.PropertyViewUtilities;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A <code>TextPointCustomEditor</code> allows users to edit the values of a point associated
 * with a displayed text.  The editor contains two text boxes for entering the x and y coordinate values,
 * a drop down box for selecting the text alignment mode and a check box for determining if the text
 * is self righting.
 *
 * @see TextPoint
 * @see TextPointPropertyEditor
 */

class TextPointCustomEditor extends Box implements PropertyView, PropertyChangeListener
{

   private static final long serialVersionUID = 110469705563115344L;

   /**
    * Shared with the property editor that created this view; both directions of the sync go
    * through it.
    */
   private final transient PropertyEditor editor;
   private boolean                         readOnly;

   private PropertySheet sheet;

   private final JTextField xText = new JTextField(6);
   private final JTextField yText = new JTextField(6);
   /**
    * Combo index doubles as the TextPoint alignment value, so item order must match TextPoint's
    * alignment numbering.
    */
   private final JComboBox<String> alignment = new JComboBox<>(TextPoint.getAlignmentNames());
   private final JCheckBox selfRighting = new JCheckBox("Self righting");

   private final transient Adaptor         listener = new Adaptor();

   TextPointCustomEditor(PropertyEditor editor)
   {
      super(BoxLayout.X_AXIS);

      this.editor = editor;
      // From here on every value change on the editor reaches propertyChange.
      editor.addPropertyChangeListener(this);
      // The controls are field initializers, so they already exist and can be filled before being
      // added to the box.
      displayValue();

      JLabel xLabel = new JLabel("x");
      xLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
      add(xLabel);
      xText.setMaximumSize(xText.getPreferredSize());
      xText.addFocusListener(listener);
      xText.addKeyListener(listener);
      add(xText);
      JLabel yLabel = new JLabel("y");
      yLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 6));
      add(yLabel);
      yText.setMaximumSize(yText.getPreferredSize());
      yText.addFocusListener(listener);
      yText.addKeyListener(listener);
      add(yText);
      // Listeners are attached after the first displayValue, so filling the controls above fires
      // no write-back.
      alignment.addItemListener(listener);
      add(alignment);
      selfRighting.addItemListener(listener);
      add(selfRighting);

      add(Box.createGlue());
   }

   private void displayValue()
   {
      TextPoint p = (TextPoint)editor.getValue();
      if (p != null)
      {
         xText.setText(Integer.toString(p.getX()));
         yText.setText(Integer.toString(p.getY()));
         // Selecting an index here fires an item event once the listener is attached, which routes
         // back into updateEditor.
         alignment.setSelectedIndex(p.getAlignment());
         selfRighting.setSelected(p.isSelfRighting());
      }
   }

   @Override
   public boolean isReadOnly()
   {
      return readOnly;
   }

   @Override
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      PropertyViewUtilities.setupComponent(this, editor, xText);
      PropertyViewUtilities.setupComponent(this, editor, yText);
      PropertyViewUtilities.setupComponent(this, editor, alignment);
      // The check box is toggled directly since it is not passed through PropertyViewUtilities.
      selfRighting.setEnabled(!readOnly);
   }

   public PropertySheet getPropertySheet()
   {
      return sheet;
   }

   public void setPropertySheet(PropertySheet sheet)
   {
      this.sheet = sheet;
   }

   public void propertyChange(PropertyChangeEvent event)
   {
      // Property changes may arrive from any thread, but Swing controls must only be updated on
      // the event dispatch thread.
      if (SwingUtilities.isEventDispatchThread())
         displayValue();
      else
         SwingUtilities.invokeLater(this::displayValue);
   }

   private class Adaptor implements FocusListener, ItemListener, KeyListener
   {

      @Override
      public void focusGained(FocusEvent e)
      {
      }

      @Override
      public void focusLost(FocusEvent e)
      {
         updateEditor();
      }

      @Override
      public void itemStateChanged(ItemEvent e)
      {
         updateEditor();
      }

      @Override
      public void keyTyped(KeyEvent e)
      {
      }

      @Override
      public void keyPressed(KeyEvent e)
      {
      }

      @Override
      public void keyReleased(KeyEvent e)
      {
         // Only Enter commits while typing; other keys wait until focus leaves the field.
         if (e.getKeyCode() == KeyEvent.VK_ENTER)
            updateEditor();
      }

      private void updateEditor()
      {
         try
         {
            // When read-only, user edits are never written back, though the controls still show
            // them.
            if (!readOnly)
            {
               // Text such as "", "-" or "12a" throws NumberFormatException, so the editor keeps
               // its previous value until both fields parse, e.g. "12" and "-3".
               int x = Integer.parseInt(xText.getText());
               int y = Integer.parseInt(yText.getText());
               int alignmentIndex = alignment.getSelectedIndex();
               boolean selfRighting = TextPointCustomEditor.this.selfRighting.isSelected();
               TextPoint old = (TextPoint)editor.getValue();
               TextPoint tp = new TextPoint(x, y, alignmentIndex, selfRighting);
               // Skipping an equal value avoids a redundant change event, which matters because
               // displayValue's own control updates arrive here through item events.
               if (old == null || !old.equals(tp)) editor.setValue(tp);
            }
         }
         catch (NumberFormatException nfe)
         {
            // silently dump the number format exception.  This occurs when the
            // text boxes display an incomplete or invalid number.
            ApplicationLogger.getLogger(TextPointPropertyEditor.class).debug(nfe);
         }
      }
   }
}
