package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import com.ixtatia.xentry.twopane.TwoPaneTreeViewerPresentationSupport;
import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.Res;
import com.pelrelix.ds.gradex.base.WorkUtilities;
import com.pelrelix.ds.gradex.diagTree.TacticNode;
import com.pelrelix.ds.gradex.presentation.PresenterModel;
import com.pelrelix.ds.gradex.presentation.SwingPresenter;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane;
import com.pelrelix.ds.gradex.presentation.controls.PresenterControlEvent;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUI;
import com.pelrelix.ds.gradex.presentation.swing.SwingPresentation;
import com.pelrelix.ds.gradex.presentation.swing.actions.BrowserAction;
import com.pelrelix.ds.gradex.swing.WorkAction;
import com.pelrelix.ds.gradex.tactic.DefaultResultType;
import com.pelrelix.ds.gradex.tactic.PassResultType;
import com.pelrelix.ds.gradex.tactic.TacticModel;
import com.pelrelix.ds.gradex.tactic.TacticResult;
import com.pelrelix.ds.gradex.tactic.TacticResultType;
import com.pelrelix.ds.gradex.tactic.YesResultType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Control pane with back, next and not-ok buttons plus presenter and custom actions on one
 * toolbar. Swing changes are re-posted to the event dispatch thread when called from elsewhere.
 */
public class BrowserPresenterControlPaneInDia extends BrowserPresenterControlPane {
	public static final int MAX_PRESENTER_ACTIONS_COUNT = 5;

	/** This action's value is the presenter's model. */
	public static final String ACTION_PRESENTER_MODEL_KEY = "PRESENTER_MODEL_ACTION_KEY";

	/**
	 * Value for this key represents the visibility state for the action
	 * associated.
	 */
	public static final String ACTION_VISIBILITY_KEY = "actionVisibility";

	private static final int CLSID = 2188;
	private static final String NEXT_ICON_KEY = "presenterControlPane.next";
	private static final String YES_ICON_KEY = "presenterControlPane.yes";
	private static final String BACK_ICON_KEY = "presenterControlPane.back";
	private static final String NOTOK_ICON_KEY = "presenterControlPane.notok";

	private List<Action> actionList;

	/** receives the next-event. */
	private NextAction nextAction;

	/** receives the notOk-event. */
	private NotOkAction notOkAction;

	/** receives the back-event. */
	private WorkAction backAction;

	private BrowserButton nextButton;

	private BrowserButton notOKButton;

	private BrowserButton backButton;

	private InDiaPresenterControlPaneToolBar toolBar;

	private CustomTextWrapper customTextWrapper;

	/** List of action to be used while a xentry diagnosis is running. */
	protected static List<Action> xentryDiagnosisActions = null;

	public BrowserPresenterControlPaneInDia(SwingPresenter swingPresenter) {
		super(swingPresenter);
		// toolBar has no field initializer, so it keeps any value init() set while the superclass
		// constructor ran. If it is still null here, this step is skipped.
		if (toolBar != null && !useCustomToolBar()) {
			 SwingPresentation pres = swingPresenter.getPresentation();
			 // the presentation may be null
			toolBar.setVisible(pres != null && pres.isControlPaneAllowed(swingPresenter));
		}
	}

	/**
	 * Returns a reference to the SwingPresenter.
	 *
	 * @return a reference to the SwingPresenter.
	 */
	public SwingPresenter getSwingPresenter() {
		return swingPresenter;
	}

	/**
	 * A two-pane presentation supplies its own toolbar and manages its placement and visibility.
	 * This pane then never adds or shows it itself.
	 */
	private boolean useCustomToolBar() {
		return swingPresenter.getPresentation() instanceof TwoPaneTreeViewerPresentationSupport;
	}

	/**
	 * Creates the toolbar and the action list before initGui, because initGui and add() both use
	 * them.
	 */
	@Override
	protected void init() {
		// Get the Toolbar from the presentaion or create a default one
		if(useCustomToolBar()) {
			toolBar = ((TwoPaneTreeViewerPresentationSupport) swingPresenter.getPresentation()).createToolBar();
		}
		else {
			toolBar = new InDiaPresenterControlPaneToolBar();
		}
		actionList = new ArrayList<Action>();
		initGui(swingPresenter.getPresentation(), false);
	}

