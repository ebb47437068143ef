/*
 * Presents one named group of current values as a page. present() asks the model's group control
 * for the group's display proxies and builds a heading with change and delete icon buttons, which
 * it hands to the navigation tree. It then wraps a DCScantoolPane in its own control pane and
 * registers a listener for scantool exceptions on the model. present() must run before
 * setButtonsEnable or dispose, because it creates the two actions they touch. restartView replaces
 * the scan pane with a fresh one that keeps the same proxies and scanning state. Both actions
 * delegate to the group control and then move the navigation tree to another page.
 */
package com.pelrelix.ds.gradex.authoring.icvg;

import com.beltefen.indiaes.iframe.exception.ServiceNotFoundException;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.dcScantool.DCQuantityDisplayProxy;
import com.pelrelix.ds.gradex.dcScantool.DCScantoolPane;
import com.pelrelix.ds.gradex.dcScantool.DCScantoolPresenter;
import com.pelrelix.ds.gradex.dcScantool.ExceptionEventListener;
import com.pelrelix.ds.gradex.exception.CommunicationException;
import com.pelrelix.ds.gradex.exception.ControlFlowException;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.BrowserOptionPane;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserIconButtonInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserPresenterControlPaneInDia;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The presenter that displays an individual current-signal group view
 */
