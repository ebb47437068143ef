package com.pelrelix.ds.gradex.presentation.controls;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.exception.AbortListener;
import com.pelrelix.ds.gradex.exception.AbortStepException;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.swing.WorkAction;
import com.pelrelix.ds.swing.SimpleAction;
import com.pelrelix.ds.swing.WorkButtonGroup;
import com.pelrelix.ds.util.ApplicationLogger;
import com.pelrelix.ds.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Hosts the OK, not-OK, exit and back toolbar buttons for one presenter, plus its content and any
 * custom actions. The toolbar is taken from the presentation, so one toolbar may be shared with
 * other panes.
 */
public class BrowserPresenterControlPane extends JPanel implements Disposable, WorkButtonGroup, NextPreviousNavigable {

  private static final long serialVersionUID = 41984989244564767L;

  private static final int CLSID = 496;

  /**
   * Merge position constant for the start of a list of elements.
   */
  public static final int MERGE_START = 0;
  /**
   * Merge position constant for the middle of a list of elements.
   */
  public static final int MERGE_MIDDLE = 100;
  /**
   * Merge position constant for the end of a list of elements.
   */
  public static final int MERGE_END = 200;

  /**
   * Holds the current listener instances.
   */
  protected List<PresenterControlListener> listeners = new ArrayList<>();

  /**
   * Holds the custom actions added to the toolbar.
   */
  private final List<Action> actionList = new ArrayList<>();

  protected OkAction okAction;

  protected NotOkAction notOkAction;

  protected WorkAction exitAction;

  protected WorkAction backAction;

  /**
   * Displays the exit,back,not ok and ok buttons
   */
  protected BrowserToolBar toolBar;

  /**
   * Presenter Edit was called for.
   */
  protected final SwingPresenter swingPresenter;

  /**
   * The contents of this pane
   */
  protected Component content;

  /**
   * Value is set by calling the setOkVisible method
   */
  private int forceNextVisible = 0;

  /**
   * Value is set by calling the setBackVisible method
   */
  private int forceBackVisible = 0;

  /**
   * Property name for okButton enable/disable events.
   */
  public static final String PROPERTY_OK_BUTTON_ENABLE = "okButtonEnable";

  /**
   * Property name for notOkButton enable/disable events.
   */
  public static final String PROPERTY_NOK_BUTTON_ENABLE = "nokButtonEnable";

  /**
   * Property name for backButton enable/disable events.
   */
  public static final String PROPERTY_BACK_BUTTON_ENABLE = "backButtonEnable";

  /**
   * Property name for exitButton enable/disable Events.
   */
  public static final String PROPERTY_EXIT_BUTTON_ENABLE = "exitButtonEnable";

  /**
   * Force button to show
   */
  public static final int VISIBILITY_FORCE_SHOW = 1;

  /**
   * Default action for button
   */
  public static final int VISIBILITY_DEFAULT = 0;

  /**
   * Force button to hide
   */
  public static final int VISIBILITY_FORCE_HIDE = -1;

  /**
   * Button type "ok".
   */
  public static final int BUTTON_TYPE_OK = 0;
  /**
   * Button type "yes".
   */
  public static final int BUTTON_TYPE_YES = 1;
  /**
   * Button type "no".
   */
  public static final int BUTTON_TYPE_NO = 2;

  /**
   * The panel is disabled.
   */
  private boolean disabled;

  /**
   * Constructor
   *
   * @param swingPresenter the Presenter Edit rendered by this browser
   */
  public BrowserPresenterControlPane(SwingPresenter swingPresenter) {
    // BorderLayout is needed because content always goes to CENTER and the toolbar goes to the
    // position the presentation chooses.
    super(new BorderLayout());
    this.swingPresenter = swingPresenter;
    // The final swingPresenter must be assigned before init(), because building the toolbar reads
    // its actions and presentation.
    init();
  }

