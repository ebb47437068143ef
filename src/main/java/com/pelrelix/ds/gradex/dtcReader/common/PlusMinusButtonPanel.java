package com.pelrelix.ds.gradex.dtcReader.common;

import com.pelrelix.ds.Res;
import com.pelrelix.ds.beans.IconUtilities;
import com.pelrelix.ds.gradex.base.Base;
import com.pelrelix.ds.gradex.dtcReader.dtcEcuTool.EnvPanel;
import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserLabel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserAutoScrollPaneInDia;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserLabelInDia;
import com.pelrelix.ds.util.Disposable;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * This class is a panel with a plus minus label in front of a title component. Clicking the label or the title
 * switches the label between the plus and the minus icon and shows or hides the displayed component below the title.
 * The panel is managed by a {@link TableLayout}.
 * The first row holds the plus minus label in the first column, an empty filler in the second column and the
 * title component in the third column.
 * The third row is only filled while the panel is expanded; its third column contains the displayed component.
 */

@SuppressWarnings("serial")
public class PlusMinusButtonPanel extends JPanel implements ContainerChildEventReceiver, Disposable {
	private static final int CLSID = 3047;
	private static final String ACTION_COMMAND_DO_NOT_SPREAD_EVENT = "don't spread";
	private static final String ACTION_COMMAND_DO_NOT_SCROLL = "don't scroll";
	private static final String ACTION_COMMAND_SEPARATOR = ",";
	private static final Image IMAGE_MINUS = IconUtilities.loadIcon(PlusMinusButtonPanel.class, "MinusIcon.gif");
	private static final Image IMAGE_PLUS = IconUtilities.loadIcon(PlusMinusButtonPanel.class, "PlusIcon.gif");
	private static final ImageIcon ICON_MINUS = new ImageIcon(IMAGE_MINUS);
	private static final ImageIcon ICON_PLUS = new ImageIcon(IMAGE_PLUS);

	private static final double ICON_SPACE = 24;
	private static final double BORDER = 5;
	/** x coordinates of the column size */
	private static final double[] COLUMN_SIZE = { TableLayoutConstants.PREFERRED, BORDER, TableLayoutConstants.FILL, BORDER };
	/** y coordinates of the row size */
	private static final double[] ROW_SIZE = { TableLayoutConstants.PREFERRED, BORDER, TableLayoutConstants.PREFERRED, BORDER };

	private static final Object PLUSMINUSCONTAINERLABEL_CONSTRAINTS = "0, 0";
	private static final Object FILLERPANE_CONSTRAINSTS = "1, 0";
	private static final Object TITELCOMPONENT_CONSTRAINSTS = "2, 0";
	private static final Object DISPLAYCOMPONENT_CONSTRAINSTS = "2, 2";

	private Component displayedComponent = null;
	private Component titleComponent = null;
	private JPanel plusMinusContainerPanel = null;
	private BrowserLabelInDia plusMinusLabel = null;
	private transient ActionListener plusMinusAction;
	private transient List<MouseListener> plusMinusMouseListeners = new ArrayList<MouseListener>();
	private JPanel fillerPanel = new JPanel();
	private boolean isExpanded = false;
	private EnvPanel ecuenvPanel = null;
	private boolean isDisposed = false;
	private boolean plusMinusActionEnabled = true;
	private JPanel envLayoutPanel;

	/**
	 * 
	 * @param titleComponent
	 *            The component that is always displayed and marks the header
	 * @param displayedComponent
	 *            The component that is displayed only if the plus minus button is switched to minus
	 */

	public PlusMinusButtonPanel(Component titleComponent, Component displayedComponent) {
		this.displayedComponent = displayedComponent;
		plusMinusAction = new DisplayedComponentActionListener();

		MouseListener plusMinusMouseListener = new GlassPaneMouseClickListenerV2() {
			@Override
			public void singleClick(MouseEvent e) {
				plusMinusAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, ""));
			}