public class IndividualCVGroupDisplaySwingPresenter extends PresenterSupport implements DCScantoolPresenter,
    WorkButtonGroup
{
  /**
   * Class id that Res.get pairs with each of the resource keys below to look up the localized
   * texts.
   */
  private static final int CLSID = 5405;

  /**
   * Sizes and gaps for the heading's icon buttons; the spacings go into the FlowLayout of the icon
   * area.
   */
  private static final int ICVG_CONTROL_ICON_SIZE = 22;  // pixels
  private static final int ICVG_CONTROL_ICON_HSPACING = 20; // pixels
  private static final int ICVG_CONTROL_ICON_VSPACING = 3; // pixels

  private static final int ID_COLUMN_WIDTH = 100;  // pixels 
  private static final boolean DISPLAY_RUN_BUTTON = false;

  /**
   * Resource keys under CLSID: the two action names, then the title and text of the delete
   * confirmation and of the delete error dialog.
   */
  private static final int CHANGE_ACTION = 1;
  private static final int DELETE_ACTION = 2;
  private static final int DELETE_CONFIRM_TITLE = 3;
  private static final int DELETE_CONFIRM_TEXT = 4;
  private static final int DELETE_ERROR_TITLE = 5;
  private static final int DELETE_ERROR_TEXT = 6;

  /**
   * Loaded once for the class and shared by every presenter instance.
   */
  private static final ImageIcon CHANGE_ICON = new ImageIcon(IconUtilities.loadIcon(
      IndividualCVGroupDisplaySwingPresenter.class, "ICVGChange32.GIF"));
  private static final ImageIcon DELETE_ICON = new ImageIcon(IconUtilities.loadIcon(
      IndividualCVGroupDisplaySwingPresenter.class, "ICVGDelete32.GIF"));

  /**
   * Final, so the same instance that present() registers on the model is the one dispose()
   * removes.
   */
  private final ExceptionEventListener scantoolExceptionListener = new ExceptionEventListener(this);
  private BrowserPresenterControlPaneInDia controlPane;
  /**
   * Points either to the navigation tree's external control pane or to this presenter's own pane;
   * getControlPane returns it.
   */
  private BrowserPresenterControlPane controlPaneForActions;
  private DCScantoolPane scantoolPane;
  private GroupChangeAction groupChangeAction;
  private GroupDeleteAction groupDeleteAction;

  /**
   * @see com.pelrelix.ds.gradex.presentation.swing.presenters.PresenterSupport#present()
   */
  protected void present() throws CommunicationException
  {
    IndividualCVGroupDisplay displayTactic = (IndividualCVGroupDisplay) getModel();
    Collection<DCQuantityDisplayProxy> currentValues =
        displayTactic.getIndividualCVGroupControl().getGroupCurrentValues(displayTactic.getGroupName());
    groupChangeAction = new GroupChangeAction();
    groupDeleteAction = new GroupDeleteAction();
    JComponent heading =
        createGroupDisplayHeading(displayTactic.getGroupName(), groupChangeAction, groupDeleteAction);
    displayTactic.getNavigationTree().setTacticTitle(displayTactic, heading);
    displayTactic.addEventListener(scantoolExceptionListener);
    controlPane = new BrowserPresenterControlPaneInDia(this);
    controlPane.setOkVisible(-1);
    controlPane.setNotOkEnabled(false);
    if (displayTactic.getNavigationTree().getExternalControlPane() != null)
    {
      controlPaneForActions = displayTactic.getNavigationTree().getExternalControlPane();
      // the external control pane carries the actions, so the own tool bar is hidden
      controlPane.setToolbarVisible(false);
    }
    else
    // no external control pane: the actions go to the own control pane
    {
      controlPaneForActions = controlPane;
    }
    try
    {
      // The first pane scans on start; restartView later passes the previous scanning state
      // instead. If initialize throws ControlFlowException, the control pane is never added as
      // content, but the field still holds the pane so dispose can release it.
      scantoolPane = createScantoolPane(currentValues, true);
      scantoolPane.initialize();
      controlPane.add(scantoolPane);
      addContent(controlPane);
    }
    catch (final ControlFlowException e)
    {
      presenterException(e);
    }
  }

  /**
   * @see com.pelrelix.ds.gradex.dcScantool.DCScantoolPresenter#dispose()
   */
  public void dispose()
  {
    // Disables both actions before teardown so a click can no longer start a delete or navigation;
    // this needs present() to have created them.
    setButtonsEnable(false);
    ((IndividualCVGroupDisplay) getModel()).removeEventListener(scantoolExceptionListener);
    // The field is null when no pane was created or dispose already ran; clearing it makes a
    // second dispose skip this block.
    if (scantoolPane != null)
    {
      scantoolPane.dispose();
      scantoolPane = null;
    }
    super.dispose();
  }

  /**
   * @see com.pelrelix.ds.swing.WorkButtonGroup#setButtonsEnable(boolean)
   */
  public void setButtonsEnable(boolean enable)
  {
    groupChangeAction.setEnabled(enable);
    groupDeleteAction.setEnabled(enable);
  }

  private DCScantoolPane createScantoolPane(Collection<DCQuantityDisplayProxy> displayProxies, boolean scanOnStart)
  {
    // ECU short name and cache time come from the current model's group control each time, so a
    // pane rebuilt by restartView picks up current values.
    IndividualCVGroupControl icvgc = getTacticModel().getIndividualCVGroupControl();
    return new DCScantoolPane(this, displayProxies, icvgc.getDisplayECUShortName(), false, DISPLAY_RUN_BUTTON, ID_COLUMN_WIDTH, false, null, icvgc.getCaesarCacheTime(), scanOnStart);
  }

  private static JComponent createGroupDisplayHeading(String groupName, GroupChangeAction changeAction,
      GroupDeleteAction deleteAction)
  {
    // The label fills the centre and the icons sit right-aligned on the east side. The heading
    // takes the label's background and the icon area is transparent, so the whole strip shows one
    // colour.
    JPanel heading = new JPanel(new BorderLayout());
    BrowserLabel nameLabel = AbstractBrowserFactoryProvider.getFactory().createBrowserWindowLabel(groupName);
    heading.add(nameLabel, BorderLayout.CENTER);
    heading.setBackground(nameLabel.getBackground());
    JPanel iconArea = new JPanel(new FlowLayout(FlowLayout.RIGHT, ICVG_CONTROL_ICON_HSPACING, ICVG_CONTROL_ICON_VSPACING));
    iconArea.setOpaque(false);
    iconArea.add(new GroupDisplayHeadingIcon(changeAction));
    iconArea.add(new GroupDisplayHeadingIcon(deleteAction));
    heading.add(iconArea, BorderLayout.EAST);
    return heading;
  }

  private class GroupDeleteAction extends BrowserAction
  {
    public GroupDeleteAction()
    {
      super(IndividualCVGroupDisplaySwingPresenter.this, Res.get(CLSID, DELETE_ACTION), DELETE_ICON);
    }

    /** 
     *  @see com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction#run()
     */
    public void run()
    {
      BrowserOptionPane confirmDialog = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(
          getPresentation().getPresentationPane(), Res.get(CLSID, DELETE_CONFIRM_TEXT),
          Res.get(CLSID, DELETE_CONFIRM_TITLE), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
      // Only a YES answer deletes; any other result from the dialog leaves the group as it is.
      if (confirmDialog.showDlg().equals(JOptionPane.YES_OPTION))
      {
        try
        {
          IndividualCVGroupDisplay displayTactic = (IndividualCVGroupDisplay) getModel();
          // Order matters: the group is deleted first, the tree is refreshed so the entry
          // disappears, and only then does navigation leave this page of the deleted group.
          displayTactic.getIndividualCVGroupControl().deleteGroup(displayTactic.getGroupName());
          displayTactic.getNavigationTree().refreshTree(displayTactic);
          displayTactic.getNavigationTree().navigateBack(displayTactic);
        }
        catch (ServiceNotFoundException e)
        {
          // A ServiceNotFoundException from any of the three calls is logged and shown in an error
          // dialog; the page stays open.
          ApplicationLogger.getLogger(IndividualCVGroupControl.class).error("XENTRY.SCANTOOLUI.0011",
              "Global user settings not available.", e);
          BrowserOptionPane errorDialog = AbstractBrowserFactoryProvider.getFactory().createBrowserOptionPane(
              getPresentation().getPresentationPane(), Res.get(CLSID, DELETE_ERROR_TEXT),
              Res.get(CLSID, DELETE_ERROR_TITLE), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
          errorDialog.showDlg();
        }
      }
    }
  }

  /**
   * The action for changing the group.
   */
  private class GroupChangeAction extends BrowserAction
  {
    /**
     * Creates a new group change action.
     */
    public GroupChangeAction()
    {
      // The resource name becomes the action's text, which GroupDisplayHeadingIcon turns into a
      // tooltip.
      super(IndividualCVGroupDisplaySwingPresenter.this, Res.get(CLSID, CHANGE_ACTION), CHANGE_ICON);
    }

    /* (non-Javadoc)
     * @see com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction#run()
     */
    public void run()
    {
      IndividualCVGroupDisplay displayTactic = (IndividualCVGroupDisplay) getModel();
      // The group control supplies the edit page for this group, and the tree navigates from this
      // display page to it.
      IndividualCVGroupTactic editTactic =
          displayTactic.getIndividualCVGroupControl().getGroupEditTactic(displayTactic.getNavigationTree(),
              displayTactic.getGroupName());
      displayTactic.getNavigationTree().navigate(displayTactic, editTactic);
    }
  }

  /**
   * Icon-only heading button whose size is fixed at ICVG_CONTROL_ICON_SIZE in both directions.
   */
  private static class GroupDisplayHeadingIcon extends BrowserIconButtonInDia
  {
    private static final Dimension PREFERRED_SIZE = new Dimension(ICVG_CONTROL_ICON_SIZE, ICVG_CONTROL_ICON_SIZE);

    public GroupDisplayHeadingIcon(Action action)
    {
      // setAction copies the action's name into the button text; it is moved into the tooltip and
      // then cleared so only the icon is drawn.
      setAction(action);
      setToolTipText(getText());
      setText(null);
    }

    public Dimension getPreferredSize()
    {
      // Always the fixed square size, whatever the icon's own size.
      return PREFERRED_SIZE;
    }
  }
  /**
   * @see com.pelrelix.ds.gradex.presentation.swing.presenters.SwingPresenter#getControlPane()
   */
  public BrowserPresenterControlPane getControlPane()
  {
    // Null until present() has run.
    return controlPaneForActions;
  }

  /**
   * @see com.pelrelix.ds.gradex.presentation.PresentationPresenter#getTacticModel()
   */
  public IndividualCVGroupDisplay getTacticModel()
  {
    return (IndividualCVGroupDisplay) getModel();
  }

  /**
   * Does nothing when there is no scan pane. Otherwise it reads the scanning state and the
   * proxies, disposes the old pane, then builds and initializes a new one from them.
   */
  public void restartView()
  {
    if (scantoolPane != null)
    {
      try
      {
        boolean scanningState = scantoolPane.isScanning();
        Collection<DCQuantityDisplayProxy> displayProxies = scantoolPane.getQuantityDisplayProxies();
        scantoolPane.dispose();
        scantoolPane = createScantoolPane(displayProxies, scanningState);
        scantoolPane.initialize();
        // The Swing swap runs later on the event thread and reads the field when it runs, so it
        // adds whichever pane is current at that moment.
        SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                controlPane.removeContent();
                controlPane.add(scantoolPane);
              }
            });
      }
      catch (CommunicationException e)
      {
        // The model decides whether a CommunicationException is reported; if so, it fires it with
        // the text of its exception data.
        if (getTacticModel().propagateException(e))
        {
          getTacticModel().fireExceptionEvent(e, e.getExceptionData().toString());
        }
      }
      catch (final ControlFlowException e)
      {
        // ControlFlowException is always fired, with an empty message.
        getTacticModel().fireExceptionEvent(e, ""); //$NON-NLS-1$
      }
    }
  }
}
