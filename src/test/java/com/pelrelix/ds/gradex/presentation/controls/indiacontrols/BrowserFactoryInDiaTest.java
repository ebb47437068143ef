package com.pelrelix.ds.gradex.presentation.controls.indiacontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelrelix.ds.gradex.presentation.controls.AbstractBrowserFactoryProvider;
import com.pelrelix.ds.gradex.presentation.controls.BrowserButton;
import com.pelrelix.ds.gradex.presentation.controls.PresentationPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * I1: every control the InDia factory offers is created, in the InDia look.
 */
class BrowserFactoryInDiaTest {

	@BeforeAll
	static void installFactory() {
		AbstractBrowserFactoryProvider.setFactory(new BrowserFactoryInDia());
	}

	@Test
	void everyControlIsCreated() throws Exception {
		AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();
		List<String> created = new ArrayList<>();
		// Every declared create method is called by reflection with sample arguments.
		for (Method m : BrowserFactoryInDia.class.getDeclaredMethods()) {
			// dialogs need a screen (see the dialog test); a presenter control pane needs a presenter
			if (!m.getName().startsWith("create") || Modifier.isStatic(m.getModifiers())
					|| m.getName().matches(".*(Dialog|OptionPane|PresenterControlPane|TreeTable).*")
					|| List.of(m.getExceptionTypes()).contains(IOException.class)) {
				continue;
			}
			Class<?>[] types = m.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// sample throws on an unknown type, so a create method with a new parameter type
				// fails here until sample handles that type.
				args[i] = sample(types[i]);
			}
			assertNotNull(m.invoke(factory, args), m.toString());
			created.add(m.getName());
		}
		// The lower bound catches a filter that skips most of the methods.
		assertTrue(created.size() > 80, "created " + created.size());
	}

	@Test
	void controlsHaveTheInDiaLook() {
		AbstractBrowserFactoryProvider factory = AbstractBrowserFactoryProvider.getFactory();
		BrowserButton button = factory.createBrowserButton("Weiter zum naechsten Schritt der Pruefung");
		assertTrue(button instanceof BrowserButtonInDia);
		// Long text is wrapped as HTML with line breaks.
		assertTrue(button.getText().startsWith("<html>") && button.getText().contains("<BR>"), button.getText());

		JToolBar toolBar = factory.createBrowserToolBar();
		assertFalse(toolBar.isFloatable());

		Insets cell = factory.createBrowserCellBorder(Color.RED, 5, 1).getBorderInsets(new JLabel());
		// With these arguments, the cell border has only a left inset, of 6.
		assertEquals(new Insets(0, 6, 0, 0), cell);
		// BOTH gives a top and a left inset of 5.
		assertEquals(new Insets(5, 5, 0, 0), BrowserFactoryInDia.createToolBarContentBorder(
				BrowserFactoryInDia.TOOLBAR_CONTENT_BORDER_BOTH).getBorderInsets(new JLabel()));

		// the presentation pane shows only its top content
		PresentationPane pane = factory.createPresentationPane(1);
		JLabel first = new JLabel("1");
		JLabel second = new JLabel("2");
		// Adding a second content hides the first.
		pane.addContent("first", null, first, -1);
		pane.addContent("second", null, second, -1);
		assertFalse(first.isVisible());
		assertTrue(second.isVisible());
	}

	@Test
	void controlPaneToolBarOrdersButtonsByMergeOrder() {
		InDiaPresenterControlPaneToolBar toolBar = new InDiaPresenterControlPaneToolBar();
		Action next = action("next", 8);
		Action back = action("back", 1);
		// Next is added first, but back has the lower merge order, so back is placed at index 0.
		JButton nextButton = toolBar.add(next);
		JButton backButton = toolBar.add(back);
		assertTrue(nextButton instanceof BrowserButtonInDia);
		assertSame(backButton, toolBar.getComponent(0));
		assertSame(nextButton, toolBar.getComponent(1));
		// Removing by Action takes out that action's button.
		toolBar.remove(back);
		assertEquals(1, toolBar.getComponentCount());
	}

	@Test
	void buttonIgnoresClicksWhileDebouncing() throws Exception {
		AtomicInteger fired = new AtomicInteger();
		AtomicInteger clicked = new AtomicInteger();
		BrowserButtonInDia button = new BrowserButtonInDia("OK");
		button.addActionListener(e -> fired.incrementAndGet());
		button.addMouseListener(new java.awt.event.MouseAdapter() { // as the -/+ buttons of an edit box listen
			public void mouseClicked(MouseEvent e) {
				clicked.incrementAndGet();
			}
		});
		// The size puts the click point 5,5 inside the button.
		button.setSize(122, 40);
		SwingUtilities.invokeAndWait(() -> {
			// Both clicks run in one event-thread task; the second falls within the debounce,
			// fires nothing and finds the button disabled.
			click(button);
			click(button);
		});
		assertEquals(1, fired.get());
		assertEquals(1, clicked.get());
		assertFalse(button.isEnabled());
		// Waits out the debounce; the empty task flushes pending event-thread work, so the
		// re-enable has run before the check.
		Thread.sleep(800);
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(button.isEnabled());
		SwingUtilities.invokeAndWait(() -> click(button));
		assertEquals(2, fired.get());
	}

	private static void click(JButton b) {
		long now = System.currentTimeMillis();
		// Press, release and click are dispatched directly, so both the action and the mouse
		// listeners see one full click.
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false,
				MouseEvent.BUTTON1));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}

	private static Action action(String name, int mergeOrder) {
		Action a = new AbstractAction(name) {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			}
		};
		// The toolbar orders buttons by this key.
		a.putValue("mergeOrder", mergeOrder);
		return a;
	}

	private static Object sample(Class<?> type) {
		if (type == String.class) {
			return "text/plain";
		} else if (type == int.class) {
			return 0;
		} else if (type == boolean.class) {
			return true;
		} else if (type == int[].class) {
			return new int[] { 1 };
		} else if (type == Icon.class || type == ImageIcon.class) {
			// A 1×1 image serves both Icon and ImageIcon parameters.
			return new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		} else if (type == Action.class) {
			return action("a", 1);
		} else if (type == Object[].class) {
			return new Object[] { "a" };
		} else if (type == Object[][].class) {
			return new Object[][] { { "a" } };
		} else if (type == Vector.class) {
			return new Vector<>(List.of("a"));
		} else if (type == ListModel.class) {
			return new DefaultListModel<>();
		} else if (type == ComboBoxModel.class) {
			return new DefaultComboBoxModel<>();
		} else if (type == TableModel.class) {
			return new DefaultTableModel(1, 1);
		} else if (type == TreeModel.class) {
			return new DefaultTreeModel(new DefaultMutableTreeNode("root"));
		} else if (type == Document.class) {
			return new PlainDocument();
		} else if (type == Component.class) {
			return new JLabel();
		} else if (type == Color.class) {
			return Color.RED;
		}
		throw new IllegalArgumentException(type.getName());
	}
}
