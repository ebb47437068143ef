package com.pelrelix.ds.gradex.swing;

import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.swing.WorkButtonGroup;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
  Extended Swing Action class specifically designed for Actions that will call other components and
  produce results.

  Swing actions are executed in the event loop and cause entire application lockup while running. With
  complex applications an action can be running for several seconds or minutes and this prevents effective
  user interaction. This class uses a simple approach to executing actions in the background so users are
  not locked out of the application. When the action is running other components attached to the same action
  group (ButtonGroup) are disabled until action execution completes. This allows other parts of the application
  to be used.</p>

  This class is used by calling the <code>newActionPerformed</code> method. This causes the action to be toggled
  off while it runs and executed using the {@link com.pelrelix.ds.gradex.base.WorkUtilities} class. After
  calling the <code>run</code>
  method the action is toggled back on. In the unlikely event that this action causes problems the code is
  straightforward and can be easily modified if necessary.</p>

  To use this class you simply write actions like this:</p>

<pre>
  public class MyAction extends WorkAction
{
   public MyAction(ButtonGroup buttonGroup)
   {
      super(buttonGroup, "Test Action");
   }

   public boolean isEnabled()
   {
      return TestSupport.getInstance().getPlatformType() != null;
   }

   public void run()
   {
      System.out.println("Running Action");
   }
}
</pre>

  <p>...instead of this:</p>

<pre>
  public class MyAction extends SimpleAction
{
   public MyAction()
   {
      super("Test Action");
   }

   public boolean isEnabled()
   {
      return TestSupport.getInstance().getPlatformType() != null;
   }

   protected void newActionPerformed()
   {
      System.out.println("Running Action");
   }
}
</pre>

  ...and pass this action to a button group.</p>

  @see com.pelrelix.ds.swing.WorkButtonGroup
*/

public abstract class WorkAction extends SimpleAction implements Runnable
{
   private static final long       serialVersionUID = 2590559661565211596L;
   private boolean                 actionEnable = true;
   private final WorkButtonGroup   buttonGroup;

   /**
      Create an action without a name or icon.

      @param buttonGroup The button group controlling the state of this action.
   */

   public WorkAction(WorkButtonGroup buttonGroup)
   {
      this.buttonGroup = buttonGroup;
   }

   /**
      Create an named action.

      @param buttonGroup The button group controlling the state of this action.
      @param name The name of this action.
   */

   public WorkAction(WorkButtonGroup buttonGroup, String name)
   {
      super(name);
      this.buttonGroup = buttonGroup;
   }

   /**
      Create a named action with an icon.

      @param buttonGroup The button group controlling the state of this action.
      @param name The name of this action.
      @param icon The icon for this action.
   */

   public WorkAction(WorkButtonGroup buttonGroup, String name, Icon icon)
   {
      super(name, icon);
      this.buttonGroup = buttonGroup;
   }

   /*
     Implement disablement control in this class.
   */

   public boolean isEnabled()
   {
      // An action is enabled only when its own state allows it and the button group has not locked
      // it.
      if (actionEnable && super.isEnabled())
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /*
     This method is final because it will be used by the button group to lock-out the button while
     the action is running: this is not a standard enablement method of an action - it is for use by the
     WorkAction class only.
   */
   public final void setActionEnable(boolean enabled)
   {
      // The old and new values combine both flags, so listeners see the effective enabled state
      // rather than the raw lock flag.
      boolean old = (actionEnable && isEnabled());
      actionEnable = enabled;
      firePropertyChange("enabled", old, (enabled && isEnabled()));
   }

   /**
      This method is disabled in favour of the newActionPerformed method because the actual action happens
      outside of the event loop as time-sequenced code.
   */

   public final void actionPerformed(ActionEvent event)
   {
      // With no button group, the action runs as before, skipping the lock and unlock of buttons.
      if (buttonGroup == null)
      {
         classicActionPerformed();
      }
      else
      {
         newActionPerformed();
      }
   }

   /**
      Re-enables the buttons of the button group on the event thread.
   */
   public final void actionComplete()
   {
      // Button state is changed on the event thread because run() finishes on a background thread.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            buttonGroup.setButtonsEnable(true);
         }
      });
   }

   /**
      This method replaces the normal <code>actionPerformed</code>. The action will be toggled off, the <code>run</code>
      method called and then the action toggled back on when the <code>run</code> method completes.
   */

   protected void newActionPerformed()
   {
      // Buttons are disabled before the work is queued, so a second click cannot start it again
      // while it runs.
      buttonGroup.setButtonsEnable(false);
      WorkUtilities.runLater(new ActionRunner(this), true);
   }

   /**
      Handles the old way of doing things for backwards compatibility.
   */

   private void classicActionPerformed()
   {
      // When WorkUtilities reports busy, the click is dropped instead of queued.
      if (!WorkUtilities.getInstance().isBusy(6))
      {
         WorkUtilities.runLater(this, true);
      }
   }

   /**
      This class runs the action then unlocks the buttons - this wrapper ensures that even if an unchecked
      exception occurs the buttons will be unlocked.
   */

   private static class ActionRunner implements Runnable
   {
      private final WorkAction callingAction;

      public ActionRunner(WorkAction callingAction)
      {
         this.callingAction = callingAction;
      }

      public void run()
      {
         try
         {
            callingAction.run();
         }
         finally
         {
            // Unlocks the buttons even when run() throws, so a failed action never leaves the
            // group disabled.
            callingAction.actionComplete();
         }
      }
   }
}
