package com.pelrelix.ds.gradex.customercomplaint;

import com.ixtatia.xentry.ui.icons.XentryIconsProvider;
import com.pelrelix.ds.gradex.hierarchicalSymptoms.HierarchicalSymptomModel;
import com.pelrelix.ds.gradex.presentation.controls.indiacontrols.BrowserButtonInDia;
import com.pelrelix.ds.gradex.presentation.swing.SwingDeliveryUIIndia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/**
 * This class contains the hierarchical symptoms table and the two scroll buttons.
 * It also manages the visibility of the buttons.
 * 
 */
public class ScrollButtonContainer extends JPanel {
	
	/*
	 * Sizes of the container and the scroll step of the buttons.
	 */
	private static final int TABLE_CONTAINER_PREF_HEIGHT = 500;
	/**
	 * Height bounds of the container in pixels; the width is fixed to the shared table width.
	 */
	private static final int TABLE_CONTAINER_MIN_HEIGHT = 100;
	private static final int TABLE_CONTAINER_MAX_HEIGHT = 1500;
	/**
	 * Pixels moved per button click.
	 */
	private static final int SCROLL_INCREMENT = 29;
	private static final String SCROLLUP_ICON_KEY = "customerComplaint.hsTable.scrollUp";
	private static final String SCROLLDOWN_ICON_KEY = "customerComplaint.hsTable.scrollDown";
	
	/** Buttons */
	private final BrowserButtonInDia scrollUpButton = new BrowserButtonInDia();
	/**
	 * Up is placed north and down south, with the table in the centre.
	 */
	private final BrowserButtonInDia scrollDownButton = new BrowserButtonInDia();
	
	/** Table, which needs the buttons. */
	private final HierarchicalSymptomsTable hsTable;
	
	/** Label shown and hidden together with this container. */
	private final JLabel nextLabel; //null-possible!
	
	/** Level/position of the table in the hierarchical symptom table container. */
	private final int level;
	
	/** The child of this container. */
	private ScrollButtonContainer childContainer;
	
	
	/**
	 * Constructor
	 * @param hsTable
	 * @param nextLabel - could be null
	 * @param level
	 */
	public ScrollButtonContainer(HierarchicalSymptomsTable hsTable, JLabel nextLabel, int level) {
		super();
		
		this.level = level;
		
		this.hsTable = hsTable;
		this.nextLabel = nextLabel;
		
		int tableWidth = SwingDeliveryUIIndia.getHSTableWidth();
		
		setMaximumSize(new Dimension(tableWidth, TABLE_CONTAINER_MAX_HEIGHT));
		setMinimumSize(new Dimension(tableWidth, TABLE_CONTAINER_MIN_HEIGHT));
		setPreferredSize(new Dimension(tableWidth, TABLE_CONTAINER_PREF_HEIGHT));
		setLayout(new BorderLayout());
		
		styleScrollButtons();
		configureScrollButton();
		configureScrollBar();
		addScrollBarVisibleListener();
		
		add(scrollUpButton, BorderLayout.NORTH);
		add(scrollDownButton, BorderLayout.SOUTH);
		add(hsTable, BorderLayout.CENTER);
	}
	
	/**
	 * Constructor without a label.
	 * @param hsTable
	 * @param level
	 */
	public ScrollButtonContainer(HierarchicalSymptomsTable hsTable, int level){
		this(hsTable, null, level);
	}
	
	/**
	 * Sets the visibility of this container and of the {@link #nextLabel}.
	 * If the container is hidden, {@link #scrollDownButton} and {@link #scrollUpButton} are made visible again.
	 */
	@Override
	public void setVisible(boolean aFlag) {
		// The label is optional and follows this container's visibility.
		if(nextLabel != null){
			nextLabel.setVisible(aFlag);
		}

		super.setVisible(aFlag);
		
		// Buttons are reset to visible when hidden, so the scrollbar listener starts from a known
		// state when shown again.
		if(!aFlag)
			makeScrollButtonsVisible(true);
	}
	
	/**
	 * Loads the {@link #hsTable} with the given model and repaints it.
	 * @param hierarchicalSymptomModel
	 */
	public void loadTableWithHierarchicalSymptomsModelData(final HierarchicalSymptomModel hierarchicalSymptomModel) {
		hsTable.loadTableWithHierarchicalSymptomsModelData(hierarchicalSymptomModel);
		setVisible(true);
		// Loading a new level hides all deeper levels, whose content depended on the previous
		// selection.
		disableChildTables();
		hsTable.revalidate();
		hsTable.repaint();
	}
	
	/**
	 * Checks whether this container has a child container.
	 * @return
	 */
	public boolean hasChildContainer() {
		if(childContainer != null)
			return true;
		
		return false;
	}
	
	/**
	 * Gets the hierarchical symptoms table.
	 * @return
	 */
	public HierarchicalSymptomsTable getHsTable() {
		return hsTable;
	}
	
	public ScrollButtonContainer getChildContainer() {
		return childContainer;
	}
	
	public void setChildContainer(final ScrollButtonContainer childContainer) {
		this.childContainer = childContainer;
	}
	
	/**
	 * Returns the level of this container, this container is in the hierarchical symptom table container
	 * @return
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * Hides all child containers recursively.
	 */
	public void disableChildTables() {
		if(!hasChildContainer())
			return;
		
		// Depth first: the deepest container is hidden before its parent.
		childContainer.disableChildTables();
		childContainer.setVisible(false);
		childContainer.revalidate();
		childContainer.repaint();
	}
	
	/**
	 * Returns true, if the selection in the table is empty.
	 * @return
	 */
	public boolean isSelectionEmpty() {
		return hsTable.isSelectionEmpty();
	}
	