  /**
   * Shows or hides the toolbar.
   *
   * @param vis sets visibility of toolbar
   */
  protected void setToolbarVisible(boolean vis) {
    toolBar.setVisible(vis);
  }

  public void setControlPanelVisibility(boolean vis) {
    this.setToolbarVisible(vis);
  }

  /**
   * Initialize this component.
   */
  protected void init() {
    setupToolBar(false);
  }

  /**
   * Adds the toolbar to the pane. If the control pane is not allowed the toolbar is not added but
   * the actions are still created.
   */
  protected void setupToolBar(boolean refresh) {
    // On refresh the existing toolbar is reused and only refilled. Refilling creates new control
    // action objects, so earlier references to okAction and the others become stale.
    createToolBar(refresh);
    swingPresenter.getActions().forEach(this::addActionToToolbar);
    // The toolbar is added to this panel only on the first setup. On refresh it is already a
    // child, so adding it again would only repeat the same call.
    if (swingPresenter.getPresentation().isControlPaneAllowed(swingPresenter) && !refresh) {
      add(toolBar, swingPresenter.getPresentation().getToolBarPosition());
    }
  }

  protected void addActionToToolbar(Action action) {
    toolBar.add(action);
  }

  /**
   * Disables the control panel. If this method is called, not action will enable a button of the
   * control panel.
   * <p>
   * This method is intended to be used when the presentation has freezed the UI. In this case a
   * cancel action must be performed.
   */
  public void disableControlPane() {
    setButtonsEnable(false);
    // The flag is set after disabling. Set first, it would make setButtonsEnable return early,
    // leaving the buttons enabled.
    disabled = true;
  }

  /**
   * Indicates whether the control pane is disabled or not.
   *
   * @see #disableControlPane
   * @return <code>true</code> if the control pane is disabled, <code>false</code> if the control
   *         pane is enabled
   */
  protected boolean isControlPaneDisabled() {
    return disabled;
  }

  /**
   * Creates the toolbar for the control pane.
   */
  private void createToolBar(boolean refresh) {
    if (!refresh) {
      // Refresh keeps the current toolbar, whose children were cleared by refreshActions before
      // this call.
      toolBar = swingPresenter.getPresentation().getToolbar();
    }
    exitAction = createExitAction();
    toolBar.add(exitAction);
    backAction = createStepbackAction();
    toolBar.add(backAction);
    // The glue pushes the not-OK and OK buttons to the far end, away from exit and back.
    toolBar.add(Box.createGlue());
    toolBar.addSeparator();
    notOkAction = createNotOkAction();
    toolBar.add(notOkAction);
    okAction = createOkAction();
    toolBar.add(okAction);
  }


  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Overridable methods for accessing the specific actions OK NOT OK EXIT & BACK
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Create the OK action for this control pane
   *
   * @return the ok action
   */
  protected OkAction createOkAction() {
    OkAction ok = new OkAction();
    ok
        .setFocusListener(controlButtonFocusListener);
    return ok;
  }

  /**
   * Set the ok action to use for this control pane
   *
   * @param okAction the ok action
   */
  public void setOkAction(OkAction okAction) {
    this.okAction = okAction;
  }

  /**
   * Get the ok action for this control pane
   *
   * @return the ok action
   */
  protected OkAction getOkAction() {
    return okAction;
  }

  /**
   * Create the NotOK action for this control pane
   *
   * @return the not-ok action
   */
  protected NotOkAction createNotOkAction() {
    NotOkAction notOk = new NotOkAction();
    notOk.setFocusListener(controlButtonFocusListener);
    return notOk;
  }

  /**
   * Set the not-ok action to use for this control pane
   *
   * @param notOkAction the not-ok action
   */
  public void setNotOkAction(NotOkAction notOkAction) {
    this.notOkAction = notOkAction;
  }

  /**
   * Get the not-ok action for this control pane
   *
   * @return the not-ok action
   */
  protected NotOkAction getNotOkAction() {
    return notOkAction;
  }

