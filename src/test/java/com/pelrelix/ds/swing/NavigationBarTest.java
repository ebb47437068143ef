package com.pelrelix.ds.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * The navigation bar: a button per section; pressing one shows its section (its action buttons) below it,
 * the other section buttons below that; removing the shown section shows the one before it.
 */
class NavigationBarTest {

	/**
	 * Names of the section actions that have run, in order; the test expects exactly one entry
	 * after a single click.
	 */
	private final List<String> performed = new ArrayList<>();

	private NavigationSection section(String action) {
		NavigationSection s = new NavigationSection();
		s.add(new AbstractAction(action) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				performed.add(action);
			}
		});
		return s;
	}

	/**
	 * Searches only the direct children of c and matches the text exactly. A missing button fails
	 * the test with its name rather than a NullPointerException.
	 */
	private static JButton button(java.awt.Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				return (JButton) child;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	void selectSectionRunActionRemoveSection() {
		NavigationBar bar = new NavigationBar();
		NavigationSection vehicle = section("Identify");
		NavigationSection tests = section("Read faults");
		NavigationSection tools = section("Flash");
		bar.add(vehicle, "Vehicle");
		bar.add(tests, "Tests");
		bar.add(tools, "Tools");
		// The bar needs a size before doLayout; the expected positions below are worked out from
		// this height of 400.
		bar.setSize(200, 400);

		button(bar, "Tests").doClick();
		assertEquals("Tests", bar.getSelectedSectionName());
		// The index follows the order of add: Vehicle 0, Tests 1, Tools 2.
		assertEquals(1, bar.getSelectedSectionIndex());
		assertTrue(tests.isVisible());
		assertFalse(vehicle.isVisible());

		// the layout: Vehicle, Tests, the shown section, then Tools at the bottom
		bar.doLayout();
		int h = button(bar, "Vehicle").getHeight();
		assertEquals(h, button(bar, "Tests").getY());
		// If h is 25, the scroller starts at 50 and is 325 high, and Tools sits at 375.
		assertEquals(2 * h, bar.scroller.getY());
		assertEquals(400 - 3 * h, bar.scroller.getHeight());
		assertEquals(400 - h, button(bar, "Tools").getY());

		// the shown section's action button (its label is beside it, the button has no text)
		((JButton) tests.getComponent(0)).doClick();
		assertEquals(List.of("Read faults"), performed);

		// The removed section was the shown one at index 1, so the bar shows the one before it,
		// Vehicle, and the count drops from 3 to 2.
		bar.removeSection("Tests");
		assertEquals("Vehicle", bar.getSelectedSectionName());
		assertTrue(vehicle.isVisible());
		assertEquals(2, bar.getSectionCount());
	}
}
