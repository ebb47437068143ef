/*
 * Toggle action that applies a button click through background work instead of directly. When the
 * event comes from a button and WorkUtilities is not busy, a runnable passed to runLater sets the
 * selection from the button's state; otherwise the click is ignored.
 */
package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.swing.AbstractToggleAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public abstract class WorkToggleAction extends AbstractToggleAction
{
   private static final long serialVersionUID = 2474310442789852528L;

   public WorkToggleAction()
   {
      super();
   }

   public WorkToggleAction(String name)
   {
      super(name);
   }

   public WorkToggleAction(String name, boolean selected)
   {
      super(name);
      // Assigns the inherited field directly, so construction sets the starting state without
      // calling setSelected.
      this.selected = selected;
   }

   public WorkToggleAction(String name, Icon icon)
   {
      super(name, icon);
   }

   public WorkToggleAction(String name, Icon icon, boolean selected)
   {
      super(name, icon);
      this.selected = selected;
   }

   /**
      Implements the code required to do the right job when toggling.  Other components can register change listeners to receive
      change notification.
  */

   public final void actionPerformed(ActionEvent event)
   {
      final Object source = event.getSource();

      if (source instanceof AbstractButton)
      {
         if (!WorkUtilities.isBusy(6))
         {
            WorkUtilities.getInstance().runLater(new Runnable()
            {
               public void run()
               {
                  // The button's state is read when the runnable runs.
                  setSelected(((AbstractButton)source).isSelected());
               }
            }, true);
         }
      }
   }
}
