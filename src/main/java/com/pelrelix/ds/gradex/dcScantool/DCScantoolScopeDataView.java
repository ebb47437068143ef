/*
 * Shows each signal of a quantity storage as its own pane, stacked vertically in a scroll
 * viewport. setScantoolData builds one SignalPane per storage index (a ScopePanel when the signal
 * is graphically displayable, otherwise a fallback panel), and setRowFilter picks which of them
 * become children. The scopes array keeps every pane by storage index, while the child list holds
 * only the filtered ones. Change events reach updateGraph on the event dispatch thread. play and
 * pause switch the children and a repaint timer, and the layout and Scrollable methods size the
 * panes to the viewport and scroll pane by pane.
 */
package com.pelrelix.ds.gradex.dcScantool;

import com.pelrelix.ds.gradex.authoring.SignalData;
import com.pelrelix.ds.gradex.dcScantool.events.DCScantoolDataChangeEvent;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.util.EventListener;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * View on a DCScantoolQuantityStorage displaying all data as point plot
 * scopes.
 * All data is displayed separately.
 */
public class DCScantoolScopeDataView 
		extends JPanel 
		implements DCScantoolDataView, Scrollable  {

	/**
	 * Period of the repaint timer in milliseconds.
	 */
	private static final int PAINT_TIMER_DELAY = 200;
	
	/**
	 * Stacks the signal panes vertically, sized so that at most
	 * MAX_VISIBLE_SIGNALS fit into the visible area.
	 */
	private static class ScopeViewLayout implements LayoutManager {

		private static final int MAX_VISIBLE_SIGNALS = 3;
		/**
		 * Width reported by preferredLayoutSize is nominal: getScrollableTracksViewportWidth
		 * returns true, so the viewport sets the width and only the height counts.
		 */
		private static final int DUMMY_SIZE = 10;

		/**
		 * Creates a new ScopeViewLayout object.
		 */
		public ScopeViewLayout() {
		}

		@Override
        public void addLayoutComponent(final String name, final Component comp) {
		}

		@Override
        public void removeLayoutComponent(final Component comp) {
		}

		@Override
        public void layoutContainer(
			final Container parent) {
			// The cast means this layout only works when installed on a DCScantoolScopeDataView.
			final int preferredComponentHeight =
				getPreferredSignalPaneHeight(
					parent,
					((DCScantoolScopeDataView) parent).getVisibleRect().height);

			int y = 0;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				final Component component = parent.getComponent(i);
				final int componentHeight =
					getComponentHeight(
						component,
						preferredComponentHeight);
				// Each pane is inset 5 px left and right, with a 2 px gap above and below, so
				// every slot takes height plus 4. For example, a 600 px visible height with three
				// or more children gives 600/3-4 = 196, placing panes at y = 2, 202 and 402.
				component.setBounds(
					5,
					y + 2,
					parent.getWidth() - 10,
					componentHeight);
				y += componentHeight + 2 + 2;
			}
		}

		@Override
        public Dimension minimumLayoutSize(
			final Container parent) {
			return preferredLayoutSize(parent);
		}

		@Override
        public Dimension preferredLayoutSize(
			final Container parent) {
			int totalHeight = 0;

			int preferredComponentHeight = 0;
			// Outside a viewport the preferred height stays 0, so getComponentHeight falls back to
			// each child's minimum height whenever that is above zero.
			if (parent.getParent() instanceof JViewport) {
				preferredComponentHeight = getPreferredSignalPaneHeight(
					parent,
					((JViewport) parent.getParent())
						.getExtentSize().height);
			}

			for (int i = parent.getComponentCount() - 1; i >= 0; i--) {
				final int componentHeight =
					getComponentHeight(
						parent.getComponent(i),
						preferredComponentHeight);
				totalHeight += componentHeight + 2 + 2;
			}

			return new Dimension(DUMMY_SIZE, totalHeight);
		}

		/**
		 * Clamps the preferred height to the component's minimum and maximum height.
		 */
		private int getComponentHeight(
			final Component c,
			final int preferredHeight) {

			// Example: minimum 50 and preferred 30 gives 50; maximum 100 and preferred 146 gives
			// 100.
			if (c.getMinimumSize().height > preferredHeight) {
				return c.getMinimumSize().height;
			}
			if (c.getMaximumSize().height < preferredHeight) {
				return c.getMaximumSize().height;
			}
			return preferredHeight;
		}

		/**
		 * Splits the viewport height among at most MAX_VISIBLE_SIGNALS panes.
		 */
		private int getPreferredSignalPaneHeight(
			final Container parent,
			final int viewportHeight) {
			final int maxVisible =
				Math.min(
					MAX_VISIBLE_SIGNALS,
					parent.getComponentCount());

			// With no children this returns 0 and never divides by zero. With a 300 px viewport
			// and two children it gives 150-4 = 146.
			if (maxVisible > 0) {
				final int occuppiedHeight =
					viewportHeight / maxVisible;
				return occuppiedHeight - 4;
			}
			return 0;
		}
	}

	private final Timer repaintTimer = new Timer(PAINT_TIMER_DELAY, new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            repaint();
        }
    });
	private DCScantoolQuantityStorage dcsQuantityStorage;
	/**
	 * Indexed by storage index; filter entries and change-event indices refer to these positions,
	 * not to child positions.
	 */
	private SignalPane[] scopes;
	/**
	 * Storage value times 1000, rounded; for example 2.5 becomes 2500. This is passed to every
	 * shown pane as its graph time range.
	 */
	private long scopesTime;
	
	public DCScantoolScopeDataView() {
		super();
		setBackground(Color.WHITE);
		setLayout(new ScopeViewLayout());
		// Without this mask processHierarchyBoundsEvent would not see parent resizes.
		enableEvents(AWTEvent.HIERARCHY_BOUNDS_EVENT_MASK);
	}
	
	private void recalculateScopeTime() {
		scopesTime = Math.round(dcsQuantityStorage.getMaximumScopeTimeForFilteredValues()*1000);
		for (int i = 0; i < getComponentCount(); i++) {
			((SignalPane)getComponent(i)).setGraphTimeRange(scopesTime);
		}
	}
	
	/**
	 * Removes any filter settings - all data is displayed
	 */
	public void clearRowFilter() {
		setRowFilter(new int[0]);
	}
	
	/**
	 * Only data with indices specified by filter is displayed - if filter is empty,
	 * all data is shown
	 */
	@Override
    public void setRowFilter(int[] filter) {
		// Removing everything first makes the child order follow the filter order. An index listed
		// twice ends up shown once, at its later position, because Swing moves a component that is
		// already present.
		removeAll();
		
		if (filter.length != 0) {
			for (int i = 0; i < filter.length; i++) {
				add((Component) scopes[filter[i]]);
			}
		} else {
			for (int i = 0; i < scopes.length; i++) {
				add((Component) scopes[i]);
			}
		}
		
		// Only current children get the time range, so it must be recomputed after the child list
		// changes.
		recalculateScopeTime();
		revalidate();
		repaint();
	}
	
	@Override
    public void setScantoolData(DCScantoolQuantityStorage dcsqs) {
		dcsQuantityStorage = dcsqs;
		// Rebuilding the array drops every earlier pane; setRowFilter and updateGraph rely on this
		// array being sized to the storage.
		scopes = new SignalPane[dcsqs.getSize()];
		for (int i = 0; i < scopes.length; i++) {
			final SignalData signal = dcsqs.getSignalData(i);
			final String responseName = dcsQuantityStorage.getSignalName(i);
			if (signal.isDisplayableGraphically()) {
				scopes[i] = new ScopePanel();
				scopes[i].setValueName(responseName);
			} else {
				scopes[i] = new ScopeFallbackPanel();
				scopes[i].setValueName(responseName);
			}
		}
		clearRowFilter();
	}
	
	private void updateGraph(final SignalData signal, final int index) {
		// Reposts itself onto the event dispatch thread so the Swing children are changed only
		// there.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
                public void run() {
					updateGraph(signal, index);
				}
			});
		} else {
			if (signal.isDisplayableGraphically()
					&& !(scopes[index] instanceof ScopePanel)) {
				int componentIndex;
				// Searches the children for the pane; componentIndex ends at -1 when the pane is
				// filtered out.
				for (componentIndex = getComponentCount() - 1; componentIndex >= 0; componentIndex--) {
					if (getComponent(componentIndex) == scopes[index]) {
						break;
					}
				}
				scopes[index] = new ScopePanel();
				scopes[index].setValueName(dcsQuantityStorage.getSignalName(index));
				scopes[index].setGraphTimeRange(scopesTime);

				// A filtered-out pane is only replaced in the array and appears with the next
				// setRowFilter.
				if (componentIndex >= 0) {
					remove(componentIndex);
					add((Component) scopes[index], componentIndex);
					revalidate();
					repaint();
				}
			}
			// Runs after any replacement, so a newly created ScopePanel receives the data too. No
			// branch swaps a ScopePanel back to a fallback panel.
			scopes[index].setSignalData(signal);
		}
	}
	
	/**
	 * A data element has changed
	 */
	@Override
    public void scantoolDataChanged(final SignalData signal, DCScantoolDataChangeEvent sdcEvent) {
		updateGraph(signal, sdcEvent.getChangedIndex());
	}
	
	@Override
    public void dispose() {
		if (repaintTimer != null) {
			if (repaintTimer.isRunning()) {
				repaintTimer.stop();
			}
			// Remove all listeners so nothing called after disposal
			EventListener[] listeners = 
				repaintTimer.getListeners(ActionListener.class);
			for (int i = 0; i < listeners.length; i++) {
				repaintTimer.removeActionListener((ActionListener) listeners[i]);
			}
		} else {
			return;
		}
	}
	
	@Override
    public void addedToPresenter(boolean playing) {
		// Current storage data is pushed to every pane before playback is switched.
		initValues();
		if (playing) {
			play();
		} else {
			pause();
		}
		dcsQuantityStorage.updateSignals(false);
	}
	
	protected void initValues() {
		for (int i = 0; i < scopes.length; i++) {
			updateGraph(dcsQuantityStorage.getSignalData(i), i);
		}
	}

	@Override
    public void removedFromPresenter(boolean playing) {
		// Only the timer stops; the children keep their playing flag.
		if (repaintTimer.isRunning()) {
			repaintTimer.stop();
		}
	}
	
	@Override
    public void pause() {
		// Reaches only current children; filtered-out panes keep their earlier flag until they are
		// shown and switched again.
		for (int i = 0; i < getComponentCount(); i++) {
			((SignalPane)getComponent(i)).setPlaying(false);
		}
		if (repaintTimer.isRunning()) {
			repaintTimer.stop();
		}
	}
	@Override
    public void play() {
		for (int i = 0; i < getComponentCount(); i++) {
			((SignalPane)getComponent(i)).setPlaying(true);
		}
		if (!repaintTimer.isRunning()) {
			repaintTimer.start();
		}
		// Starting playback also refreshes every pane from the storage.
		initValues();
	}
	
	@Override
    protected void processHierarchyBoundsEvent(HierarchyEvent e) {
		super.processHierarchyBoundsEvent(e);
		// Revalidates only when the direct parent, such as the viewport, was resized, so pane
		// heights follow the new extent.
		if ((e.getID() & HierarchyEvent.ANCESTOR_RESIZED) != 0
				&& e.getChanged() == getParent()) {
			revalidate();
		}
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}
	
	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Not tracking the height lets the panel grow taller than the viewport and scroll
		// vertically.
		return false;
	}
	
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}
	
	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation,
			int direction) {
		return getScrollableUnitIncrement(visibleRect, orientation, direction);
	}
	
    @Override
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		// Scrolling down returns the distance needed to show the pane cut by the bottom edge in
		// full, plus 2 px. Example: visible y 0 and height 300, pane at 202 with height 196:
		// 202+196-300+2 = 100.
		if (direction > 0) {
			final int maxY = visibleRect.y + visibleRect.height;
			Component trailingComponent = getComponentAt(
				5,
				maxY);
			// A probe that lands in the gap between panes hits this panel itself, so it retries 4
			// px lower. A null result past the last pane falls back to the last child.
			if (trailingComponent == this) {
				trailingComponent = getComponentAt(
					5,
					maxY + 2 + 2);
			}
			if (trailingComponent == null) {
				trailingComponent = getComponent(getComponentCount() - 1);
			}
			return trailingComponent.getY()
				+ trailingComponent.getHeight()
				- maxY
				+ 2;
		}

		// Scrolling up aligns the view 2 px above the top of the pane cut by the top edge.
		// Example: visible y 300, pane at 202: 299-202+1+2 = 100, so the view moves to 200.
		final int minY = visibleRect.y - 1;
		Component leadingComponent = getComponentAt(
			5,
			minY);
		if (leadingComponent == this) {
			leadingComponent = getComponentAt(
				5,
				minY - 2 - 2);
		}
		if (leadingComponent == null) {
			leadingComponent = getComponent(0);
		}
		return minY - leadingComponent.getY() + 1 + 2;
	}

    @Override
    public Component getViewerComponent() {
        return this;
    }
}
