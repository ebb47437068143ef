package com.pelrelix.ds.swing;

import com.pelrelix.ds.beans.IconUtilities;

import java.awt.AWTEvent;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The abstract SimpleAction class.
 * 
 */
public abstract class SimpleAction extends AbstractAction implements UserAction {

	public static final String ICON_URL = "ICON_URL";

	private static final long serialVersionUID = 7985216492837247313L;

	/**
	 * Creates a SimpleAction which is not associated with a specific GUI
	 * element. The action's properties should be initialized via the set
	 * methods.
	 */
	public SimpleAction() {
		super();
	}

	/**
	 * Creates a SimpleAction with the given name.
	 */
	public SimpleAction(String name) {
		super(name);
	}

	/**
	 * Creates a SimpleAction with the given name and icon.
	 */
	public SimpleAction(String name, Icon icon) {
		super(name, icon);
	}

	// Handle debounce timeout
	private static final int DEBOUNCE_TIMEOUT = 500;
	private int debounceTimeout = DEBOUNCE_TIMEOUT;
	private transient FocusListener focusListener = null;

	/**
	 * If focusListener is non-null, it is added to the tool bar buttons
	 * created for this action.
	 */
	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}

	public FocusListener getFocusListener() {
		return focusListener;
	}

	/**
	 * When NAME changes and no explicit short description is stored, listeners also get a
	 * SHORT_DESCRIPTION change, since getValue falls back to the name.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue,
									  Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
		// Keep the short description in sync with the name, unless the short
		// description has been set explicitly.
		if (propertyName.equals(Action.NAME)
				&& (super.getValue(Action.SHORT_DESCRIPTION) == null)) {
			super.firePropertyChange(Action.SHORT_DESCRIPTION, oldValue,
					newValue);
		}
	}

	/**
	 * Get the accelerator key.
	 */
	public KeyStroke getAccelerator() {
		return (KeyStroke) getValue(ACCELERATOR_KEY);
	}

	/**
	 * Set the accelerator key.
	 */
	public void setAccelerator(KeyStroke key) {
		putValue(ACCELERATOR_KEY, key);
	}

	/**
	 * Returns 0 when no mnemonic has been set.
	 */
	public int getMnemonic() {
		Integer i = (Integer) getValue(MNEMONIC_KEY);

		return (i == null) ? 0 : i.intValue();
	}

	public void setMnemonic(int mnemonic) {
		putValue(MNEMONIC_KEY, mnemonic);
	}

	public String getName() {
		return (String) getValue(Action.NAME);
	}

	public void setName(String name) {
		putValue(Action.NAME, name);
	}

	public String getHotKeyString() {
		return (String) getValue("hotKey");
	}

	public void setHotKeyString(String hotkey) {
		putValue("hotKey", hotkey);
	}

	public String getShortDescription() {
		return (String) getValue(SHORT_DESCRIPTION);
	}

	public void setShortDescription(String desc) {
		putValue(SHORT_DESCRIPTION, desc);
	}

	public boolean getShowInvertSelection() {
		Boolean b = (Boolean) getValue("showInvertSelection");
		return b == null ? false : b.booleanValue();
	}

	public void setShowInvertSelection(boolean b) {
		putValue("showInvertSelection", Boolean.valueOf(b));
	}

	// Return true to allow tooltips to display in the help
	// viewer.
	protected boolean allowHelpToolTips() {
		return true;
	}

	/**
	 * Copy some client properties onto a client object. This method is called
	 * when creating menu/toolbar items.
	 * 
	 * @param comp
	 *            the component to which client properties will be copied.
	 */
	protected void copyClientProperties(JComponent comp) {
		// The values copied here let menu and tool bar code place and merge the item; null values
		// are copied as well.
		comp.putClientProperty("menu", getValue("menu"));
		comp.putClientProperty("contextMenu",
				getValue("contextMenu"));
		comp.putClientProperty("toolBar",
				getValue("toolBar"));
		comp.putClientProperty("customizerToolBar",
				getValue("customizerToolBar"));
		comp.putClientProperty("mergeOrder",
				getValue("mergeOrder"));
		comp.putClientProperty(Action.SMALL_ICON,
				getValue(Action.SMALL_ICON));
		comp.putClientProperty("largeIcon",
				getValue("largeIcon"));
	}

	public JComponent getMenuComponent() {
		JMenuItem item = new GrMenuItem(this);

		item.setAccelerator(getAccelerator());
		item.setToolTipText(getShortDescription());
		copyClientProperties(item);

		return item;
	}

	/**
	 * The debounce timeout and focus listener are read when the button is built, so later changes
	 * affect only new buttons.
	 */
	public JComponent getToolBarComponent(JToolBar toolBar) {
		JComponent item = new MyButton(this, toolBar, debounceTimeout,
				focusListener);
		copyClientProperties(item);
		return item;
	}

	/**
	 * Tool bar button for a SimpleAction.
	 */
	public static class MyButton extends JButton implements ActionListener {

		private static final String HIDE_ACTION_TEXT = "hideActionText";

		private static final long serialVersionUID = 4336174290106081471L;
		private int mnemIndex = -1;
		private boolean allowHelpToolTips = true;
		private boolean rollover;
		private Font tooltipsFont; // null if we're using the standard
								   // tooltips font.
		private int debounceTimeout;

		public MyButton(SimpleAction a, JToolBar toolBar) {
			super();

			allowHelpToolTips = a.allowHelpToolTips();
			// set default debounce time
			debounceTimeout = DEBOUNCE_TIMEOUT;
			setHorizontalAlignment(LEFT);
			setOpaque(false);
			// Icon kind 1 is the small icon; a GrToolBar may choose another kind and whether to
			// show text.
			int iconKind = 1;
			boolean showText = false;
			if (toolBar instanceof GrToolBar) {
				iconKind = ((GrToolBar) toolBar).getIconKind();
				showText = ((GrToolBar) toolBar).getShowText();
				rollover = ((GrToolBar) toolBar).isRollover();
				tooltipsFont = ((GrToolBar) toolBar).getTooltipFont();
			}

			Icon icon = a.getIcon(iconKind);
			// Set default to false if we have an icon, or if we don't have
			// an icon, default to true. If the client property has been
			// set
			// to hide, leave that.
			boolean show = (icon == null) || showText;
			// An explicit "showText" value on the action overrides the icon-based default.
			Boolean userShowText = (Boolean) a.getValue("showText");
			if (userShowText != null) {
				show = userShowText.booleanValue();
			}
			putClientProperty(HIDE_ACTION_TEXT,
					show ? Boolean.FALSE : Boolean.TRUE);
			setAction(a);

			// A mnemonic on a text-less button would point at text that is not shown.
			if (!show) {
				setMnemonic(0);
			}

			super.setIcon(icon);
			setFont(toolBar.getFont());
			setMargin(new Insets(1, 1, 1, 1)); // Give more room to the button
											   // margins
			String name = a.getName();
			// With visible text the tool tip repeats the short description, which falls back to
			// the name.
			if (name == null || show) {
				name = a.getShortDescription();
			}
			setToolTipText(name);

			if (rollover) {
				enableEvents(AWTEvent.MOUSE_EVENT_MASK);
				setBorderPainted(false);
			}

			addActionListener(this);
			// One-shot timer that ends the debounce period after debounceTimeout ms.
			debouncingTimer = new Timer(debounceTimeout,
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							stopDebounce();
						}

					});
			debouncingTimer.setRepeats(false);
		}
		/**
		 * The timer was built with the default delay, so its delay is reset here.
		 */
		public MyButton(SimpleAction a, JToolBar tb, int debounceTimeout) {
			this(a, tb);
			this.debounceTimeout = debounceTimeout;
			debouncingTimer.setInitialDelay(debounceTimeout);

		}

		public MyButton(SimpleAction a, JToolBar tb, int debounceTimeout,
						FocusListener focusListener) {
			this(a, tb, debounceTimeout);
			if (focusListener != null) {
				addFocusListener(focusListener);
				buttonFocusListener = focusListener;
			}
		}

        @Override
		public void actionPerformed(ActionEvent e) {
		}
        
		/**
		 * Release resources associated with this button. If the button has a
		 * focus listener, it will be removed before the button is disposed.
		 */
		public void dispose() {
			removeActionListener(this);
			if (buttonFocusListener != null) {
				removeFocusListener(buttonFocusListener);
				buttonFocusListener = null;
			}
		}

		public void setText(String text) {
			String val = text;
			Object o = getClientProperty(HIDE_ACTION_TEXT);
			// Explicit check for the property being set to true.
			// Recall that getClientProperty() returns an Object.
			if (o instanceof Boolean && (Boolean.TRUE.equals(o))) {
				val = null;
			}
			super.setText(val);
		}

		public boolean isBorderPainted() {
			return true;
		}

		/**
		 * Help tool tips may consume the event; a click then starts the debounce, disabling the
		 * button until the timer fires.
		 */
		protected void processMouseEvent(MouseEvent e) {
			if (allowHelpToolTips) {
				HelpManager.helpManager.processMouseEvent(e);
			}
			if (!e.isConsumed()) {
				if (e.getID() == MouseEvent.MOUSE_CLICKED
						&& debounceTimeout > 0) {
					startDebounce();
				}
				super.processMouseEvent(e);
			}
		}
		/**
		 * Handle Debouncing (Allow only single click - Avoid rapid fire clicks
		 * from Bouncing)
		 */
		private final Timer debouncingTimer;

		private volatile boolean isDebouncing;
		private volatile boolean isEnabled;

		private transient FocusListener buttonFocusListener = null;

		/**
		 * Only the first click in a debounce period starts the timer; the button stays disabled
		 * until it fires.
		 */
		private void startDebounce() {
			if (!isDebouncing) {
				isDebouncing = true;
				super.setEnabled(false);
				debouncingTimer.start();
			}
		}

		/**
		 * Restores the last state requested through setEnabled while debouncing.
		 */
		final void stopDebounce() {
			isDebouncing = false;
			super.setEnabled(isEnabled);

		}

        /**
         * During debouncing the requested state is only recorded, so the debounce cannot be cut
         * short; stopDebounce applies it.
         */
        @Override
		public void setEnabled(boolean b) {
			isEnabled = b;
			if (debounceTimeout <= 0 || !isDebouncing) {
				super.setEnabled(b);
			}
		}

		public void setDisplayedMnemonicIndex(int index)
												throws IllegalArgumentException {
			int oldValue = mnemIndex;
			if (index == -1)
				mnemIndex = -1;
			mnemIndex = index;
			firePropertyChange("displayedMnemonicIndex", oldValue, index);
			if (index != oldValue) {
				revalidate();
				repaint();
			}
		}

		public int getDisplayedMnemonicIndex() {

			return mnemIndex;
		}

		// Override to return the font that we've been told to use.
		public JToolTip createToolTip() {
			if (tooltipsFont != null) {
				JToolTip tt = new JToolTip();
				tt.setFont(tooltipsFont);
				return tt;
			} else {
				return super.createToolTip();
			}
		}
	}

	/**
	 * Icons are loaded on demand; the short description falls back to the
	 * name.
	 */
	public Object getValue(String key) {
		Object result;
		if (key.equals(Action.SMALL_ICON))
			result = getIcon(1);
		else if (key.equals("largeIcon"))
			result = getIcon(2);
		else if (key.equals("mediumIcon"))
			result = getIcon(5);
		else if (key.equals(Action.SHORT_DESCRIPTION)) {
			Object s = super.getValue(Action.SHORT_DESCRIPTION);
			if (s == null)
				s = super.getValue(Action.NAME);
			result = s;
		} else {
			result = super.getValue(key);
		}
		return result;
	}

	/**
	 * Types 1 and 3 share the small icon, 2 and 4 the large one, and 5 is medium; other types use
	 * a null key.
	 */
	public Icon getIcon(int type) {
		String key = null;

		switch (type) {
		case 1:
		case 3:
			key = SMALL_ICON;
			break;
		case 2:
		case 4:
			key = "largeIcon";
			break;
		case 5:
			key = "mediumIcon";
			break;
		default:
			break;
		}
		Icon icon = (Icon) super.getValue(key);
		// A loaded image is cached under the key, so IconUtilities is asked only once per key.
		if (icon == null) {
			// Try and get the icon from the IconUtilities
			Image im = IconUtilities.getIcon(this.getClass(), type);
			if (im != null) {
				icon = new ImageIcon(im);
				putValue(key, icon);
			}

		}
		return icon;
	}

	public void setIcon(Icon i) {
		setIcon(i, null);
	}

	public void setIcon(Icon i, URL iconURL) {
		putValue(SMALL_ICON, i);
		putValue(ICON_URL, iconURL);
	}

	public void setMediumIcon(Icon i) {
		putValue("mediumIcon", i);
	}

	public void setIcon(Icon i, int type) {
		switch (type) {
		case 1:
		case 3:
			setIcon(i);
			break;
		case 2:
		case 4:
			setLargeIcon(i);
			break;
		case 5:
			setMediumIcon(i);
			break;
		default:
			break;
		}
	}

	/**
	 * Set the time to block repeated clicks on the action's tool bar button.
	 * The button is temporarily disabled when it is clicked, so it can't be
	 * clicked again.
	 */
	public void setDebounceTimeout(int millis) {
		debounceTimeout = millis;
	}

	public void setLargeIcon(Icon i) {
		putValue("largeIcon", i);
	}

	public boolean isSingleCallAction() {
		return false;
	}

	public synchronized boolean isEnabled() {
		return super.isEnabled();
	}

	/**
	 * Enabled state changes from other threads are posted to the event dispatch thread, so the
	 * change is applied later.
	 */
	public synchronized void setEnabled(final boolean newValue) {
		if (SwingUtilities.isEventDispatchThread()) {
			super.setEnabled(newValue);
		} else {
			// execute on the AWT event dispatch thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SimpleAction.super.setEnabled(newValue);
				}
			});
		}
	}
}