  /**
   * Create the exit action for this control pane
   *
   * @return the exit action
   */
  protected WorkAction createExitAction() {
    ExitAction exit = new ExitAction();
    exit
        .setFocusListener(controlButtonFocusListener);
    return exit;
  }

  /**
   * Set the exit action to use for this control pane
   *
   * @param exitAction the exit action
   */
  public void setExitAction(WorkAction exitAction) {
    this.exitAction = exitAction;
  }

  /**
   * Get the exit action for this control pane
   *
   * @return the exit action
   */
  protected WorkAction getExitAction() {
    return exitAction;
  }

  /**
   * Create the stepback action for this control pane
   *
   * @return the stepback action
   */
  protected WorkAction createStepbackAction() {
    StepbackAction stepback = new StepbackAction();
    stepback
        .setFocusListener(controlButtonFocusListener);
    return stepback;
  }

  /**
   * Set the back action to use for this control pane
   *
   * @param backAction the back action
   */
  public void setBackAction(WorkAction backAction) {
    this.backAction = backAction;
  }

  /**
   * Get the back action for this control pane
   *
   * @return the back action
   * @see #setBackVisible(int)
   */
  protected WorkAction getBackAction() {
    return backAction;
  }

  /**
   * Force the ok action to be shown or hidden.
   *
   * @param visibility the action visibility property
   */
  public void setOkVisible(int visibility) {
    // The comparison guards only the assignment. evaluateActionState runs even when the value does
    // not change.
    if (this.forceNextVisible != visibility) {
      this.forceNextVisible = visibility;
    }
    evaluateActionState();
  }

  /**
   * Force the back action to be shown or hidden.
   *
   * @param visibility the action visibility property
   * @see #getBackAction()
   */
  public void setBackVisible(int visibility) {
    if (this.forceBackVisible != visibility) {
      this.forceBackVisible = visibility;
    }
    evaluateActionState();
  }

  /**
   * Get the next action visibility
   *
   * @return the next action visibility property
   */
  protected int getNextVisibility() {
    return this.forceNextVisible;
  }

  /**
   * Get the back action visibility
   *
   * @return the back action visibility property
   */
  protected int getBackVisibility() {
    return this.forceBackVisible;
  }

  /**
   * The content scroll pane.
   */
  private BrowserScrollPane scrollPane = null;

  /**
   * Add a Swing component to this pane.
   *
   * @param content The component to be added.
   * @param manageScrolling Flag indicating if the scrolling should be managed
   * @see #add(Component)
   */
  public Component add(Component content, boolean manageScrolling) {
    Component contentToAdd = content;
    if (manageScrolling) {
      if (!this.swingPresenter.getPresentation().providesScrolling(this.swingPresenter)) {
        // One scroll pane is created lazily and reused by later calls, which replace its viewport
        // view.
        if (scrollPane == null) {
          scrollPane =
            AbstractBrowserFactoryProvider.getFactory().createBrowserScrollPane();
        }
        scrollPane.setViewportView(contentToAdd);
        // An embedded presentation must not stop revalidation at this scroll pane, so layout
        // changes reach the enclosing container.
        scrollPane.setValidateRoot(!this.swingPresenter.getPresentation().isEmbedded());
        contentToAdd = scrollPane;
      }

    }
    // BorderLayout keeps one component per region, so any earlier content is removed before the
    // new content is added to CENTER.
    if (this.content != null && this.content != contentToAdd) {
      remove(this.content);
    }
    super.add(contentToAdd, BorderLayout.CENTER);
    this.content = contentToAdd;
    return contentToAdd;
  }

  /**
   * Add a Swing component to this pane. If you use this method and the content of this pane is
   * scrollable like a JTable you have to use the add(component,manageScrolling) method to use a
   * JScrollPane for the scrolling. Use the setViewportPosition() to set the scroll position to the
   * correct position.
   *
   * @param content The component to be added.
   * @see #setViewportPosition(Point)
   * @see #add(Component, boolean)
   */
  @Override
  public Component add(Component content) {
    return add(content, false);
  }