			@Override
			public void doubleClick(MouseEvent e) {
				// A double click is forwarded to the parent as a ListSelectionEvent with index -1
				// and does not toggle the panel.
				containerChildEventOccured(new ListSelectionEvent(this, -1, -1, false));
			}
		};

		prepareLayout(titleComponent);

		// Without a displayed component the plus minus label is never added, so only the rigid
		// spacer shows and there is nothing to toggle.
		if (displayedComponent != null) {
			plusMinusContainerPanel.add(plusMinusLabel, BorderLayout.CENTER);
		}

		addPanelsAndListeners(plusMinusMouseListener);
	}

	public PlusMinusButtonPanel(Component titleComponent, Component displayedComponent, Color color) {
		this(titleComponent, displayedComponent);
		setBackground(color);
		// Requires a non-null displayed component.
		this.displayedComponent.setBackground(Color.WHITE);
	}

	public void enablePlusMinusAction(boolean enabled) {
		this.plusMinusActionEnabled = enabled;
		// Hiding the label also disables toggling from the title, because the action listener
		// checks the flag.
		this.plusMinusLabel.setVisible(enabled);
	}

	protected void expandCollapsePanel(ActionEvent e) {
		if (isExpanded) {
			collapse();
		} else {
			expand(e);
		}
	}

	private void collapse() {
		plusMinusLabel.setIcon(ICON_PLUS);
		isExpanded = false;
		if (displayedComponent != null) {
			remove(displayedComponent);
		}

		// Revalidation is deferred to the event queue after the component is removed.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				revalidate();
			}
		});
	}

	private void expand(ActionEvent e) {
		plusMinusLabel.setIcon(ICON_MINUS);
		isExpanded = true;
		// Expand only works when displayedComponent is not null, which the DTC listener ensures;
		// in the first constructor the listener skips a null component.
		add(displayedComponent, DISPLAYCOMPONENT_CONSTRAINSTS);
		revalidate();

		String[] commands = e.getActionCommand().split(ACTION_COMMAND_SEPARATOR);

		// The command is split on the separator, so "" gives one element and scrolls, "don't
		// spread" alone gives one element and scrolls, and ",don't scroll" or "don't spread,don't
		// scroll" give two elements and suppress scrolling.
		if (commands.length == 1 || commands.length == 2 && !commands[1].equals(ACTION_COMMAND_DO_NOT_SCROLL)) {
			scrollComponentToVisible();
		}
	}

	/**
	 * Scroll the {@link PlusMinusButtonPanel} to visible.
	 */
	public void scrollComponentToVisible() {
		final BrowserAutoScrollPaneInDia pane = getBrowserAutoScrollPaneInDia();

		if (pane != null) {
			// Scrolling is deferred so it runs after the layout queued by revalidate has placed
			// this panel.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					pane.scrollComponentToVisible(PlusMinusButtonPanel.this);
				}
			});
		}
	}

	private class DisplayedComponentActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (plusMinusActionEnabled) {
				String[] commands = e.getActionCommand().split(ACTION_COMMAND_SEPARATOR);
				if (!commands[0].equals(ACTION_COMMAND_DO_NOT_SPREAD_EVENT)) {// Check if the event should be notified to the parent
					containerChildEventOccured(e);
				}

				if (displayedComponent != null) {
					expandCollapsePanel(e);
				}
			}
		}
	}

	private void prepareLayout(Component component) {
		//Prepare table layout
		TableLayout tablayout = new TableLayout();
		tablayout.setColumn(COLUMN_SIZE);
		tablayout.setRow(ROW_SIZE);
		setLayout(tablayout);

		//Set plus Minus Label
		plusMinusLabel = new BrowserLabelInDia();
		plusMinusLabel.setIcon(ICON_PLUS);
		plusMinusLabel.setBorder(null);
		plusMinusLabel.setOpaque(false);
		titleComponent = component;

		plusMinusContainerPanel = new JPanel(new BorderLayout());
		plusMinusContainerPanel.add(Box.createRigidArea(new Dimension((int) BORDER, 0)), BorderLayout.WEST);
	}

	private void addPanelsAndListeners(MouseListener listener) {
		add(plusMinusContainerPanel, PLUSMINUSCONTAINERLABEL_CONSTRAINTS);
		add(fillerPanel, FILLERPANE_CONSTRAINSTS);
		add(titleComponent, TITELCOMPONENT_CONSTRAINSTS);

		addTitlePaneMouseListener(listener);

	}

	public void addTitlePaneMouseListener(MouseListener listener) {
		plusMinusMouseListeners.add(listener);
		titleComponent.addMouseListener(listener);
		plusMinusLabel.addMouseListener(listener);
		plusMinusContainerPanel.addMouseListener(listener);
	}

	protected void setFirstIcon(Image image) {
		if (image != null) {
			plusMinusLabel.setIcon(new ImageIcon(image));
			plusMinusLabel.setVisible(true);
		}
	}

	protected void restoreFirstIcon() {
		if (isExpanded()) {
			plusMinusLabel.setIcon(ICON_MINUS);
		} else {
			plusMinusLabel.setIcon(ICON_PLUS);
		}
	}

	/**
	 * 
	 * @param dtc
	 *            The {@link DtcResult} to be drawn in the {@link PlusMinusButtonPanel}
	 * @param titleComponent
	 */
	public PlusMinusButtonPanel(DtcResult dtc, Component titleComponent) {
		plusMinusAction = new DtcActionListener(dtc);
		MouseListener plusMinusMouseListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				plusMinusAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, ""));
			}
		};

		prepareLayout(titleComponent);

		plusMinusContainerPanel.add(plusMinusLabel, BorderLayout.CENTER);

		addPanelsAndListeners(plusMinusMouseListener);
	}

	private class DtcActionListener implements ActionListener {
		private DtcResult dtc;

		public DtcActionListener(DtcResult dtc) {
			this.dtc = dtc;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (!plusMinusActionEnabled) {
				return;
			}
			// This listener compares the first element of the command, so a command with a scroll
			// suffix such as "don't spread,don't scroll" is not passed to the parent.
			if (!e.getActionCommand().split(ACTION_COMMAND_SEPARATOR)[0].equals(ACTION_COMMAND_DO_NOT_SPREAD_EVENT)) { //Check if the event should be notified to the parent
				containerChildEventOccured(e);
			}

			if (isExpanded) {
				collapse();
			} else {
				// The displayed component is built lazily on the first expand and then reused; if
				// no environment data exists, a "no information" label takes its place so expand
				// never adds null.
				if (displayedComponent == null) {
					//First create the first component that should be displayed.
					displayedComponent = createEnvPanel(dtc);

					if (displayedComponent == null) {
						displayedComponent = createNoInformationAvailableComponent();
					}
				}

				expand(e);
			}
		}
	}

	private BrowserLabel createNoInformationAvailableComponent() {
		return AbstractBrowserFactoryProvider.getFactory().createBrowserLabel(Res.get(CLSID, 0));
	}

	/**
	 * @return The surrounding {@link BrowserAutoScrollPaneInDia}, or {@code null} if there is none
	 */
	private BrowserAutoScrollPaneInDia getBrowserAutoScrollPaneInDia() {
		Component componentPane = this;
		// Walks up the parent chain until a BrowserAutoScrollPaneInDia is found; reaching a null
		// parent means there is none, and null is returned.
		do {
			if (componentPane == null) {
				return null;
			}
			componentPane = componentPane.getParent();
		} while (!(componentPane instanceof BrowserAutoScrollPaneInDia));

		return (BrowserAutoScrollPaneInDia) componentPane;
	}

	@Override
	public void setBackground(Color color) {
		// This panel always paints white; the given color goes only to the header parts.
		super.setBackground(Color.white);
		if (plusMinusContainerPanel != null) {
			plusMinusContainerPanel.setBackground(color);
		}
		if (titleComponent != null) {
			titleComponent.setBackground(color);
		}
		if (plusMinusLabel != null) {
			plusMinusLabel.setBackground(color);
		}
		if (fillerPanel != null) {
			fillerPanel.setBackground(color);
		}
	}

	@Override
	public Dimension getSize(Dimension rv) {
		// Every size query returns the plus icon's dimensions regardless of the real bounds, and
		// the rv argument is ignored.
		return new Dimension(ICON_PLUS.getIconWidth(), ICON_PLUS.getIconHeight());
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded, boolean spreadEvent, boolean scroll) {
		// Returns early when the state already matches, because the action listeners toggle rather
		// than set; without this check a call would invert the state.
		if (expanded == isExpanded) {
			return;
		}

		// Builds the command parsed by the action listeners: the first element controls event
		// spreading and the optional second element controls scrolling, for example "don't
		// spread,don't scroll" when both are off.
		String command = spreadEvent ? "" : ACTION_COMMAND_DO_NOT_SPREAD_EVENT;
		if (!scroll) {
			command += ACTION_COMMAND_SEPARATOR + ACTION_COMMAND_DO_NOT_SCROLL;
		}

		plusMinusAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * 
	 * @param dtc
	 *            Needed to create the environment data
	 * @return Create an EcuEnvPanel for the specified dtc and returns the create components as a panel
	 */
	public Component createEnvPanel(final DtcResult dtc) {
		ecuenvPanel = new EnvPanel(dtc);
		envLayoutPanel = null;
		if (ecuenvPanel.hasContent()) {
			envLayoutPanel = new JPanel(new BorderLayout());
			envLayoutPanel.add(ecuenvPanel, BorderLayout.NORTH);
		}

		return envLayoutPanel;
	}

	/**
	 * Set new dtc data and update the ECU environment data. If the environment data was not available, it is created.
	 * @param dtc
	 */
	public void updateData(DtcResult dtc) {
		final boolean showEnvData;
		if (ecuenvPanel != null) {
			// The environment panel is refreshed only while the DTC is logged; an unlogged DTC
			// shows the "no information" label.
			if (dtc.getStatus().isLogged()) {
				ecuenvPanel.updateData(dtc);
			}

			showEnvData = dtc.getStatus().isLogged() && ecuenvPanel.hasContent();

			// Swaps only when visibility changes, so repeated updates in the same state leave the
			// displayed component untouched.
			if (showEnvData && envLayoutPanel == null) {
				envLayoutPanel = new JPanel(new BorderLayout());
				envLayoutPanel.add(ecuenvPanel, BorderLayout.NORTH);
				updateDisplayedComponent(envLayoutPanel);
			} else if (!showEnvData && envLayoutPanel != null) {
				envLayoutPanel = null;
				updateDisplayedComponent(createNoInformationAvailableComponent());
			}
		} else if (plusMinusAction instanceof DtcActionListener) {
			((DtcActionListener) plusMinusAction).dtc = dtc;
		}
	}

	private void updateDisplayedComponent(Component compoent) {
		// The old component is removed first and the new one is added only while expanded, which
		// keeps row 2 filled exactly while expanded.
		remove(displayedComponent);
		displayedComponent = compoent;

		if (isExpanded) {
			add(displayedComponent, DISPLAYCOMPONENT_CONSTRAINSTS);
		}
	}

	@Override
	public void containerChildEventOccured(EventObject e) {
		if (getParent() instanceof ContainerChildEventReceiver) {
			((ContainerChildEventReceiver) getParent()).containerChildEventOccured(e);
		}
	}

	@Override
	public void dispose() {
		// Repeated calls do nothing, so listeners are removed and children disposed at most once.
		if (isDisposed) {
			return;
		}

		isDisposed = true;

		for (MouseListener l : plusMinusMouseListeners) {
			if (titleComponent != null) {
				titleComponent.removeMouseListener(l);
			}
			if (plusMinusLabel != null) {
				plusMinusLabel.removeMouseListener(l);
			}
			if (plusMinusContainerPanel != null) {
				plusMinusContainerPanel.removeMouseListener(l);
			}
		}

		Base.dispose(titleComponent);
		Base.dispose(displayedComponent);
	}

	/**
	 *  Defines the indentation of the {@link PlusMinusButtonPanel} within the {@link DTCBrowserTreeInDia}.
	 * @return
	 * 			The indentation of this panel in pixels.
	 */
	public static int getPanelIndentationPixels() {
		// 5 + 24 = 29 pixels.
		return (int) (BORDER + ICON_SPACE);
	}
}