	/**
	 * Intitializes the GUI components in this BrowserPresenterControlPane. If
	 * called outside the swing thread, the work is passed on to it.
	 *
	 * @param presentation
	 *            the presentation of the presenter
	 * @param refresh
	 *            <code>true</code> if the toolbar is already part of the panel
	 */
	private void initGui(final SwingPresentation presentation, final boolean refresh) {
		// Swing components may only be touched on the event dispatch thread. Off that thread the
		// work is re-posted and this call returns at once, before anything is built.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					initGui(presentation, refresh);
				}
			});
			return;
		}

		// May be null when the presenter's model is not a TacticModel. Every action then carries a
		// null model value.
		final TacticModel tacticModel = getTacticModel();

		this.backAction = new StepbackAction();
		this.backAction.putValue(ACTION_PRESENTER_MODEL_KEY, tacticModel);
		backButton = (BrowserButton) this.toolBar.add(this.backAction);
		backButton.setVisible(true);

		// next action is by default is always enabled
		this.nextAction = new NextAction();
		this.nextAction.putValue(ACTION_PRESENTER_MODEL_KEY, tacticModel);
		this.nextButton = (BrowserButton) this.toolBar.add(nextAction);
		this.nextButton.setVisible(true);

		this.notOkAction = new NotOkAction();
		this.notOkAction.putValue(ACTION_PRESENTER_MODEL_KEY, tacticModel);
		this.notOKButton = (BrowserButton) this.toolBar.add(this.notOkAction);
		// Not-ok starts hidden. setNotOkEnabled shows and hides it together with its enabled
		// state.
		this.notOKButton.setVisible(false);

		// iterate over actions added by presenter itself.
		@SuppressWarnings("unchecked")
		Collection<Action> actions = swingPresenter.getActions();
		// Presenter actions come after back, next and not-ok, so they appear after them in add
		// order.
		for (Action action : actions) {
			action.putValue(ACTION_PRESENTER_MODEL_KEY, tacticModel);
			if (action instanceof BrowserAction) {
				BrowserAction browserAction = (BrowserAction) action;
				// Set tacticcontext if BrowserAction is in tacticcontext
				browserAction.setTacticContext(swingPresenter
						.getPresentation().getTacticContext());
			}
			toolBar.add(action);
		}

		// On refresh the toolbar is already a child of this panel and only its buttons were
		// rebuilt. Adding it again is skipped.
		if (!refresh && !useCustomToolBar()) {
			// Buildup the panel consisting of the label and the toolbar
			add(toolBar, BorderLayout.SOUTH);
		}

		revalidate();
		repaint();
	}

	/**
	 * Returns a reference to the <code>TacticModel</code> currently set as
	 * the model of the presenter.
	 *
	 * @return a reference to the <code>TacticModel</code>, or <code>null</code>.
	 */
	private TacticModel getTacticModel() {
		PresenterModel pm = swingPresenter.getModel();
		if(pm instanceof TacticModel) {
			return (TacticModel) pm;
		}
		return null;
	}

	/**
	 * Refreshes the <code>Action</code> added by
	 * <code>SwingPresenter</code> to this <code>BrowserPresenterControlPane</code>.
	 * This Method will remove ALL Actions from the ControlPane, including the
	 * default back, next,etc. actions, and re-initializes it.
	 *
	 */
	public void refreshActions() {
		// After dispose() toolBar is null, and a refresh then does nothing.
		if(toolBar != null) {
			toolBar.removeAll();
			initGui(swingPresenter.getPresentation(), true);
			evaluateActionState();
		}
	}

	/**
	 * <p>
	 * Sets the visibility of the Toolbar
	 * </p>
	 *
	 * @param visible
	 *            <code>true</code> ToolBar will be visible.
	 */
	public void setToolbarVisible(boolean visible) {
		if (toolBar != null) {
			if(!useCustomToolBar()) {
				toolBar.setVisible(visible);
			}
		}
	}

	/**
	 * Returns the Toolbar to add other actions.
	 *
	 * @return a reference to the ToolBar.
	 */
	protected InDiaPresenterControlPaneToolBar getToolbar() {
		return toolBar;
	}

	// setter methods

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrelix.ds.gradex.presentation.controls.ControlPane#setOkEnabled(boolean)
	 */
	public void setOkEnabled(boolean enabled) {
		setOkEnabled(enabled, null);
	}

	/**
	 * sets the button for ok-event enabled or disabled.<br>
	 * A tooltip text can be defined for ok-button.
	 *
	 * @param enabled
	 *            if true button is enabled.
	 * @param text
	 *            tooltops text to set
	 */
	public void setOkEnabled(final boolean enabled, final String text) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setOkEnabled(enabled, text);
				}
			});
			return;
		}

		// Null checks cover calls before initGui has run on the dispatch thread, or after
		// dispose().
		if (this.nextAction != null) {
			this.nextAction.setEnabled(enabled);
		}

		// A null text keeps the current tooltip and name and changes only the enabled state.
		if (text != null) {
			if (this.nextButton != null) {
				this.nextButton.setToolTipText(text);
			}
			if (this.nextAction != null) {
				this.nextAction.setName(text);
			}
		}
	}

	public void setOkEnabled(final boolean enabled, final String text, final int type) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setOkEnabled(enabled, text, type);
				}
			});
			return;
		}
		setOkEnabled(enabled, text);
		// type selects the icon: 0 next, 1 yes, 2 not-ok. Any other value leaves the icon
		// unchanged.
		setActionIcon(nextAction, type);
	}

	/**
	 * Sets next acton button visibility.
	 * 
	 * @param truth
	 *            <code>true</code> makes the OK-Button visible
	 */
	private void doNextVisible(final boolean truth) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doNextVisible(truth);
				}
			});
			return;
		}
		this.nextButton.setVisible(truth);
	}

	/**
	 * sets the button for back-event enabled or disabled.
	 *
	 * @param flag
	 *            if true button is enabled.
	 */
	public void setBackEnabled(final boolean flag) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setBackEnabled(flag);
				}
			});
			return;
		}
		if (backAction != null) {
			backAction.setEnabled(flag);
		}
	}

	/**
	 * Sets back action button visibility.
	 * 
	 * @param truth
	 *            <code>true</code> makes the Back-Button visible
	 */
	private void doBackVisible(final boolean truth) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doBackVisible(truth);
				}
			});
			return;
		}
		backButton.setVisible(truth);
	}

	/**
	 * sets the button for notOk-event enabled or disabled.
	 *
	 * @param truth
	 *            if true button is enabled.
	 */
	public void setNotOkEnabled(final boolean truth) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setNotOkEnabled(truth);
				}
			});
			return;
		}

		// Enabled and visible are set together, so a disabled not-ok button is also hidden.
		if (this.notOkAction != null) {
			this.notOkAction.setEnabled(truth);
		}
		if (this.notOKButton != null) {
			this.notOKButton.setVisible(truth);
		}
	}

	/**
	 * Sets the button for notok-event enabled and modify tooltiptext
	 *
	 * @param truth
	 *            <code>true</code> enables the notok-action
	 * @param text
	 *            tooltiptext to set
	 */
	public void setNotOkEnabled(final boolean truth, final String text) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setNotOkEnabled(truth, text);
				}
			});
			return;
		}
		setNotOkEnabled(truth);
		if (this.notOkAction != null) {
			this.notOkAction.setName(text);
		}
		if (this.notOKButton != null) {
			this.notOKButton.setToolTipText(text);
		}
	}

	public void setNotOkEnabled(final boolean truth, final String text, final int type) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setNotOkEnabled(truth, text, type);
				}
			});
			return;
		}
		setNotOkEnabled(truth, text);
		setActionIcon(notOkAction, type);
	}

	/**
	 * Stores the icon key for the action's icon provider. The large Swing icon is replaced only
	 * when an image is found for that key.
	 */
	private void setActionIcon(WorkAction action, int iconType) {
		String iconKey = getActionIcon(iconType);
		if(action != null && iconKey != null) {
			action.putValue("ActionProviderIconKey", iconKey);
			Image img = XentryIconsProvider.getInstance().getImageForInDiaButton(iconKey);
			if(img != null) {
				action.putValue("SwingLargeIconKey", new ImageIcon(img));
			}
		}

	}

	private String getActionIcon(int actionType) {
		switch(actionType) {
			case  0: return NEXT_ICON_KEY;
			case  1: return YES_ICON_KEY;
			case  2: return NOTOK_ICON_KEY;
			default: return null;
		}
	}

    public void setExitEnabled(boolean truth) {
        // do nothing
    }

	/**
	 * Represents the action to process the ok-event. This action provides an
	 * icon with <code>ActionProviderIconKey</code> key of
	 * <code>presenterControlPane.next</code>.
	 */
	class NextAction extends EvaluatingStateAction {
		NextAction() {
			super(BrowserPresenterControlPaneInDia.this, Res.get(CLSID, 1));
			setEnabled(true);
			putValue("mergeOrder", 8);
			putValue("ActionProviderIconKey", NEXT_ICON_KEY);
		}

		/**
		 * The disable is posted to the dispatch thread, so fireOkAction may run before the buttons
		 * are actually disabled.
		 */
		@Override
		public void run() {
			// Disable buttons immediately
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					NextAction.this.setEnabled(false);
					if (notOkAction != null) {
						notOkAction.setEnabled(false);
					}

				}
			});
			// Perform actions
			fireOkAction(new PresenterControlEvent(this));
		}

		public void useDefaultName() {
			this.setName(Res.get(CLSID, 1));
		}

		/**
		 * A single result always shows next. With several results, next is shown only if at least
		 * one is a default, yes or pass result.
		 */
		private boolean isEnabled(TacticResult[] results) {
			if(results.length == 1) {
				return true;
			}
			for(int i = 0; i < results.length; i++) {
				TacticResultType type = results[i].getTacticResultType();
				if(type == DefaultResultType.defaultResultType
						|| type == YesResultType.yesResultType
						|| type == PassResultType.passResultType) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void evaluateState() {
			boolean visible;
			// The visibility override works like this: -1 forces hidden, 1 forces shown, and any
			// other value derives visibility from the topmost TacticNode's results.
			switch(getNextVisibility()) {
				case VISIBILITY_FORCE_HIDE: visible = false; break;
				case VISIBILITY_FORCE_SHOW: visible = true; break;
				default: {
					SwingPresentation presentation = swingPresenter.getPresentation();
					TacticNode tacticNode = (TacticNode) presentation.findTopPresenterModel(TacticNode.class);
					if(tacticNode != null) {
						visible = isEnabled(tacticNode.getResults());
					}
					else {
						// Without a TacticNode above, next stays visible.
						visible = true;
					}
				}
			}

			doNextVisible(visible);
		}
	}

	/**
	 * Representing the back-event.
	 */
	class StepbackAction extends EvaluatingStateAction {
		StepbackAction() {
			super(BrowserPresenterControlPaneInDia.this);
			setEnabled(true);
			putValue("mergeOrder", 1);
			putValue("ActionProviderIconKey", BACK_ICON_KEY);
		}

		@Override
		public void run() {
			fireBackAction();
		}

		@Override
		public void evaluateState() {
			boolean visible;
			switch(getBackVisibility()) {
				case VISIBILITY_FORCE_HIDE: visible = false; break;
				case VISIBILITY_FORCE_SHOW: visible = true; break;
				// Default case: back is shown only when the presentation reports that a step back
				// is possible.
				default: visible = swingPresenter.getPresentation().canStepback();
			}
			doBackVisible(visible);
		}
	}

	public class NotOkAction extends BrowserAction {
		public NotOkAction() {
			super(BrowserPresenterControlPaneInDia.this, Res.get(CLSID, 3));
			setEnabled(false);
			putValue("mergeOrder", 7);
			putValue("ActionProviderIconKey", NOTOK_ICON_KEY);
		}

		public void useDefaultName() {
			this.setName(Res.get(CLSID, 3));
		}

		/**
		 * Disables both buttons before firing, to block a second not-ok or a next while this event
		 * is handled.
		 */
		public void run() {
			setEnabled(false);
			if (nextAction != null) {
				nextAction.setEnabled(false);
			}
			fireNotOkAction(new PresenterControlEvent(this));
		}
	}

	public void add(final Action action) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					add(action);
				}
			});
			return;
		}

		if(toolBar != null) {
			JButton button = toolBar.add(action);

			// Only an explicit Boolean.FALSE hides the button. Null or any other value leaves it
			// visible.
			Object visible = action.getValue(ACTION_VISIBILITY_KEY);
			if(Boolean.FALSE.equals(visible)) {
				button.setVisible(false);
			}
			toolBar.revalidate();
		}
		// Added to actionList even when there is no toolbar, so setButtonsEnable and
		// setCustomActionsEnable still reach it.
		actionList.add(action);
	}

	public void remove(final Action action) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					remove(action);
				}
			});
			return;
		}
		if(toolBar != null) {
			toolBar.remove(action);
			toolBar.revalidate();
			toolBar.repaint();
		}
		actionList.remove(action);
	}

	@Override
	public void dispose() {
		// Nulling these makes the null-guarded setters do nothing after disposal.
		backAction = null;
		nextAction = null;
		notOkAction = null;
		toolBar = null;
		super.dispose();
	}

	/*
	 * Enables or disables the default and the custom actions, unless the
	 * control pane is disabled.
	 */
	public void setButtonsEnable(boolean enable) {
		// A disabled control pane ignores this call, so buttons keep their current state.
		if (isControlPaneDisabled()) {
			return;
		}
		if (nextAction != null) {
			nextAction.setActionEnable(enable);
		}

		if (backAction != null) {
			backAction.setActionEnable(enable);
		}

		if (notOkAction != null) {
			notOkAction.setActionEnable(enable);
		}

		for (Action object : actionList) {
			if (object instanceof WorkAction) {
				((WorkAction) object).setActionEnable(enable);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.pelrelix.ds.gradex.presentation.controls.ControlPane#evaluateActionState()
	 */
	public void evaluateActionState() {
		// State evaluation must run on the work thread; calls from other threads are queued there.
		// The cast is valid because initGui always assigns a StepbackAction.
		if (WorkUtilities.isWorkThread()) {
			if (backAction != null) {
				EvaluatingStateAction action = (EvaluatingStateAction) backAction;
				action.evaluateState();
			}

			if (nextAction != null) {
				EvaluatingStateAction action = (EvaluatingStateAction) nextAction;
				action.evaluateState();
			}
		} else {
			WorkUtilities.runLater(() -> evaluateActionState());
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane
	 * #getCustomActions()
	 */
	public Collection<Action> getCustomActions() {
		// Returns the live list, not a copy.
		return actionList;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.pelrelix.ds.gradex.presentation.controls.BrowserPresenterControlPane
	 * #setCustomActionsEnable(boolean)
	 */
	public void setCustomActionsEnable(final boolean enable) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setCustomActionsEnable(enable);
				}
			});
			return;
		}

		// iterate over a copy of the list
		List<Action> copy = new ArrayList<Action>(actionList);
		for (Iterator<?> iter = copy.iterator(); iter.hasNext();) {
			((Action) iter.next()).setEnabled(enable);
		}
	}

	/**
	 * Sets the list of actions to be used while a xentry diagnosis is running.
	 *
	 * @param actions
	 *            - a list of Action objects.
	 */
	public static void setXentryDiagnosisAction(List<Action> actions) {
		xentryDiagnosisActions = actions;
	}

	/**
	 * Replaces the buttons in the Control pane with a text.
	 * @param text The text to display
	 */
	public void hideControlButtons(String text) {
		// Swaps the toolbar for a text panel in the south slot. It is not moved to the dispatch
		// thread, so callers must already be on it.
		CustomTextWrapper customText = getCustomTextWrapper();
		customText.setText(text);
		remove(toolBar);
		add(customText, BorderLayout.SOUTH);
		revalidate();
		repaint();
	}

	/**
	 * Restores the control buttons. Undoes the action "hideControlButtons()" does.
	 */
	public void showControlButtons() {
		// Reverses hideControlButtons. Calling it while the toolbar is already shown just re-adds
		// the toolbar.
		remove(getCustomTextWrapper());
		if (!useCustomToolBar()) {
			add(toolBar, BorderLayout.SOUTH);
		}
		revalidate();
		repaint();
	}

	/*
	 * The wrapper for the custom Text
	 */
	private CustomTextWrapper getCustomTextWrapper() {
		if(customTextWrapper == null) {
			customTextWrapper = new CustomTextWrapper();
			// Height is taken from the toolbar when the wrapper is first built, so swapping the
			// two keeps the pane height. Width -1 leaves width to the layout.
			int prefHeight = toolBar.getPreferredSize().height;
			customTextWrapper.setPreferredSize(new Dimension(-1, prefHeight));
			customTextWrapper.setBackground(SwingDeliveryUI.getPanelBackground());
		}
		return customTextWrapper;
	}

	/*
	 * Wrapper for the custom texts appearing on the ControlPane
	 */
	@SuppressWarnings("serial")
	private static class CustomTextWrapper extends JPanel {
		private JLabel text;

		CustomTextWrapper() {
			setLayout(new GridBagLayout());
		}

		public void setText(String text) {
			if(this.text == null) {
				// The label is created lazily on the first setText and reused afterwards.
				this.text = AbstractBrowserFactoryProvider.getFactory().createBrowserLabel();
				super.add(this.text);
			}
			this.text.setText(text);
		}
	}

}