  /**
   * Return the content of this pane.
   *
   * @return The content of this pane.
   */
  public Component getContent() {
    return content;
  }

  /**
   * Removes the current content of this browser.
   */
  public void removeContent() {
    if (content != null) {
      remove(content);
    }
  }

  /**
   * Disposes this browser.
   */
  @Override
  public void dispose() {
    // Only the content is disposed here. The toolbar and the actions are left alone.
    Base.dispose(content);
  }

  /**
   * Adds an action that will appear in the tool bar. New actions are added in default toolbar
   * position.
   *
   * @param action the action that should be added to the control area
   */
  public void add(Action action) {
    // The default index 2 places the action right after exit and back, which are the first two
    // toolbar entries.
    add(action, 2);
  }

  /**
   * Adds an action that will appear in the tool bar.
   *
   * @param action the action that should be added to the control area
   * @param position the toolbar index to add the action at.
   */
  public void add(Action action, final int position) {
    // The list is updated at once, but the toolbar only changes later on the event dispatch
    // thread. Until then getCustomActions already includes the action.
    actionList.add(action);
    SwingUtilities.invokeLater(() -> addAction(position, action));
  }

  /**
   * Remove an action from the toolbar.
   *
   * @param action the action that should be removed
   */
  public void remove(Action action) {
    actionList.remove(action);
    SwingUtilities.invokeLater(() -> {
      toolBar.remove(action);
      toolBar.revalidate();
    });
  }

  /**
   * Add a listener for events from the control buttons
   *
   * @param listener anonymous inner class on PresenterControlListener interface
   * @see com.pelrelix.ds.gradex.presentation.controls.PresenterControlListener
   */
  public void addPresenterControlListener(PresenterControlListener listener) {
    listeners.add(listener);
  }

  /**
   * Remove a listener
   *
   * @param listener interested in Action performed from control buttons
   */
  public void removePresenterControlListener(PresenterControlListener listener) {
    listeners.remove(listener);
  }

  /**
   * Set the enable state of the ok button
   *
   * @param enabled true to enable the button, false to disable it.
   */
  public void setOkEnabled(final boolean enabled) {
    // Runs on the event dispatch thread. A call to isOkEnabled made right after this may still see
    // the old state.
    SwingUtilities.invokeLater(() -> setActionButtonEnabled(enabled, okAction, PROPERTY_OK_BUTTON_ENABLE));
  }

  /**
   * Shows a default (OK) button
   *
   * @see com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane.OkAction OkAction
   * @param truth flag indicating if the button should be enabled
   * @param label the value that should appear in the button
   */
  public void setOkEnabled(boolean truth, String label) {
    setOkEnabled(truth);
    if (okAction != null) {
      okAction.setName(label);
    }
  }

  /**
   * Shows a default (OK) button
   *
   * @see com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane.OkAction OkAction
   * @param truth flag indicating if the button should be enabled
   * @param label the value that should appear in the button
   * @param type a definition of the type of button that should appear (not used)
   */
  public void setOkEnabled(boolean truth, String label, int type) {
    // The type argument is ignored.
    setOkEnabled(truth, label);

  }

  /**
   * Shows a default (NOK) button
   *
   * @see com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane.NotOkAction
   *      NotOkAction
   * @param truth flag indicating if the button should be enabled
   * @param label the value that should appear in the button
   */
  public void setNotOkEnabled(boolean truth, String label) {
    setNotOkEnabled(truth);
    if (notOkAction != null) {
      notOkAction.setName(label);
    }
  }

  /**
   * Shows a default (NOK) button
   *
   * @see com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane.NotOkAction
   *      NotOkAction
   * @param truth flag indicating if the button should be enabled
   * @param label the value that should appear in the button
   * @param type a definition of the type of button that should appear (not used)
   */
  public void setNotOkEnabled(boolean truth, String label, int type) {
    // The type argument is ignored.
    setNotOkEnabled(truth, label);

  }