	/**
	 * Returns the selected value of the {@link #hsTable}. 
	 * @return
	 */
	public HierarchicalSymptomsTable.HSTuple getSelectedValue() {
		return hsTable.getSelectedValue();
	}
	
	/**
	 * Adds the SelectionListener to the table.
	 * @param listSelectionListener
	 */
	public void addSelectionListenerTable(final ListSelectionListener listSelectionListener) {
		hsTable.addSelectionListenerTable(listSelectionListener);
	}
	
	/**
	 * Adds a MouseListener to the table to listen on a mouse double click.
	 * @param doubleClickSelectionListener
	 */
	public void addDoubleClickSelectionListener(final MouseListener doubleClickSelectionListener) {
		hsTable.addDoubleClickSelectionListener(doubleClickSelectionListener);
	}
	
	/**
	 * Enables or disables the table, its scrolling and both scroll buttons.
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		scrollDownButton.setEnabled(enabled);
		scrollUpButton.setEnabled(enabled);
		hsTable.setEnabled(enabled);
		hsTable.getVerticalScrollBar().setEnabled(enabled);
		hsTable.setWheelScrollingEnabled(enabled);
	}
	
	public void refreshTable() {
		hsTable.refreshTable();
		
		// Hidden children are not refreshed, as their content is stale until reloaded.
		if(hasChildContainer() && getChildContainer().isVisible())
			getChildContainer().refreshTable();
	}
	
	/**
	 * Sets the icons to the buttons.
	 */
	private void styleScrollButtons() {
		final Image iconScrollUp = XentryIconsProvider.getInstance().getImage(SCROLLUP_ICON_KEY);
		if (iconScrollUp != null) {
			scrollUpButton.setIcon(new ImageIcon(iconScrollUp));
		}
		
		final Image iconScrollDown = XentryIconsProvider.getInstance().getImage(SCROLLDOWN_ICON_KEY);
		if (iconScrollDown != null) {
			scrollDownButton.setIcon(new ImageIcon(iconScrollDown));
		}
		
		// The table width may still be zero at construction; the BorderLayout sets the final
		// button widths.
		scrollUpButton.setSize(hsTable.getWidth(), scrollUpButton.getHeight());
		scrollDownButton.setSize(hsTable.getWidth(), scrollDownButton.getHeight());
	}
	
	/**
	 * Adds a changeListener to the table to indicate if there is a scroll bar as soon as this is necessary.
	 * Adds also a border to table - to make it visible if scroll bar is visible.
	 * And a border to the container containing the buttons.
	 */
	private void addScrollBarVisibleListener() {
		// Fires on every viewport change, such as resizing or scrolling.
		hsTable.getViewport().addChangeListener(new ChangeListener() {
			private boolean scrollbarNotRendered = true;
			
			@Override
			public void stateChanged(final ChangeEvent e) {
				// The flag makes the visible-scrollbar setup run once per appearance of the
				// scrollbar rather than on every scroll. The border moves from table to container
				// so it encloses the buttons too.
				if(hsTable.getVerticalScrollBar().isVisible() && isVisible() && scrollbarNotRendered) {
					makeScrollButtonsVisible(true);
					setBorder(new LineBorder(Color.BLACK, 2));
					hsTable.setBorderToTable(new EmptyBorder(0, 0, 0, 0));
					hsTable.scrollToSelection();
					scrollbarNotRendered = false;
				} else if(!hsTable.getVerticalScrollBar().isVisible() && isVisible()) {
					makeScrollButtonsVisible(false);
					setBorder(new EmptyBorder(0, 0, 0, 0));
					hsTable.setBorderToTable(new LineBorder(Color.BLACK, 2));
					scrollbarNotRendered = true;
				}
				
			}
		});
	}
	
	/**
	 * Sets the visibility of {@link #scrollDownButton} and {@link #scrollUpButton}.
	 * @param visible
	 */
	private void makeScrollButtonsVisible(final boolean visible) {
		scrollUpButton.setVisible(visible);
		scrollDownButton.setVisible(visible);
		
		// Layout is redone later, as this can run during a viewport change event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				revalidate();
				repaint();
			}
		});
	}
	
	/**
	 * Configures the {@link #scrollDownButton} and {@link #scrollUpButton}:
	 * Adds ActionListeners to increment/decrement the scrollbar.
	 * Disables {@link #scrollUpButton}.
	 */
	private void configureScrollButton() {
		final JScrollBar scrollBar = hsTable.getVerticalScrollBar();
		
		// The view starts at the top, so scrolling up is disabled until the scrollbar moves.
		scrollUpButton.setEnabled(false);

		scrollDownButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// JScrollBar clamps the value to its range, so clicks past either end are
				// harmless.
				scrollBar.setValue(scrollBar.getValue() + SCROLL_INCREMENT);
			}
		});
		
		scrollUpButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				scrollBar.setValue(scrollBar.getValue() - SCROLL_INCREMENT);
			}
		});
	}
	
	/**
	 * Adds a Listener to the scrollbar to enable/disable {@link #scrollDownButton}/{@link #scrollUpButton}.
	 */
	private void configureScrollBar() {
		final JScrollBar scrollBar = hsTable.getVerticalScrollBar();

		scrollBar.addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(final AdjustmentEvent e) {
				scrollUpButton.setEnabled(true);
				scrollDownButton.setEnabled(true);
				
				// Only one button is disabled at a time; if the content fits exactly, the value is
				// at both ends and only up is disabled.
				if(scrollBar.getValue() == scrollBar.getMinimum()) {
					scrollUpButton.setEnabled(false);
				} else if(scrollBar.getValue() >= (scrollBar.getMaximum() - scrollBar.getVisibleAmount())) {
					scrollDownButton.setEnabled(false);
				}
			}
			
		});
	}
	
}