  /**
   * Set the enable state of the not ok button
   *
   * @param enabled true to enable the button, false to disable it.
   */
  public void setNotOkEnabled(final boolean enabled) {
    SwingUtilities.invokeLater(() -> setActionButtonEnabled(enabled, notOkAction, PROPERTY_NOK_BUTTON_ENABLE));
  }

  /**
   * Set the enable state of the back button
   *
   * @param enabled true to enable the button, false to disable it.
   */
  public void setBackEnabled(final boolean enabled) {
    SwingUtilities.invokeLater(() -> setActionButtonEnabled(enabled, backAction, PROPERTY_BACK_BUTTON_ENABLE));
  }

  /**
   * Set the enable state of the exit button
   *
   * @param enabled true to enable the button, false to disable it.
   */
  public void setExitEnabled(final boolean enabled) {
    SwingUtilities.invokeLater(() -> setActionButtonEnabled(enabled, exitAction, PROPERTY_EXIT_BUTTON_ENABLE));
  }

  /**
   * Update the enable state of the button and notify the property change listeners. If the new
   * value is equal to the old value no Event is fired
   *
   * @param enabled The value of the enable state
   * @param actionButton the action to update its enable state
   * @param propertyName the event name to fire if updated
   */
  private void setActionButtonEnabled(boolean enabled, SimpleAction actionButton,
                                      String propertyName) {
    if (actionButton != null) {
      boolean oldValue = actionButton.isEnabled();

      // update enable state
      actionButton.setEnabled(enabled);
      // notify property change
      firePropertyChange(propertyName, oldValue, enabled);
      // Refocusing is deferred again so that it runs after any other enable changes already
      // queued.
      SwingUtilities.invokeLater(this::focusDefaultAction);
    }
  }

  public boolean isOkEnabled() {
    // Throws NullPointerException if the action is null, which can happen after a setter was given
    // null.
    return okAction.isEnabled();
  }

  public boolean isNotOkEnabled() {
    return notOkAction.isEnabled();
  }

  public boolean isBackEnabled() {
    return backAction.isEnabled();
  }

  public boolean isExitEnabled() {
    return exitAction.isEnabled();
  }

  /**
   * Notify listeners of an ok action. If called on the event dispatch thread, a warning is logged
   * and the notification is rerun via the presentation.
   *
   * @param evt the event
   * @see #addPresenterControlListener
   */
  @SuppressWarnings("squid:S2696")
  public void fireOkAction(PresenterControlEvent evt) {
    // Listeners run off the event dispatch thread, so a long handler does not freeze the UI. The
    // list is copied so listeners may unregister during the callback.
    if (!SwingUtilities.isEventDispatchThread()) {
      for (PresenterControlListener controlListener : new ArrayList<>(listeners)) {
        controlListener.okAction(evt);
      }
    } else {
      ApplicationLogger.getLogger(getClass())
          .warn("GRADEX.SWGDLYBASE.0072", this, new IllegalThreadStateException("Show be called using presentation.run()"));
      // A call made on the event dispatch thread is logged and handed to the presentation. The
      // presentation calls this method again from a non-dispatch thread.
      swingPresenter.getPresentation().run(() -> fireOkAction(evt), false);
    }
  }

  /**
   * Notify listeners of a not ok action. If called on the event dispatch thread, a warning is
   * logged and the notification is rerun via the presentation.
   *
   * @param evt the event
   * @see #addPresenterControlListener
   */
  @SuppressWarnings("squid:S2696")
  public void fireNotOkAction(PresenterControlEvent evt) {
    if (!SwingUtilities.isEventDispatchThread()) {
      for (PresenterControlListener controlListener : new ArrayList<>(listeners)) {
        controlListener.notOkAction(evt);
      }
    } else {
      ApplicationLogger.getLogger(getClass())
          .warn("GRADEX.SWGDLYBASE.0073", this, new IllegalThreadStateException("Show be called using presentation.run()"));
      swingPresenter.getPresentation().run(() -> fireNotOkAction(evt), false);
    }
  }

  /**
   * Performs a step back. The button press handling is made via the presentation stepback
   * function so the stepback must be called.
   */
  @SuppressWarnings("squid:S2696")
  public void fireBackAction() {
    swingPresenter.getPresentation().stepback();
  }


  ////////////////////////////////////////////////////////////////////////////////////////////////
  // Actions used for control pane toolbar buttons
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Implements the ok button in the jToolbar.
   */
  public class OkAction extends BrowserAction {

    private static final long serialVersionUID = 1637831246643179196L;

    /**
     * Constructor
     */
    public OkAction() {
      // Resource indexes 1 to 4 under CLSID hold the labels for OK, not-OK, exit and back.
      super(BrowserPresenterControlPane.this, Res.get(CLSID, 1));
      // OK starts disabled until the presenter enables it.
      setEnabled(false);
    }

    /**
     * This method is called if the ok button from the control panel is pressed.
     */
    @Override
    public void run() {
      if (!swingPresenter.getPresentation().isPreviewPresentation()) {
        // Both decision buttons are disabled before notifying, so a second click cannot fire
        // twice.
        setEnabled(false);
        setNotOkEnabled(false);
        fireOkAction(new PresenterControlEvent(BrowserPresenterControlPane.this));
      }
    }
  }

  /**
   * Implements the Not Ok button in the jToolbar.
   */
  public class NotOkAction extends BrowserAction {

    private static final long serialVersionUID = -3060070575211136092L;

    /**
     * Constructor for the not ok button
     */
    public NotOkAction() {
      super(BrowserPresenterControlPane.this, Res.get(CLSID, 2));
      setEnabled(false);
    }

    /**
     * This method is called if the not ok button from the control panel is pressed.
     */
    @Override
    public void run() {
      if (!swingPresenter.getPresentation().isPreviewPresentation()) {
        setEnabled(false);
        setOkEnabled(false);
        fireNotOkAction(new PresenterControlEvent(BrowserPresenterControlPane.this));
      }
    }
  }

  /**
   * Implements the exit button in the jToolbar.
   */
  public class ExitAction extends BrowserAction {

    private static final long serialVersionUID = -5685776605572292218L;

    /**
     * Constructor for the ExitButton class
     */
    public ExitAction() {
      super(BrowserPresenterControlPane.this, Res.get(CLSID, 3));
    }

    /**
     * This method is called if the exit button from the control panel is pressed.
     */
    @Override
    public void run() {
      if (!swingPresenter.getPresentation().isPreviewPresentation()) {
        // If the abort is vetoed, the toolbar is rebuilt, which creates fresh enabled actions to
        // replace this disabled one.
        swingPresenter.getPresentation().abort(new AbortStepException(this, new AbortListener() {
          @Override
          public void abortVetoed() {
            refreshActions();
          }

          @Override
          public void abortComplete() {
          }
        }));
        setEnabled(false);
      }
    }
  }

  /**
   * Implements the back button in the jToolbar.
   */
  public class StepbackAction extends EvaluatingStateAction {

    private static final long serialVersionUID = -3009993821135945340L;

    /**
     * Constructor for BackButton
     */
    public StepbackAction() {
      super(BrowserPresenterControlPane.this, Res.get(CLSID, 4));
      // Called inside the constructor. If backAction already holds an older instance, this queues
      // a state update for that older action.
      evaluateState();
    }

    /**
     * This method is called if the back button from the control panel is pressed.
     */
    @Override
    public void run() {
      if (!swingPresenter.getPresentation().isPreviewPresentation()) {
        fireBackAction();
        evaluateState();
      }
    }

    /**
     * Enables the back button if the presentation can step back.
     */
    @Override
    public void evaluateState() {
      SwingPresentation sp = swingPresenter.getPresentation();
      if (sp != null) {
        // Updates the field backAction, which is not necessarily this instance.
        setBackEnabled(sp.canStepback());
      }
    }
  }


  /**
   * Returns the control panels actions
   *
   * @return Collection The panels actions
   */
  public Collection<Action> getCustomActions() {
    // Returns the live list, not a copy.
    return actionList;
  }

  /**
   * Enabled/Disable the panels actions
   *
   * @param param to enabled or disable actions
   */
  public void setCustomActionsEnable(boolean param) {
    if (!SwingUtilities.isEventDispatchThread()) {
      // Re-posts itself so that actions are always changed on the event dispatch thread.
      SwingUtilities.invokeLater(() -> setCustomActionsEnable(param));
    } else {
      for (Action action : new ArrayList<>(actionList)) {
        action.setEnabled(param);
      }
    }

  }

  /**
   * Enables/disables the presenter control and pane actions.
   *
   * @param value flag indicating if the buttons should be enabled.
   */
  public void setButtonsEnable(boolean value) {
    // Once disableControlPane has been called, this method never enables anything again.
    if (isControlPaneDisabled()) {
      return;
    }
    setOkEnabled(value);
    setNotOkEnabled(value);
    setExitEnabled(value);
    setBackEnabled(value);
    // Only WorkAction entries are switched here. Other custom actions keep their state; use
    // setCustomActionsEnable for those.
    for (Iterator<Action> i = actionList.iterator(); i.hasNext();) {
      Object object = i.next();
      if (object instanceof WorkAction) {
        WorkAction btn = (WorkAction) object;
        btn.setActionEnable(value);
      }
    }
  }

  /**
   * Force the back action to evaluate its state. If the state of the system changes the method can
   * be called to force the state to be revaluated.
   */
  public void evaluateActionState() {
    // Only a back action that is an EvaluatingStateAction is evaluated. Other back actions passed
    // to setBackAction are left as they are.
    if (backAction instanceof EvaluatingStateAction) {
      ((EvaluatingStateAction) backAction).evaluateState();
    }
  }

  /**
   * Refresh the action that have been dynamicly added by a presentation action (@Action).
   */
  public void refreshActions() {
    if (toolBar != null) {
      // Removes custom actions added with add(Action) as well. They are added back from
      // actionList below, at the default index in their order of adding.
      toolBar.removeAll();
    }
    setupToolBar(true);
    actionList.forEach(action -> toolBar.add(2, action));
    toolBar.validate();
    toolBar.repaint();
  }

  /**
   * EvaluatingStateAction
   *
   * @see com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane
   */
  protected static abstract class EvaluatingStateAction extends BrowserAction {

    private static final long serialVersionUID = -7207653188094209210L;

    /**
     * @param splitPane the split pane for this action
     */
    public EvaluatingStateAction(WorkButtonGroup splitPane) {
      super(splitPane);
    }

    /**
     * @param splitPane the split pane for this action
     * @param name the name of this action
     */
    public EvaluatingStateAction(WorkButtonGroup splitPane, String name) {
      super(splitPane, name);
    }

    /**
     * @param splitPane the split pane for this action
     * @param name the name of this action
     * @param icon the icon of this action
     */
    public EvaluatingStateAction(WorkButtonGroup splitPane, String name, Icon icon) {
      super(splitPane, name, icon);
    }

    /**
     * Evaluates the state of the action. This is done i.e. by calling the presenter canStepback
     * method.
     */
    public abstract void evaluateState();
  }

  /**
   * Sets the view port position of this Presenter editor.
   *
   * @param scrollPosition the point to be used as position
   */
  public void setViewportPosition(Point scrollPosition) {
    if (scrollPosition != null && content instanceof JScrollPane) {
      ((JScrollPane) content).getViewport().setViewPosition(scrollPosition);
    }
  }

  public Point getViewPosition() {
    Point scrollPosition = null;
    if (content instanceof JScrollPane) {
      JViewport viewPort = ((JScrollPane) content).getViewport();
      scrollPosition = viewPort.getViewPosition();
    }
    return scrollPosition;
  }

  private void focusDefaultAction() {
    Action focusAction = findActionToFocus();
    if (focusAction != null) {
      JComponent actionComponent = getActionComponent(focusAction);
      if (actionComponent != null && !actionComponent.hasFocus()) {
        actionComponent.requestFocusInWindow();
      }
    }
  }

  protected JComponent getActionComponent(Action action) {
    JComponent component = null;
    if ((toolBar != null) && (action != null)) {
      for (Component child : toolBar.getComponents()) {
        component = getToolBarComponent(child, action);
        if (component != null) {
          return component;
        }
      }
    }
    return component;
  }

  private JComponent getToolBarComponent(Component child, Action action) {
    if (child instanceof JButton) {
      return getActionButton((JButton) child, action);
    } else if (child instanceof JPanel) {
      // Some toolbars wrap each button in a panel, so both layouts are searched.
      return getWrappedButton((JPanel) child, action);
    } else {
      return null;
    }
  }

  // Buttons may be wrapped in a panel holding only the button
  private JComponent getWrappedButton(JPanel wrapper, Action action) {
    JPanel panel = wrapper;
    // Only a panel holding exactly one button is treated as a wrapper.
    if ((panel.getComponentCount() == 1) && (panel.getComponent(0) instanceof JButton)) {
      return getActionButton((JButton) panel.getComponent(0), action);
    }
    return null;
  }

  private JComponent getActionButton(JButton button, Action action) {
    // Matched by identity, so replaced or refreshed actions are not found through old references.
    if (button.getAction() == action) {
      return button;
    }
    return null;
  }

  /**
   * Finds the enabled control action that should get the focus.
   *
   * @return <code>null</code> if no activation button or <code>Action</code> to activate.
   */
  private Action findActionToFocus() {
  Action focusAction = null;

  if (canRequestFocus()) {
      // Priority order for the focus target: OK, then back, then exit, then not-OK. The first
      // enabled one wins.
      if ((getOkAction() != null) && getOkAction().isEnabled()) {
        focusAction = getOkAction();
      } else if ((getBackAction() != null) && getBackAction().isEnabled()) {
        focusAction = getBackAction();
      } else if ((getExitAction() != null) && getExitAction().isEnabled()) {
        focusAction = getExitAction();
      } else if ((getNotOkAction() != null) && getNotOkAction().isEnabled()) {
        focusAction = getNotOkAction();
      }
    }
    return focusAction;
  }

  /**
   * In case the focus is in the control panel the control panel has the right to get focused.
   *
   * @return <code>true</code> the control panel can get the focus request.
   */
  private boolean canRequestFocus() {
    // Focus is moved only if back, exit or not-OK holds it. OK is left out, so focus is never
    // pulled from OK or from the content.
    JComponent backButton = getActionComponent(getBackAction());
    JComponent exitButton = getActionComponent(getExitAction());
    JComponent notOkButton = getActionComponent(getNotOkAction());

    boolean hasBackButtonFocus = backButton != null && backButton.hasFocus();
    boolean hasExitButtonFocus = exitButton != null && exitButton.hasFocus();
    boolean hasNotOkButtonFocus = notOkButton != null && notOkButton.hasFocus();

    if (hasBackButtonFocus || hasExitButtonFocus || hasNotOkButtonFocus) {
      return true;
    }

    return false;
  }

  private void addAction(int position, Action action) {
    toolBar.add(position, action);
    toolBar.revalidate();
  }

  private final ControlButtonFocusListener controlButtonFocusListener =
      new ControlButtonFocusListener();

  private class ControlButtonFocusListener implements FocusListener, Serializable {

    private static final long serialVersionUID = -8883484108343012870L;

    @Override
    public void focusGained(FocusEvent e) {
      // Deferred so the focus change has completed before focus is moved again.
      SwingUtilities.invokeLater(() -> focusDefaultAction());
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
  }
}
